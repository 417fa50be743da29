/*
 * Shows one guide dialog at a time from static state. prepare stores the context, type and
 * listener, and show builds a non-cancelable two-button AlertDialog for that type. A button press
 * routes to answer, which clears the context, listener and dialog before calling back, so each
 * show needs a fresh prepare. currentType is kept and still picks which callback runs.
 */
package com.valrotra.show.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * First-start guide dialogs: the voice one (confirm, or go back) and the input-device one (with or
 * without a device). prepare() sets the type and listener, show() opens it; the answer goes to the listener.
 */
public class UserCfgGuideDlgHelper {

    public enum DlgType {
        voice_cfg, input_device_cfg
    }

    public interface OnGuideDlgListener {
        void onInputDeviceChange(boolean withInputDevice);

        void onConfirmBtnClick();

        void onGuideReturn();
    }

    /**
     * These static fields hold one pending dialog for the whole app, so a second prepare replaces
     * the first one's context and listener.
     */
    private static Context context;
    private static DlgType currentType;
    private static OnGuideDlgListener listener;
    private static AlertDialog dialog;

    public static void prepare(Context ctx, DlgType type, OnGuideDlgListener guideListener) {
        context = ctx;
        currentType = type;
        listener = guideListener;
    }

    public static DlgType getCurrentDlgType() {
        return currentType;
    }

    public static void show() {
        // Returns without showing when there is no context or the screen is finishing, since
        // adding a dialog to a finishing Activity can fail with a window token error.
        if (context == null || context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Keeps only one guide open by dismissing an earlier one that is still showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        boolean voice = currentType == DlgType.voice_cfg;
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The dialog is non-cancelable, so only these two buttons close it, and each press
                // fires exactly one callback.
                answer(which == DialogInterface.BUTTON_POSITIVE);
            }
        };
        dialog = new AlertDialog.Builder(context)
                .setTitle(voice ? "Voice control" : "Input device")
                .setMessage(voice ? "In VR you can use your voice. Please allow the microphone when asked."
                        : "Do you have a Bluetooth controller or another input device?")
                .setPositiveButton(voice ? "OK" : "Yes", click)
                .setNegativeButton(voice ? "Back" : "No", click)
                .setCancelable(false)
                .show();
    }

    private static void answer(boolean positive) {
        OnGuideDlgListener l = listener;
        context = null;
        listener = null;
        dialog = null;
        if (l == null) {
            return;
        }
        if (currentType == DlgType.voice_cfg) {
            if (positive) {
                l.onConfirmBtnClick();
            } else {
                l.onGuideReturn();
            }
        } else {
            l.onInputDeviceChange(positive);
        }
    }
}

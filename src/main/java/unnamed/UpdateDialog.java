/*
 * Builds an AlertDialog in code around a message line and a horizontal progress bar, then routes
 * both buttons to the caller's callback without closing the dialog. A static field keeps the last
 * shown instance, so showing a new dialog first closes the old one, and dismiss() can be called
 * from anywhere without a reference. The progress methods act only after show() has created the
 * views; before that they do nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The new-version download dialog: a message, a progress bar, confirm and cancel (exit when the
 * update is forced). Its buttons do not close it themselves; the static dismiss() closes the one showing.
 */
public class UpdateDialog {

    public interface UpdateDialogCallback {
        void onConfirm();

        void onCancel();
    }

    private static UpdateDialog current;
    private final boolean forceUpdate;
    private AlertDialog dialog;
    private TextView message;
    private ProgressBar progressBar;

    public UpdateDialog(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void show(Context context, final UpdateDialogCallback callback) {
        dismiss();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels: at a density of 2.0 the padding is 32 px on each side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        message = new TextView(context);
        content.addView(message);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A maximum of 100 makes setProgress take a percentage; the bar stays gone until
        // showProgress.
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        content.addView(progressBar);
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_title_discover_version)
                .setView(content)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_confirm, null)
                .setNegativeButton(forceUpdate ? R.string.dialog_exit : R.string.dialog_cancle, null)
                .show();
        // The listeners are set after show() because getButton returns the buttons only once the
        // dialog exists, and replacing each button's own listener keeps a tap from closing the
        // dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> callback.onConfirm());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> callback.onCancel());
        current = this;
    }

    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void setProgress(int percent) {
        if (progressBar != null) {
            progressBar.setProgress(percent);
        }
    }

    public void showCompleted(int messageResId) {
        if (message != null) {
            progressBar.setProgress(100);
            message.setText(messageResId);
        }
    }

    /** Closes the update dialog that is showing, if any. */
    public static void dismiss() {
        if (current != null && current.dialog.isShowing()) {
            current.dialog.dismiss();
        }
        current = null;
    }
}

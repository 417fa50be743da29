/*
 * Asks the show server for the latest app version and acts when the server reports a newer build.
 * If that APK is already stored, it offers to install it. If not, a user-started or forced check
 * asks before downloading, and a background check downloads silently, but only on wifi. The
 * constructor sets the address and registers for the response. onSuccess then parses the version,
 * builds the file name and picks one of these paths. Dialogs are tracked in a static list so that
 * a new check dismisses earlier prompts, and a forced update turns each cancel button into an exit
 * that ends the process.
 */
package com.valrotra.show.net;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.model.Version;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.utils.Utility;
import com.valrotra.net.download.DownloadService;
import com.valrotra.show.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiPaths;
import unnamed.ApiRequest;
import unnamed.ServerUrls;
import unnamed.ShowPlatform;
import unnamed.UpdateDialog;

public class CheckVersionRequest extends ApiRequest {

    /**
     * True when the user started the check; it enables the toasts and the confirm-before-download
     * path.
     */
    private boolean bUpdateByUser = false;
    /**
     * Static and reset from every parsed response; the download intent and the button handlers
     * read it when they run.
     */
    public static boolean isForceUpdate = false;

    public boolean isbUpdateByUser() {
        return bUpdateByUser;
    }

    public void setbUpdateByUser(boolean bUpdateByUser) {
        this.bUpdateByUser = bUpdateByUser;
    }


    private CheckVersionListener mListener;
    public void setCheckVersionListener(CheckVersionListener listener) {
        mListener = listener;
    }

    public interface CheckVersionListener {
        void onVersionLoaded(Version data);
        void onVersionFailed(String message);
    }

    public CheckVersionRequest() {
        setRequestAddress(ServerUrls.getShowServerUrl() + ApiPaths.versionCheckPath);
        registerResponse();
        enableProgressDialog(false);
    }

    /**
     * MD5 from the latest response, passed to DownloadService with each download request.
     */
    private String mfileMd5;

    @Override
    protected void onSuccess(Result result) {
        // Expects a data object inside the result; forceUpdate must equal the exact string true,
        // so values such as True or 1 count as not forced.
        Version v = JSON.parseObject(result.getJsonData().getJSONObject("data").toString(), Version.class);
        isForceUpdate = v.getForceUpdate().equals("true");
        mfileMd5 = v.getFileMd5();
        // Example: channel 12 and version 2.3.0 give xhx_12_2.3.0.apk, which is looked up in the
        // app's external files folder.
        StringBuffer apkName = new StringBuffer();
        apkName.append("xhx_");
        apkName.append(MyController.channelId + "_");
        apkName.append(v.getVersion());
        apkName.append(".apk");
        File externalFilesDir = Platform.getInstance().getContext().getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, and in that case
        // the response produces no dialog and no toast.
        if(externalFilesDir != null) {
            String apkPath = externalFilesDir.getPath() + "/" + apkName;
            File file = new File(apkPath);
            // An update is offered only when the version names differ and the server code is
            // higher: local code 40 against server code 41 takes this path, while equal codes fall
            // through to the newest-version branch.
            if (v != null && !MyController.versionName.equals(v.getVersion()) && MyController.versionCode < v.getVersionCode()) {
                if (file.exists()) {
                    Log.e("CheckVersionRequest", "===latest app exist:" + file.getPath());

                    StringBuffer title = new StringBuffer().append(Platform.getInstance().getContext().getResources().getString(R.string.dialog_title_discover_version)).append("   ").append(v.getVersion());
                    // For a forced update the negative button reads exit and closes the app
                    // instead of only the dialog.
                    int cancelBtnTextId = v.getForceUpdate().equals("true") ? R.string.dialog_exit : R.string.dialog_cancle;

                    //避免重复创建对话窗口
                    closeAllDlg();
                    // Clears this class's tracked dialogs and the UpdateDialog first, so repeated
                    // checks leave one prompt on screen.
                    UpdateDialog.dismiss();
                    // Listeners are null here and attached after show(), because getButton returns
                    // the buttons only once the dialog is shown; as a result, a click leaves the
                    // dialog open unless its handler dismisses it.
                    dlg = new AlertDialog.Builder(Platform.getInstance().getTopActivity())
                            .setTitle(title)
                            .setMessage(v.getContent() + "")
                            .setPositiveButton(R.string.dialog_confirm, null)
                            .setNegativeButton(cancelBtnTextId, null)
                            .setCancelable(false).create();


                    dlgList.add(dlg);
                    dlg.show();
                    dlg.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the package installer on the stored file; this handler does
                            // not dismiss the dialog.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
                            Platform.getInstance().getContext().startActivity(intent);
                            Log.e("CheckVersionRequest", "===开始安装......");
                        }
                    });
                    dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A forced update releases the platform, closes all activities and
                            // ends the process; otherwise only this dialog closes.
                            if (isForceUpdate) {
                                dlg.dismiss();
                                dlgList.remove(dlg);
                                // quit
                                ShowPlatform.release2();//关闭项目
                                Platform.getInstance().closeAllActivity();
                                System.exit(0);
                            } else {
                                dlg.dismiss();
                                dlgList.remove(dlg);
                            }
                        }
                    });
                } else {
                    Log.e("CheckVersionRequest", "===latest app not exist:" + isForceUpdate);

                    // With no stored APK, a user-started or forced update asks first; otherwise a
                    // silent download starts only on wifi when none is running, and on mobile data
                    // nothing happens.
                    if(bUpdateByUser || isForceUpdate){
                        activeUpdate(v,apkName);
                    }else if (!DownloadService.isDownloading && Utility.getNetWork().equals("wifi")) {
                        // 静默下载,wifi下才下载最新版本
                        startDownloadService(apkName, bUpdateByUser, mfileMd5);
                    }



                }
            } else {
                // A background check that finds no newer version stays silent; only a user-started
                // check shows the toast.
                if (bUpdateByUser) {
                    MyController.uiHelper.showToast(R.string.current_is_newest);
                }
            }

        }
    }

    /**
     * Static, so dialogs shown by earlier request objects are also dismissed by closeAllDlg on a
     * later request.
     */
    private static List<AlertDialog> dlgList = new ArrayList<>();
    /**
     * Button handlers read this field when they are clicked, not a copy taken when they were
     * attached.
     */
    private AlertDialog dlg;

    /**
     * Dismisses every tracked dialog and empties the list.
     */
    private void closeAllDlg(){
        Log.e("CheckVersionRequest", "===close dlg size ="+dlgList.size());
        if(dlgList!=null&&dlgList.size()>0){
            for(AlertDialog dlg : dlgList){
                dlg.dismiss();
                Log.e("CheckVersionRequest", "===close dlg");
            }
            dlgList.clear();
        }
    }

    /**
     * Shows the confirm dialog for a missing APK; on wifi, confirming starts the download
     * directly, and otherwise a second prompt asks before using mobile data.
     */
    private void activeUpdate(Version v,StringBuffer apkName) {
        StringBuffer title = new StringBuffer().append(Platform.getInstance().getContext().getResources().getString(R.string.dialog_title_discover_version)).append("   ").append(v.getVersion());

        // Re-reads the forced flag so the handlers below act on this response's value.
        isForceUpdate = v.getForceUpdate().equals("true");
        int cancelBtnTextId = v.getForceUpdate().equals("true") ? R.string.dialog_exit : R.string.dialog_cancle;
        UpdateDialog.dismiss();
        //避免重复创建对话窗口
        closeAllDlg();
        dlg = new AlertDialog.Builder(Platform.getInstance().getTopActivity())
                .setTitle(title)
                .setMessage(v.getContent() + "")
                .setPositiveButton(R.string.dialog_confirm, null)
                .setNegativeButton(cancelBtnTextId, null)
                .setCancelable(false).create();


        dlgList.add(dlg);
        dlg.show();
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                dlgList.remove(dlg);
                if (Utility.getNetWork().equals("wifi")) {
                    startDownloadService(apkName, bUpdateByUser, mfileMd5);
                } else {
                    // This second prompt is not added to dlgList, so closeAllDlg never dismisses
                    // it.
                    new AlertDialog.Builder(Platform.getInstance().getTopActivity()).setTitle("")
                            .setMessage(R.string.down_load_enquire_not_wifi)
                            .setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //收到确认后在执行的事件
                                    startDownloadService(apkName, bUpdateByUser, mfileMd5);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(R.string.dialog_cancle, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Declining mobile data during a forced update exits the app
                                    // in the same way as the exit button.
                                    if (isForceUpdate) {
                                        // quit
                                        ShowPlatform.release2();//关闭项目
                                        Platform.getInstance().closeAllActivity();
                                        System.exit(0);
                                    } else {
                                        dialog.dismiss();
                                    }
                                }
                            })
                            .setCancelable(false).create().show();
                }
            }
        });
        dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isForceUpdate) {
                    dlg.dismiss();
                    dlgList.remove(dlg);
                    // quit
                    ShowPlatform.release2();//关闭项目
                    Platform.getInstance().closeAllActivity();
                    System.exit(0);
                } else {
                    dlg.dismiss();
                    dlgList.remove(dlg);
                }
            }
        });
    }

    /**
     * 开启下载服务
     *
     * @param apkName
     */
    private void startDownloadService(StringBuffer apkName, boolean bUpdateByUser, String fileMd5) {
        // The URL is the version download path plus a channel query, such as ?channel=12; the
        // name, the flags and the MD5 travel to DownloadService as intent extras.
        StringBuffer versionDownloadUrl = new StringBuffer().append(ServerUrls.getShowServerUrl() + ApiPaths.versionDownloadPath).append("?channel=").append(MyController.channelId);
        Intent intent = new Intent(Platform.getInstance().getContext(), DownloadService.class);
        intent.putExtra("path", versionDownloadUrl.toString());
        intent.putExtra("apkName", apkName.toString());
        intent.putExtra("update_by_user", bUpdateByUser);
        intent.putExtra("force_update", isForceUpdate);
        intent.putExtra("fileMd5", fileMd5);
        Platform.getInstance().getTopActivity().startService(intent);
    }

    @Override
    protected void onFailed(int code, String message) {
        // Failures are always logged under the Show tag, but a toast appears only for a
        // user-started check.
        Log.e("Show", message);
        if (bUpdateByUser) {
            MyController.uiHelper.showToast(message);
        }
    }
}

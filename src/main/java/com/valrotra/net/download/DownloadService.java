/*
 * Downloads an APK in the background, checks it against an expected MD5 and offers to install it.
 * onStartCommand reads the URL, file name, MD5 and two update flags from the intent, and may show
 * an UpdateDialog. It then starts an xUtils HTTP download into a temporary file in the app's
 * external files directory. The callbacks rename the finished file, verify it, and either report
 * completion in the dialog or stop the service; the dialog's confirm button then calls installApk.
 * Under a forced update, declining closes every activity and exits the process.
 */
package com.valrotra.net.download;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;

import java.io.File;

import unnamed.AppResources;
import unnamed.FileMd5;
import unnamed.ShowPlatform;
import unnamed.UpdateDialog;

/**
 * 功能： 下载服务类
 **/
public class DownloadService extends Service {
	private static final String TAG = DownloadService.class.getSimpleName();
	/**
	 * Static, so it is shared by every instance and keeps a second download from starting while
	 * one runs; success, failure, an unknown length, a null intent and onDestroy all reset it.
	 */
	public static boolean isDownloading = false;// 正在下载中 ....

	private static final String TEMP_SUFFIX = "temp";
	private UpdateDialog updateDialog;
	private boolean updateByUser; // 用户是否选择更新
	private boolean forceUpdate; // 是否强制更新
	/**
	 * Set only after the downloaded file passes the MD5 check; onConfirm uses it to choose between
	 * installing and dismissing.
	 */
	private boolean downloadFinished = false;
	private StringBuffer savePath;
	private String apkPath = ""; // apk保存的地址
	private String fileMd5 = ""; // apk文件对应的md5

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e(TAG, TAG + "onStartCommand");
		if (intent != null) {
			String path = intent.getStringExtra("path");
			String apkName = intent.getStringExtra("apkName");
			updateByUser = intent.getBooleanExtra("update_by_user", false); // 是否点击更新
			forceUpdate = intent.getBooleanExtra("force_update", false);
			fileMd5 = intent.getStringExtra("fileMd5");
			Log.e(TAG, TAG + "onStartCommand:" + updateByUser + ":" + forceUpdate + ":fileMd5:" + fileMd5);
			// The dialog exists only for user-initiated or forced updates; otherwise updateDialog
			// stays null, the download runs silently, and the callbacks check for null before
			// touching it.
			if (updateByUser || forceUpdate) {
				updateDialog = new UpdateDialog(forceUpdate);
				updateDialog.show(Platform.getInstance().getTopActivity(), new UpdateDialog.UpdateDialogCallback() {
					@Override
					public void onConfirm() {
						// 开始更新
						if (downloadFinished) {
							// When the update is forced, the dialog stays on screen while the
							// installer is launched.
							if (!forceUpdate) { // 强制更新 不可以消失dialog
								updateDialog.dismiss();
							}
							installApk();
							isDownloading = false;
						} else {
							// Confirming before the download has finished only closes the dialog,
							// and under a forced update it also ends the app.
							updateDialog.dismiss();
							if (forceUpdate) {
								ShowPlatform.release2(); // 释放资源
								Platform.getInstance().closeAllActivity();
								System.exit(0);
							}
						}
					}

					@Override
					public void onCancel() {
						// 下次更新
						updateDialog.dismiss(); // 关闭更新对话框
						if (forceUpdate) {
							ShowPlatform.release2(); // 释放资源
							Platform.getInstance().closeAllActivity();
							System.exit(0);
						}
					}
				});
			}

			File fileSaved = getExternalFilesDir(null);
			// getExternalFilesDir returns null when shared storage is unavailable; with nowhere to
			// save the file, the service stops.
			if (fileSaved == null) {
				stopSelf();
				return super.onStartCommand(intent, flags, startId);
			}
			savePath = new StringBuffer();
			// The suffix marks an incomplete file: apkName app.apk gives <dir>/app.apktemp, and
			// the suffix is removed only once the download succeeds.
			savePath.append(fileSaved.getPath()).append("/").append(apkName).append(TEMP_SUFFIX);

			Log.e(TAG, "====apk_local_save_path:" + savePath.toString());
			Log.e(TAG, "path==>>" + path);
			Log.e(TAG, "apkName==>>" + apkName);
			if (path != null) {
				if (updateByUser || forceUpdate) {
					updateDialog.showProgress();
				}
				Log.e(TAG, "isRuning==>>" + isDownloading);
				// 同一个service锁定锁定一次
				if (!isDownloading) {
					isDownloading = true;
					downloadFinished = false;
					HttpUtils http = new HttpUtils();
					http.download(path, savePath.toString(), true, true, new RequestCallBack<File>() {
						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							Log.e(TAG, "success download apk!");
							File tempFile = new File(savePath.toString());
							// Strips the four-character suffix, so <dir>/app.apktemp becomes
							// <dir>/app.apk, the path that both isApkFileSafe and installApk read.
							apkPath = tempFile.getPath().substring(0, (tempFile.getPath().length() - TEMP_SUFFIX.length()));
							tempFile.renameTo(new File(apkPath));
							// 重新命名apk的名字
							isDownloading = false;
							stopSelf();

							// On a mismatch, isApkFileSafe has already deleted the renamed file,
							// so only the toast remains.
							if (!isApkFileSafe()) {
								MyController.uiHelper.showToast(AppResources.StringIds.loaded_apk_file_not_safe);
								stopSelf();
								isDownloading = false;
							} else {
								Log.e(TAG, "down load compeleted apk_save_path:" + apkPath);
								downloadFinished = true;
								if (updateDialog != null) {
									updateDialog.showCompleted(AppResources.StringIds.down_load_compelet);
								} else {
									stopSelf();
									isDownloading = false;
								}
							}
						}

						@Override
						public void onFailure(HttpException e, String msg) {
							Log.e(TAG, "failure  download apk!" + e + "===" + msg);
							stopSelf();
							isDownloading = false;
							downloadFinished = false;
							if (updateDialog != null) {
								MyController.uiHelper.showToast(AppResources.StringIds.network_not_available);
							}
						}

						@Override
						public void onLoading(long total, long current, boolean isUploading) {
							Log.e(TAG, total + "----" + current);
							// A total of -1 means the content length is unknown, so progress
							// cannot be computed and the download is abandoned.
							if (total == -1) {
								Log.e(TAG, "total is null! downloadSevice is error, stop DownloadService!");
								stopSelf();
								isDownloading = false;
								downloadFinished = false;
							} else {
								// The percentage is computed in long before the cast: current 512
								// of total 2048 gives 51200 / 2048 = 25.
								if (updateDialog != null)
									updateDialog.setProgress((int) (100 * current / total));
							}
						}
					});
				}
			}
		} else {
			// A null intent is treated as a request to stop: the service ends and both flags are
			// cleared.
			Log.e(TAG, "service is user stop!!");
			stopSelf();
			isDownloading = false;
			downloadFinished = false;
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 效验 file的md5是否一样
	 */
	private boolean isApkFileSafe() {
		boolean isSafe = true;
		// An empty MD5, or the literal text null in any case, skips verification and counts as
		// safe; otherwise the comparison with FileMd5's result is case-sensitive.
		if (!TextUtils.isEmpty(fileMd5) && !fileMd5.toLowerCase().equals("null")) {
			String new_file_md5 = FileMd5.fileMd5(apkPath);
			Log.e(TAG, "====isApkFileSafe:originale_fileMd5 = " + fileMd5 + "_new_file_md5:" + new_file_md5);
			if (!fileMd5.equals(new_file_md5)) {
				isSafe = false;
				File delFile = new File(apkPath);
				if (delFile.exists()) {
					delFile.delete(); // 删除file
				}
			}
		}
		return isSafe;
	}

	/**
	 * 安装 apk
	 */
	protected void installApk() {
		File apkfile = new File(apkPath);
		if (!apkfile.exists()) {
			MyController.uiHelper.showToast(AppResources.StringIds.apk_file_down_load_error);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Required because the activity is started from a Service context, which has no task of
		// its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
		Log.e(TAG, "====开始安装:" + apkfile.getPath());
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		Log.e(TAG, "service is destroy.");
		super.onDestroy();
		// Clearing the static flag here lets a later start begin a new download even if no
		// callback reset it.
		isDownloading = false;
	}
}

/*
 * Base for this program's server requests. Its constructor adds locale, channel, device and
 * version parameters from MyController. Subclass constructors then set an address, optionally add
 * user identity with withToken, and call registerResponse. A progress dialog follows the base
 * Request's connect start and stop unless it is disabled. Each Result is logged and passed to
 * onSuccess or onFailed on the main thread.
 */
package unnamed;

import android.util.Log;

import com.valrotra.lib.model.Result;
import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.net.Request;

public abstract class ApiRequest extends Request {
	public static String POST_DATA_KEY = "sign";
	protected boolean showProgressDialog = true;
	protected String loadingString;

	public ApiRequest() {
		// Runs before any subclass constructor body, so these common parameters always precede
		// request-specific ones.
		loadingString = StringFormatter
				.format(R.string.network_loading_loading);
		addParam("countryCode", MyController.appLanguage);
		addParam("channel", MyController.channelId);

		addParam("deviceId", MyController.devicePrivacy.udid);
		addParam("version", MyController.versionName);
		addParam("screen_resolution",
				MyController.devicePrivacy.screen_resolution);
		addParam("os_system", "" + MyController.devicePrivacy.os_name
				+ MyController.devicePrivacy.os_version);
	}

	public Request setLoadingString(String loadingString) {
		this.loadingString = loadingString;
		return this;
	}

	public void enableProgressDialog(boolean showProgressDialog) {
		this.showProgressDialog = showProgressDialog;
	}

	public boolean isShowProgressDialog() {
		return showProgressDialog;
	}

	public String getLoadingString() {
		return loadingString;
	}

	/**
	 * Guests send guestId, and every other user, including one with a null type, sends userId.
	 * roomId and uuid are sent in both cases. Without an active user nothing is added.
	 */
	protected void withToken() {
		User user = MyController.baiscData.getActiveUser();
		if (user != null) {
			if (user.getUserType() != null
					&& user.getUserType().equals(User.UserTypeDef.GUEST)) {
				addParam("guestId", "" + user.getUserId());
			} else {
				addParam("userId", "" + user.getUserId());
			}
			addParam("roomId", "" + user.getRoomId());
			addParam("uuid", user.getUuid());
		}
	}

	@Override
	public void onConnectStart() {
		super.onConnectStart();
		if (showProgressDialog)
			MyController.uiHelper.showProgressDialog(loadingString, false);
	}

	@Override
	public void onConnectStop() {
		super.onConnectStop();
		if (showProgressDialog)
			MyController.uiHelper.closeProgressDialog();
	}

	/**
	 * Status 0 goes to onSuccess. Any other status itself becomes onFailed's code, so status 3
	 * gives onFailed(3, message).
	 */
	public void registerResponse() {
		setResponse(new ResponseListener() {

			@Override
			public void onResult(final Result result) {
				Log.e("LoginRequest", result.getStatus() + ","
						+ result.getErrorCode() + "," + result.getMessage());
				if (result.getStatus() == 0) {
					MyController.uiHelper.post2MainThread(new Runnable() {

						@Override
						public void run() {
							ApiRequest.this.onSuccess(result);
						}
					});
				} else {
					MyController.uiHelper.post2MainThread(new Runnable() {

						@Override
						public void run() {
							ApiRequest.this.onFailed(result.getStatus(), result.getMessage());
						}
					});
				}
			}
		});
	}

	protected abstract void onSuccess(Result result);

	protected abstract void onFailed(int errorCode, String errorMessage);
}

/*
 * Runs QQ login through the Tencent SDK as a process-wide singleton. login creates a Tencent
 * instance for the given activity. It then either starts authorization or, with a valid session,
 * goes straight to fetching the user profile. The authorization listener stores the returned open
 * id and token on that instance before fetching the profile. The profile listener maps the JSON
 * into a QQUserInfo for the registered AuthorizeLoginListener. The hosting activity must route
 * onActivityResult here so the SDK can deliver the authorization reply.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.valrotra.lib.login.AuthorizeLoginListener;
import com.valrotra.lib.model.QQAuthorizeReturn;
import com.valrotra.lib.model.QQUserInfo;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;

import org.json.JSONObject;

public class QqLoginManager {
	private static QqLoginManager INSTANCE = new QqLoginManager();
	public AuthorizeLoginListener authorizeListener;
	private final String appId = "YOUR_QQ_APP_ID";
	private final String appKey = "YOUR_QQ_APP_KEY";
	private final String scope = "get_simple_userinfo";
	private Tencent tencent;
	private Activity activity;
	/**
	 * One listener instance serves both login and onActivityResult, so the reply reaches the
	 * handler that started authorization.
	 */
	private IUiListener uiListener = new QQAuthListener();

	private QqLoginManager() {
	}

	class QQAuthListener implements IUiListener {
		@Override
		public void onCancel() {
			BaseLogger.info("tag", "onCancel-----");
		}

		@Override
		public void onComplete(Object response) {
			BaseLogger.info("tag", "QQ authorize login onComplete-->" + response);
			String json = response.toString();
			QQAuthorizeReturn authorizeReturn = JSON.parseObject(json,
					QQAuthorizeReturn.class);
			BaseLogger.info("tag", "QQ authorize login QQAuthorizeReturn rt-->"
					+ authorizeReturn);

			tencent.setOpenId(authorizeReturn.getOpenid());
			tencent.setAccessToken(authorizeReturn.getAccess_token(),
					authorizeReturn.getExpires_in() + "");

			QQToken mQQToken = tencent.getQQToken();
			// Uses the activity saved by login, so this callback depends on login having run
			// first.
			fetchUserInfo(mQQToken, activity);

		}

		@Override
		public void onError(UiError e) {
			BaseLogger.info("tag", "onError-->" + e);
			// Cancellation is only logged, while errors reach the listener whenever one is set.
			if (authorizeListener != null) {
				authorizeListener.onLoginFailure(AuthorizeLoginListener.LoinType.QQ_LOGIN, e);
			}
		}

	}

	public static QqLoginManager getInstance() {
		return INSTANCE;
	}

	public IUiListener getUiListener() {
		return uiListener;
	}

	/**
	 * Creates a fresh Tencent instance on every login and keeps the activity for later profile
	 * fetches and logout.
	 */
	private void initTencent(Activity mActivity) {
		this.activity = mActivity;
		tencent = Tencent.createInstance(appId, mActivity.getApplicationContext());
	}

	public void login(Activity mActivity) {
		initTencent(mActivity);
		BaseLogger.info("tag", "login--mTencent--->" + tencent);
		BaseLogger.info("tag", "login--activity--->" + activity);
		if (!tencent.isSessionValid()) {
			tencent.login(activity, scope, uiListener);
			BaseLogger.info("tag", "QQ Authorize not SessionValid");
		} else {
			BaseLogger.info("tag", "QQ Authorize SessionValid");
			fetchUserInfo(tencent.getQQToken(), activity);
		}
	}

	/**
	 * Scans every installed package for the QQ mobile package name and returns false when it is
	 * absent.
	 */
	public boolean isQQInstalled(Activity mActivity) {
		boolean isQQInstalled = false;
		PackageManager packageManager = mActivity.getPackageManager();
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		for (int i = 0; i < packageInfos.size(); i++) {
			if ("com.tencent.mobileqq".equals(packageInfos.get(i).packageName)) {
				isQQInstalled = true;
				break;
			}
		}
		return isQQInstalled;
	}

	public void fetchUserInfo(QQToken mQQToken,final Activity activity) {
		UserInfo mInfo = new UserInfo(activity, mQQToken);
		mInfo.getUserInfo(new QQUserInfoListener());
	}

	/**
	 * Does nothing until login has stored an activity.
	 */
	public void logout() {
		if (activity != null)
			tencent.logout(activity);
	}

	/**
	 * Must be called from the activity's onActivityResult so the SDK can hand the matching result
	 * to the authorization listener.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
	}

	class QQUserInfoListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			// Any missing or mistyped field throws. That turns the whole profile into a failure,
			// reported as a UiError with code -4 and the exception message.
			JSONObject json = (JSONObject) response;
			QQUserInfo info = new QQUserInfo();
			try {
				info.setFigureurl(json.getString("figureurl"));
				info.setFigureurl1(json.getString("figureurl_1"));
				info.setFigureurl2(json.getString("figureurl_2"));
				info.setFigureurlQq1(json.getString("figureurl_qq_1"));
				info.setFigureurlQq2(json.getString("figureurl_qq_2"));
				info.setGender(json.getString("gender"));
				info.setIsYellowYearVip(json.getInt("is_yellow_vip"));
				info.setLevel(json.getInt("level"));
				info.setNickname(json.getString("nickname"));
				// The open id comes from the Tencent instance set during authorization, not from
				// the profile JSON.
				info.setOpenid(tencent.getOpenId());
				info.setVip(json.getInt("vip"));
				info.setYellowVipLevel(json.getInt("yellow_vip_level"));

				Log.i("tag", "getUserInfo userinfo--->" + info.toString());
				if (authorizeListener != null) {
					authorizeListener.onLoginSuccess(AuthorizeLoginListener.LoinType.QQ_GET_USER_INFO,
							info);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (authorizeListener != null) {
					authorizeListener.onLoginFailure(AuthorizeLoginListener.LoinType.QQ_GET_USER_INFO,
							new UiError(-4, e.getMessage(), null));
				}
			}
		}

		protected void onUserInfo(JSONObject response) {
			BaseLogger.info("tag", "QQ Authorize UserInfoUiListener  doComplete--->"
					+ response);
		}

		@Override
		public void onError(UiError e) {
			BaseLogger.info("tag", "QQ Authorize UserInfoUiListener  onError--->" + e.toString());
			if (authorizeListener != null) {
				authorizeListener.onLoginFailure(AuthorizeLoginListener.LoinType.QQ_GET_USER_INFO, e);
			}
		}

		@Override
		public void onCancel() {
			BaseLogger.info("tag", "QQ Authorize onCancel--");
		}

	}

	public void setLoginListener(AuthorizeLoginListener authorizeListener) {
		this.authorizeListener = authorizeListener;
	}

}

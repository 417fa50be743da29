/*
 * Decides where the app goes at launch and, when allowed, logs the user back in with the method
 * used last time. If the user guide has not been completed, it opens the guide. Otherwise it shows
 * a full-screen splash and, after 1.6 seconds, tries automatic login when online or opens the
 * login screen when not. Automatic login reads the stored login type and credentials from
 * SdkPreferences and sends an account, WeChat or QQ login request; a missing value or failed
 * request ends at the login screen. A successful reply goes through saveUserAndEnter, which stores
 * the user, re-enables automatic login and opens MainActivity.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.igexin.sdk.PushManager;
import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.utils.TalkDataUnity;
import com.valrotra.show.R;

import unnamed.LoginRequest;
import unnamed.BaseLogger;
import unnamed.QqLoginRequest;
import unnamed.SdkPreferences;
import unnamed.WxLoginRequest;

public class SplashActivity extends HandleActivity {
    private String tag = "SplashActivity";
    /**
     * Preference key for whether automatic login is allowed; SettingsActivity writes false on
     * logout and saveUserAndEnter writes true after a login.
     */
    public static final String AUTO_LOGIN_KEY = "should_auto_login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isUserGuideCompleted()) {
            // Full screen and the splash layout are set only on this branch; the guide branch
            // shows no layout of its own.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_splash);
            // The 1600 millisecond delay keeps the splash visible, and the network check is made
            // when the delay ends rather than at creation.
            MyController.uiHelper.post2MainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isNetworkConnected()) {
                        autoLogin();
                    } else {
                        postStartActivity(LoginActivity.class);
                    }
                }
            }, 1600L);
        } else {
            postStartActivity(UserGuideActivity.class);
        }
    }

    private boolean isUserGuideCompleted() {
        // Only the exact string "true" counts; a missing value or any other text means the guide
        // is shown.
        String isCompleted = MyController.preferences.getString("user_guide_completed");
        if (isCompleted != null && isCompleted.equals("true")){
            return true;
        }
        return false;
    }

    /**
     * 自动登录,根据上次登录的方式自动登录
     */
    private void autoLogin() {

        // The default of true means a device that never stored the flag tries automatic login.
        if (SdkPreferences.getBoolean(this, AUTO_LOGIN_KEY, true)) {
            // "login_state" holds the last login method; an empty value means none is stored.
            String loginType = SdkPreferences.getString(this, "login_state", "");
            if (TextUtils.isEmpty(loginType)) {
                postStartActivity(LoginActivity.class);
            } else if ("login_qq".equals(loginType)) {
                loginWithQq();
            } else if ("login_wx".equals(loginType)) {
                loginWithWechat();
            } else if ("login_normal".equals(loginType)) {
                loginWithAccount();
            }
        } else {
            postStartActivity(LoginActivity.class);
        }
    }

    /**
     * 账户自动登陆
     */
    private void loginWithAccount() {
        // Both values come from preferences; "password" is the key SetNewPasswordActivity writes
        // after a reset.
        String userName = SdkPreferences.getString(this, "userid", "");
        String password = SdkPreferences.getString(this, "password", "");
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            postStartActivity(LoginActivity.class);
        } else {
            new LoginRequest(userName, password) {
                @Override
                protected void onSuccess(Result result) {
                    TalkDataUnity.OnEvent("LoginSuccess");
                    // The user record is the JSON text under "data" in the reply; saveUserAndEnter
                    // parses it.
                    String json = result.getJsonData().getString("data");
                    Log.e("Login", result.toString());
                    saveUserAndEnter(SplashActivity.this, json, "", User.UserTypeDef.NORMAL);
                }

                @Override
                protected void onFailed(int errorCode, String msg) {
                    postStartActivity(LoginActivity.class);
                }
            }.connect();
        }
    }

    /**
     * 微信自动登陆
     */
    private void loginWithWechat() {

        String userId = SdkPreferences.getString(this, "userid", "");
        String openid = SdkPreferences.getString(this, "openid", "");
        String accesstoken = SdkPreferences.getString(this, "accesstoken", "");
        String refreshtoken = SdkPreferences.getString(this, "refreshtoken", "");
        // All four stored WeChat values are required; if any is empty, no request is sent.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(openid) || TextUtils.isEmpty(accesstoken) || TextUtils.isEmpty(refreshtoken)) {
            postStartActivity(LoginActivity.class);
        } else {
            new WxLoginRequest(userId, openid, accesstoken, refreshtoken, "") {
                @Override
                protected void onSuccess(Result result) {
                    Log.e(tag, "wxLoginAndRegist-onSuccess->" + result);
                    String json = result.getJsonData().getString("data");
                    saveUserAndEnter(SplashActivity.this, json, "", User.UserTypeDef.WECHAT);
                }

                @Override
                protected void onFailed(int errorCode, String msg) {
                    postStartActivity(LoginActivity.class);
                }
            }.connect();
        }
    }

    private void loginWithQq() {
        String userId = SdkPreferences.getString(this, "userid", "");
        String userInfo = SdkPreferences.getString(this, "userinfo", "");

        // QQ login needs both the stored user id and the stored user info text.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userInfo)) {
            postStartActivity(LoginActivity.class);
        } else {
            new QqLoginRequest(userId, userInfo, "") {

                @Override
                protected void onSuccess(Result result) {
                    BaseLogger.error("tag", "qqLoginAndRegist-onSuccess->" + result);
                    String json = result.getJsonData().getString("data");
                    saveUserAndEnter(SplashActivity.this, json, "", User.UserTypeDef.QQ);
                }

                @Override
                protected void onFailed(int errorCode, String msg) {
                    postStartActivity(LoginActivity.class);
                }
            }.connect();
        }
    }

    /**
     * 保存数据到userCenter,并且进入MainActivity
     */
    protected void saveUserAndEnter(SplashActivity baseActivity, String userinfo, String headImg, User.UserTypeDef type) {

        try {
            User user = JSON.parseObject(userinfo, User.class);
            // Clears the password on the parsed user before it reaches the user center.
            user.setPassword("");
            user.setUserType(type.toString());
            MyController.userCenter.notifyUserInfo(user);
            // A null cell phone stores bindPhone as false; any non-null value, even an empty one,
            // stores true.
            if (user.getCellPhone() != null) {
                SdkPreferences.saveBoolean(SplashActivity.this, "bindPhone", true);
            } else {
                SdkPreferences.saveBoolean(SplashActivity.this, "bindPhone", false);
            }
            // The push alias is the user id turned into a string by concatenation with "".
            PushManager.getInstance().bindAlias(SplashActivity.this, user.getUserId() + "");
            // Storing true here undoes the false stored by a logout, so the next launch logs in
            // again.
            SdkPreferences.saveBoolean(SplashActivity.this, SplashActivity.AUTO_LOGIN_KEY, true);
            BaseActivity.postStartActivity(MainActivity.class);
        } catch (JSONException e) {
            // A reply whose data is not valid JSON for User sends the user to the login screen
            // instead of MainActivity.
            e.printStackTrace();
            postStartActivity(LoginActivity.class);
        }
    }
}

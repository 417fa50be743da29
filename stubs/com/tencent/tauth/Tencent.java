// Stand-in for Tencent's QQ SDK (not served): QQ sign-in. It answers "cancelled" unless a test signs a user in with setSignedInUser.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static Tencent instance;
    private static String userOpenId, userToken, userInfoJson;
    private static long userExpiresIn;
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    /** Test hook: the QQ user the next sign-in answers with; a null openId signs out, so sign-ins are cancelled. */
    public static void setSignedInUser(String openId, String accessToken, long expiresIn, String infoJson) {
        userOpenId = openId;
        userToken = accessToken;
        userExpiresIn = expiresIn;
        userInfoJson = infoJson;
    }

    /** The info of the signed-in user whose session this token is, or null. */
    public static JSONObject userInfoFor(QQToken t) throws JSONException {
        boolean same = userOpenId != null && userOpenId.equals(t.getOpenId()) && userToken.equals(t.getAccessToken());
        return same && t.isSessionValid() && userInfoJson != null ? new JSONObject(userInfoJson) : null;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        if (instance == null || !instance.token.getAppId().equals(appId)) {
            instance = new Tencent(appId);
        }
        return instance;
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    /** Shows the QQ sign-in; the answer reaches the listener on the main thread. */
    public int login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject answer = new JSONObject();
        if (userOpenId != null) {
            try {
                answer.put("ret", 0).put("openid", userOpenId).put("access_token", userToken)
                        .put("expires_in", userExpiresIn).put("pay_token", "");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer.length() == 0) {
                    listener.onCancel();
                } else {
                    listener.onComplete(answer);
                }
            }
        });
        return 0;
    }

    /** The stand-in answers login() directly, so no sign-in result comes back through onActivityResult. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null, "0");
    }
}

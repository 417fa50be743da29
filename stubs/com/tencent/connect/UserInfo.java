// Stand-in for Tencent's QQ SDK (not served): reads the profile of the signed-in QQ user.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** Answers on the main thread with the user's info, or an error when the token is no valid session. */
    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject info = null;
                try {
                    info = Tencent.userInfoFor(token);
                } catch (JSONException e) {
                    listener.onError(new UiError(-4, "bad user info", e.getMessage()));
                    return;
                }
                if (info == null) {
                    listener.onError(new UiError(100030, "token invalid", null));
                } else {
                    listener.onComplete(info);
                }
            }
        });
    }
}

/*
 * Receives the WeChat SDK's authorization response, copies it into a WXAuthorizeReturn, reports it
 * to the login listener held by WeChatLoginManager, then closes itself. onCreate and onNewIntent
 * both pass their intent to handleIntent, so a response that launches the activity is handled the
 * same way as one that reaches it while it is running.
 */
package com.valrotra.show.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.login.AuthorizeLoginListener;
import com.valrotra.lib.model.WXAuthorizeReturn;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import unnamed.WeChatLoginManager;

/**
 * 微信认证处理
 */
public class WXEntryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("tag", "WXEntryActivity onCreate");
        handleIntent(this.getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("tag", "WXEntryActivity onNewIntent");
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        Log.i("tag", "handleIntent--->" + intent.getAction());
        // The response is rebuilt from the intent extras. Every field is copied into ret before
        // the error code is checked, so a failure report also carries errCode and errStr.
        SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
        AuthorizeLoginListener listener = WeChatLoginManager.getInstance().getLoginListener();
        WXAuthorizeReturn ret = new WXAuthorizeReturn();
        ret.setCode(resp.code);
        ret.setCountry(resp.country);
        ret.setLang(resp.lang);
        ret.setOpenId(resp.openId);
        ret.setState(resp.state);
        ret.setUrl(resp.url);
        ret.setErrCode(resp.errCode);
        ret.setErrStr(resp.errStr);
        // ERR_OK goes to onLoginSuccess, and any code other than denial or cancellation goes to
        // onLoginFailure. With no listener registered, the result is dropped without notice.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (listener != null) {
                listener.onLoginSuccess(AuthorizeLoginListener.LoinType.WX_LOGIN, ret);
            }
        } else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED
                || resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            //用户拒绝或取消授权
        } else {
            if (listener != null) {
                listener.onLoginFailure(AuthorizeLoginListener.LoinType.WX_LOGIN, ret);
            }
        }
        // Runs on every branch, including denial and cancellation, so the activity always closes
        // after handling one response.
        finish();
    }

}

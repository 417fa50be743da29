/*
 * Starts WeChat sign-in and keeps, on its one shared instance, the listener that the WeChat answer
 * is handed to later. Every call creates and registers a fresh IWXAPI for the given context, so no
 * API object is kept between calls. Set the listener before login, since the answer arrives in
 * another screen, which reads it back through getLoginListener.
 */
package unnamed;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valrotra.lib.login.AuthorizeLoginListener;

/**
 * WeChat sign-in: sends an auth request to WeChat; the answer comes back through
 * com.valrotra.show.wxapi.WXEntryActivity, which hands it to the login listener kept here.
 */
public class WeChatLoginManager {
    private static final String APP_ID = "YOUR_WX_APP_ID";
    private static final WeChatLoginManager INSTANCE = new WeChatLoginManager();
    private AuthorizeLoginListener loginListener;

    private WeChatLoginManager() {
    }

    public static WeChatLoginManager getInstance() {
        return INSTANCE;
    }

    private static IWXAPI api(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
        return api;
    }

    public static boolean isWeChatInstalled(Context context) {
        return api(context).isWXAppInstalled();
    }

    public void login(Context context) {
        SendAuth.Req req = new SendAuth.Req();
        // Asks for the user-info scope; the state string is sent along with the request.
        req.scope = "snsapi_userinfo";
        req.state = "show_wx_login";
        api(context).sendReq(req);
    }

    public AuthorizeLoginListener getLoginListener() {
        return loginListener;
    }

    public void setLoginListener(AuthorizeLoginListener loginListener) {
        this.loginListener = loginListener;
    }
}

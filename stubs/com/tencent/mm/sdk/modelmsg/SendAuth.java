// Stand-in for Tencent's WeChat SDK (not served): the WeChat sign-in request and its answer.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
    public static final int COMMAND_SENDAUTH = 1;

    /**
     * Req here has no getType or toBundle, so it is never serialized; the SDK's Req writes its
     * scope and state into a Bundle for WeChat.
     */
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;
        public String url;
        public String lang;
        public String country;

        public Resp() {
        }

        public Resp(Bundle b) {
            if (b != null) {
                fromBundle(b);
            }
        }

        @Override
        public int getType() {
            return COMMAND_SENDAUTH;
        }

        @Override
        public void toBundle(Bundle b) {
            super.toBundle(b);
            b.putString("_wxapi_sendauth_resp_token", code);
            b.putString("_wxapi_sendauth_resp_state", state);
            b.putString("_wxapi_sendauth_resp_url", url);
            b.putString("_wxapi_sendauth_resp_lang", lang);
            b.putString("_wxapi_sendauth_resp_country", country);
        }

        @Override
        public void fromBundle(Bundle b) {
            super.fromBundle(b);
            code = b.getString("_wxapi_sendauth_resp_token");
            state = b.getString("_wxapi_sendauth_resp_state");
            url = b.getString("_wxapi_sendauth_resp_url");
            lang = b.getString("_wxapi_sendauth_resp_lang");
            country = b.getString("_wxapi_sendauth_resp_country");
        }
    }
}

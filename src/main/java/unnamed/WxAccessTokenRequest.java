package unnamed;

/** Trades a WeChat sign-in code for openid and tokens at WeChat (plain JSON answer, GET). */
public abstract class WxAccessTokenRequest extends ApiRequest {
    public WxAccessTokenRequest(String appId, String code, String secret) {
        // Leaves the default client, because WeChat's answer is plain JSON.
        isUseDefaultClient = false;
        // GET, so the four values below go in the query string.
        setRequestMethod(HttpMethods.GET_METHOD);
        setRequestAddress(ServerUrls.getShowServerUrl() + ApiPaths.wxAccessTokenPath);
        addParam("appid", appId);
        addParam("secret", secret);
        addParam("code", code);
        // Fixed value for trading a sign-in code for tokens.
        addParam("grant_type", "authorization_code");
        registerResponse();
    }
}

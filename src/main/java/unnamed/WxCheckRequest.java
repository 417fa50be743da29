package unnamed;

/** Answers the user id bound to a WeChat openid; an empty failure means no account yet. */
public abstract class WxCheckRequest extends ApiRequest {
    public WxCheckRequest(String openid) {
        setRequestAddress(ServerUrls.getShowServerUrl() + ApiPaths.wxCheckPath);
        // Only the openid is sent; no token is attached.
        addParam("openid", openid);
        registerResponse();
    }
}

package unnamed;

/** Logs in a WeChat account; with an empty userId the server signs the openid up. */
public abstract class WxLoginRequest extends ApiRequest {
    public WxLoginRequest(String userId, String openid, String accessToken, String refreshToken, String inviteCode) {
        setRequestAddress(ServerUrls.getShowServerUrl() + ApiPaths.wxLoginPath);
        // Sent even when empty; an empty userId makes the server sign the openid up.
        addParam("userId", userId);
        addParam("openid", openid);
        addParam("accessToken", accessToken);
        addParam("refreshToken", refreshToken);
        addParam("inviteCode", inviteCode);
        registerResponse();
    }
}

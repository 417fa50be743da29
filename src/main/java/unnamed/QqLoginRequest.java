package unnamed;

/** Logs in a QQ account from its user info JSON; with an empty userId the server signs it up. */
public abstract class QqLoginRequest extends ApiRequest {
    /**
     * userInfo is the QQ profile as JSON text; no token is sent.
     */
    public QqLoginRequest(String userId, String userInfo, String inviteCode) {
        setRequestAddress(ServerUrls.getShowServerUrl() + ApiPaths.qqLoginPath);
        addParam("userId", userId);
        addParam("userInfo", userInfo);
        addParam("inviteCode", inviteCode);
        registerResponse();
    }
}

package unnamed;

/** Answers the user id bound to a QQ openid; an empty failure means no account yet. */
public abstract class QqCheckRequest extends ApiRequest {
    /**
     * No token is sent; the openid alone identifies the QQ account.
     */
    public QqCheckRequest(String openid) {
        setRequestAddress(ServerUrls.getShowServerUrl() + ApiPaths.qqCheckPath);
        addParam("openid", openid);
        registerResponse();
    }
}

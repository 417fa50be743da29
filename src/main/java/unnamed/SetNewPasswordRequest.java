package unnamed;

/** Second step of a forgotten password: the captcha that ResetPasswordRequest's answer carried. */
public abstract class SetNewPasswordRequest extends ApiRequest {
    /**
     * Shares resetPasswordPath with the first step; no token is sent.
     */
    public SetNewPasswordRequest(String captcha, String loginName, String password) {
        setRequestAddress(ServerUrls.getShowServerUrl() + ApiPaths.resetPasswordPath);
        addParam("captcha", captcha);
        addParam("loginName", loginName);
        addParam("password", password);
        registerResponse();
    }
}

/*
 * Builds the forgotten-password request from a login name and a captcha, with no token or
 * progress-dialog setting.
 */
package unnamed;

public abstract class ResetPasswordRequest extends ApiRequest {
    public ResetPasswordRequest(String loginName, String captcha) {
        setRequestAddress(ServerUrls.getShowServerUrl() + ApiPaths.forgetPasswordPath);
        addParam("loginName", loginName);
        addParam("captcha", captcha);
        registerResponse();
    }
}

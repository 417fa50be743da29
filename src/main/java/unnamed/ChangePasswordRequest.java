/*
 * Sends the current password, the new password and the captcha to the change-password path,
 * calling withToken, then registers for the response.
 */
package unnamed;

public abstract class ChangePasswordRequest extends ApiRequest {
    public ChangePasswordRequest(String password, String newPassword, String captcha) {
        setRequestAddress(ServerUrls.getShowServerUrl() + ApiPaths.changePasswordPath);
        withToken();
        addParam("password", password);
        addParam("newPassword", newPassword);
        addParam("captcha", captcha);
        registerResponse();
    }
}

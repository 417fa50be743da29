/*
 * Sends a login name and password to the login path without calling withToken, then registers for
 * the response.
 */
package unnamed;

public abstract class LoginRequest extends ApiRequest {
    public LoginRequest(String userName, String password) {
        setRequestAddress(ServerUrls.getShowServerUrl() + ApiPaths.loginPath);
        addParam("loginName", userName);
        addParam("password", password);
        registerResponse();
    }
}

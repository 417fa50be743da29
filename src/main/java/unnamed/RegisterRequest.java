/*
 * Sends a login name, password and invite code to the register path without calling withToken,
 * then registers for the response.
 */
package unnamed;

public abstract class RegisterRequest extends ApiRequest {
    public RegisterRequest(String userName, String password, String inviteCode) {
        setRequestAddress(ServerUrls.getShowServerUrl() + ApiPaths.registerPath);
        addParam("loginName", userName);
        addParam("password", password);
        addParam("inviteCode", inviteCode);
        registerResponse();
    }
}

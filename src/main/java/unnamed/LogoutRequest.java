/*
 * Request to the logout path that calls withToken and sends no parameters.
 */
package unnamed;

public abstract class LogoutRequest extends ApiRequest {
    public LogoutRequest() {
        setRequestAddress(ServerUrls.getShowServerUrl() + ApiPaths.logoutPath);
        withToken();
        registerResponse();
    }
}

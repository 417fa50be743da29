/*
 * Builds a request to the unbind-phone path that carries the login token, the captcha and the
 * phone number; the class is abstract, so each caller subclasses it to take the answer.
 */
package unnamed;

public abstract class UnbindPhoneRequest extends ApiRequest {
    public UnbindPhoneRequest(String captcha, String cellPhone) {
        setRequestAddress(ServerUrls.getShowServerUrl() + ApiPaths.unbindPhonePath);
        withToken();
        addParam("captcha", captcha);
        addParam("cellPhone", cellPhone);
        registerResponse();
    }
}

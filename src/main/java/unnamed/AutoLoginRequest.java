/*
 * Builds an auto-login request that sends the login name and the password encrypted with the
 * server public key, with no progress dialog.
 */
package unnamed;

public abstract class AutoLoginRequest extends ApiRequest {
    public AutoLoginRequest(String loginName, String password) {
        setRequestAddress(ServerUrls.getShowServerUrl() + ApiPaths.autoLoginPath);
        addParam("loginName", loginName);
        addParam("password", CryptoUtil.encrypt(password, ServerUrls.getPublicKey()));
        registerResponse();
        enableProgressDialog(false);
    }
}

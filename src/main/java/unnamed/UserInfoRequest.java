/*
 * Builds a user-info request from the given user id and uuid, without calling withToken and with
 * no progress dialog.
 */
package unnamed;

public abstract class UserInfoRequest extends ApiRequest {
    public UserInfoRequest(String userId, String uuid) {
        setRequestAddress(ServerUrls.getShowServerUrl() + ApiPaths.userInfoPath);
        addParam("userId", userId);
        addParam("uuid", uuid);
        enableProgressDialog(false);
        registerResponse();
    }
}

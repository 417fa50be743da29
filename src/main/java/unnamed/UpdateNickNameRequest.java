/*
 * Sends the new nick name to the update path with the login token attached; callers subclass it to
 * take the answer.
 */
package unnamed;

public abstract class UpdateNickNameRequest extends ApiRequest {
    public UpdateNickNameRequest(String nickName) {
        setRequestAddress(ServerUrls.getShowServerUrl() + ApiPaths.updateNickNamePath);
        withToken();
        addParam("nickName", nickName);
        registerResponse();
    }
}

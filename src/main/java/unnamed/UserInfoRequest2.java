package unnamed;

public abstract class UserInfoRequest2 extends ApiRequest {
    public UserInfoRequest2(String userId, String uuid) {
        setRequestAddress(ServerUrls.getShowServerUrl() + ApiPaths.userInfoPath);
        addParam("userId", userId);
        addParam("uuid", uuid);
        enableProgressDialog(false);
        registerResponse();
    }
}

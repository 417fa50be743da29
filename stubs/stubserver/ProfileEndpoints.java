// Part of the stub server (stand-in for the app's backend): profile and account-security endpoints.
package stubserver;

import static stubserver.StubServer.need;
import static stubserver.StubServer.ok;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import unnamed.ApiPaths;

class ProfileEndpoints {
    private final StubServer server;

    ProfileEndpoints(StubServer server) {
        this.server = server;
        server.on(ApiPaths.updateNickNamePath, this::updateNickName);
        server.on(ApiPaths.updateAvatarPath, this::updateAvatar);
        server.on(ApiPaths.changePasswordPath, this::changePassword);
        server.on(ApiPaths.bindPhonePath, this::bindPhone);
        server.on(ApiPaths.unbindPhonePath, this::unbindPhone);
    }

    private JSONObject updateNickName(Map<String, String> p) {
        StubServer.Account account = server.requireUser(p);
        account.nickName = need(p, "nickName");
        return ok(account.toJson());
    }

    /** Multipart: the pic value is the stored upload's path under /res/. */
    private JSONObject updateAvatar(Map<String, String> p) {
        StubServer.Account account = server.requireUser(p);
        account.pic = need(p, "pic");
        JSONObject data = new JSONObject();
        data.put("pic", account.pic);
        return ok(data);
    }

    /** The code is the one sent (type 1) to the name the app names the user by. */
    private JSONObject changePassword(Map<String, String> p) {
        StubServer.Account account = server.requireUser(p);
        if (!account.password.equals(need(p, "password"))) {
            throw new StubServer.Failure("PASSWORD_WRONG", "The current password is wrong");
        }
        String newPassword = need(p, "newPassword");
        server.checkSmsCode(account.userName, 1, p.get("captcha"));
        account.password = newPassword;
        return ok(null);
    }

    private JSONObject bindPhone(Map<String, String> p) {
        StubServer.Account account = server.requireUser(p);
        String phone = need(p, "cellPhone");
        if (account.cellPhone != null) {
            throw new StubServer.Failure("PHONE_BOUND", "A phone is already bound to this account");
        }
        server.checkSmsCode(phone, 0, p.get("captcha"));
        account.cellPhone = phone;
        return ok(account.toJson());
    }

    private JSONObject unbindPhone(Map<String, String> p) {
        StubServer.Account account = server.requireUser(p);
        String phone = need(p, "cellPhone");
        if (!phone.equals(account.cellPhone)) {
            throw new StubServer.Failure("PHONE_NOT_BOUND", "This phone is not bound to this account");
        }
        server.checkSmsCode(phone, 1, p.get("captcha"));
        account.cellPhone = null;
        return ok(account.toJson());
    }
}

// Part of the stub server (stand-in for the app's backend): account endpoints beyond register and login:
// QQ and WeChat accounts, a forgotten password, and WeChat's token exchange (a sign-in service, a plain stand-in).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import unnamed.ApiPaths;

import static stubserver.StubServer.need;
import static stubserver.StubServer.ok;

class AccountEndpoints {
    private final StubServer server;
    /** Accounts by QQ or WeChat openid, keyed "qq/openid" or "wx/openid". */
    private final Map<String, StubServer.Account> byOpenId = new HashMap<>();
    /** WeChat access tokens handed out by the token exchange, each to its openid. */
    private final Map<String, String> wxTokens = new HashMap<>();
    /** Reset tokens of verified forgotten-password requests, by login name. */
    private final Map<String, String> resetTokens = new HashMap<>();

    AccountEndpoints(StubServer server) {
        this.server = server;
        server.on(ApiPaths.qqCheckPath, p -> check("qq/" + need(p, "openid")));
        server.on(ApiPaths.wxCheckPath, p -> check("wx/" + need(p, "openid")));
        server.on(ApiPaths.qqLoginPath, p -> {
            JSONObject info = JSON.parseObject(need(p, "userInfo"));
            return login(p, "qq/" + info.getString("openid"), info.getString("nickname"));
        });
        server.on(ApiPaths.wxLoginPath, p -> {
            if (!need(p, "openid").equals(wxTokens.get(need(p, "accessToken")))) {
                throw new StubServer.Failure("WX_TOKEN_INVALID", "The WeChat authorization is invalid");
            }
            return login(p, "wx/" + p.get("openid"), null);
        });
        // WeChat's stand-in: the code the WeChat user granted names that user.
        server.on(ApiPaths.wxAccessTokenPath, p -> {
            JSONObject reply = new JSONObject();
            String code = p.get("code");
            if (code == null || code.isEmpty()) {
                reply.put("errcode", 40029);
                reply.put("errmsg", "invalid code");
                return reply;
            }
            String token = UUID.randomUUID().toString();
            wxTokens.put(token, "wx-" + code);
            reply.put("openid", "wx-" + code);
            reply.put("access_token", token);
            reply.put("refresh_token", UUID.randomUUID().toString());
            return reply;
        });
        server.on(ApiPaths.forgetPasswordPath, p -> {
            String name = known(p).userName;
            server.checkSmsCode(name, 1, p.get("captcha"));
            String token = UUID.randomUUID().toString();
            resetTokens.put(name, token);
            JSONObject data = new JSONObject();
            data.put("captcha", token);
            return ok(data);
        });
        server.on(ApiPaths.resetPasswordPath, p -> {
            StubServer.Account account = known(p);
            if (!need(p, "captcha").equals(resetTokens.get(account.userName))) {
                throw new StubServer.Failure("CODE_WRONG", "The verification code is wrong");
            }
            resetTokens.remove(account.userName);
            account.password = need(p, "password");
            return ok(null);
        });
    }

    private StubServer.Account known(Map<String, String> p) {
        StubServer.Account account = server.getAccount(need(p, "loginName"));
        if (account == null) {
            throw new StubServer.Failure("USER_UNKNOWN", "This user name is not registered");
        }
        return account;
    }

    /** The bound account's user id, or an empty failure: no account yet. */
    private JSONObject check(String key) {
        StubServer.Account account = byOpenId.get(key);
        if (account != null) {
            return ok(String.valueOf(account.userId));
        }
        JSONObject reply = new JSONObject();
        reply.put("status", "FAIL");
        reply.put("error", new JSONArray());
        return reply;
    }

    /** Logs in the account bound to key, which must be userId's; an empty userId signs the key up. */
    private JSONObject login(Map<String, String> p, String key, String nickName) {
        StubServer.Account account = byOpenId.get(key);
        String userId = p.get("userId");
        if (userId == null || userId.isEmpty()) {
            if (account != null) {
                throw new StubServer.Failure("USER_EXISTS", "This account is already registered");
            }
            account = server.addAccount(key.replace('/', '_'), UUID.randomUUID().toString());
            account.nickName = nickName == null ? account.userName : nickName;
            byOpenId.put(key, account);
        } else if (account == null || !userId.equals(String.valueOf(account.userId))) {
            throw new StubServer.Failure("LOGIN_FAILED", "This account is not bound to that user");
        }
        account.uuid = UUID.randomUUID().toString();
        return ok(account.toJson());
    }
}

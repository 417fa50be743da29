// Part of the stub server (stand-in for the app's backend): settings endpoints: feedback, glasses, pages.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ApiPaths;

public class SettingsEndpoints {
    private final StubServer server;
    /** Feedback received, as sent: userId, content, and screenShot (its /res/ path) when one came. */
    public final List<Map<String, String>> feedback = new ArrayList<>();
    private final JSONArray glasses = new JSONArray();

    SettingsEndpoints(StubServer server) {
        this.server = server;
        server.on(ApiPaths.advicePath, this::advice);
        server.on(ApiPaths.cardBoardInfosPath, p -> StubServer.ok(glasses));
        page(ApiPaths.userTermsUrl, "Terms of service");
        page(ApiPaths.privacyUrl, "Privacy policy");
        page(ApiPaths.helpUrl, "Help");
        addGlasses("Cardboard", "cardboard v1");
    }

    private void page(String path, String title) {
        server.putFile(path, ("<html><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** Offers glasses with the given parameters file, served under /res/. */
    public void addGlasses(String name, String params) {
        synchronized (server) {
            String path = "cardboard/" + glasses.size() + ".params";
            server.putFile(path, params.getBytes(StandardCharsets.UTF_8));
            JSONObject entry = new JSONObject(true);
            entry.put("name", name);
            entry.put("filePath", path);
            glasses.add(entry);
        }
    }

    private JSONObject advice(Map<String, String> p) {
        server.requireUser(p);
        StubServer.need(p, "content");
        feedback.add(p);
        return StubServer.ok(null);
    }
}

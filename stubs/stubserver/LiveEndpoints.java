// Part of the stub server (stand-in for the app's backend): live list, rooms, notices and app version endpoints.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ApiPaths;

public class LiveEndpoints {
    private final StubServer server;
    /** Anchors in rank order (the most watched first), each with its room. */
    private final List<JSONObject> anchors = new ArrayList<>();
    private final JSONArray notices = new JSONArray();
    private JSONObject version;
    private long nextRoomId = 501;

    LiveEndpoints(StubServer server) {
        this.server = server;
        server.on(ApiPaths.anchorRankPath, this::anchorRank);
        server.on(ApiPaths.normalNoticePath, p -> {
            server.requireUser(p);
            return StubServer.ok(notices);
        });
        server.on(ApiPaths.enterRoomCheckPath, this::enterRoom);
        server.on(ApiPaths.versionCheckPath, p -> {
            if (version == null) {
                throw new StubServer.Failure("NO_VERSION", "No version is published");
            }
            return StubServer.ok(version);
        });
        // The download answers with the published APK's address under /res/.
        server.redirect(ApiPaths.versionDownloadPath, () -> version == null ? null : "apk/" + version.getString("version") + ".apk");
    }

    /** Opens a room for a new anchor; entering needs the given wealth level. Returns the room id. */
    public long addAnchor(String nickName, boolean streaming, int onlineUsers, int needFortune) {
        synchronized (server) {
            JSONObject anchor = new JSONObject(true);
            anchor.put("roomId", nextRoomId++);
            anchor.put("nickName", nickName);
            anchor.put("avatar", "avatar/" + nickName + ".jpg");
            anchor.put("picPath", "pic/" + nickName + ".jpg");
            anchor.put("isStream", streaming);
            anchor.put("onlineUsers", onlineUsers);
            anchor.put("needFortune", needFortune);
            anchors.add(anchor);
            anchors.sort((a, b) -> b.getIntValue("onlineUsers") - a.getIntValue("onlineUsers"));
            return anchor.getLongValue("roomId");
        }
    }

    /** A banner: type 1 opens the web page at details, type 2 the screen whose class is details. */
    public void addNotice(String type, String title, String details) {
        synchronized (server) {
            JSONObject notice = new JSONObject(true);
            notice.put("type", type);
            notice.put("title", title);
            notice.put("picPath", "notice/" + notices.size() + ".jpg");
            notice.put("details", details);
            notices.add(notice);
        }
    }

    /** Publishes a release: its APK is served under /res/ and announced with the given MD5. */
    public void publish(String name, int code, String content, byte[] apk, String md5) {
        synchronized (server) {
            version = new JSONObject(true);
            version.put("version", name);
            version.put("versionCode", code);
            version.put("content", content);
            version.put("forceUpdate", "false");
            version.put("fileMd5", md5);
            server.putFile("apk/" + name + ".apk", apk);
        }
    }

    private JSONObject anchorRank(Map<String, String> p) {
        server.requireUser(p);
        JSONArray list = new JSONArray();
        for (JSONObject anchor : anchors) {
            JSONObject shown = (JSONObject) anchor.clone();
            shown.remove("needFortune");
            list.add(shown);
        }
        return StubServer.ok(list);
    }

    private JSONObject enterRoom(Map<String, String> p) {
        StubServer.Account user = server.requireUser(p);
        String roomId = StubServer.need(p, "roomId");
        for (JSONObject anchor : anchors) {
            if (anchor.getString("roomId").equals(roomId)) {
                if (user.wealth / StubServer.WEALTH_PER_LEVEL < anchor.getIntValue("needFortune")) {
                    throw new StubServer.Failure("LEVEL_LOW", "Your wealth level is too low for this room");
                }
                JSONObject room = new JSONObject(true);
                room.put("roomOwnerNickName", anchor.getString("nickName"));
                room.put("needFortune", anchor.getIntValue("needFortune"));
                room.put("liveStatus", anchor.getBooleanValue("isStream") ? 1 : 0);
                room.put("streamUrl", "rtmp://localhost/live/" + roomId);
                return StubServer.ok(room);
            }
        }
        throw new StubServer.Failure("NO_ROOM", "This room does not exist");
    }
}

/*
 * Provides static accessors that read fields from the shared user cache and serialize shared data
 * objects to JSON strings with fastjson.
 */
package com.valrotra.show.modules;

import com.alibaba.fastjson.JSON;
import com.valrotra.lib.modules.MyController;

public class ShowHelper {

    public static String getUsernameCache(){
        // Returns the avatar URL field of the cached user config.
        return MyController.localCache.getUserConfig().getAvatarUrl();
    }

    public static String getUserIdCache(){
        // Returns the nickname field of the cached user config.
        return MyController.localCache.getUserConfig().getNickname();
    }

    public static String getLoginToken() {
        // Returns the user name field of the cached user config.
        return MyController.localCache.getUserConfig().getUserName();
    }

    public static String getActiveUserJson() {
        return JSON.toJSONString(MyController.baiscData.getActiveUser());
    }

    public static String getLiveAnchorDataJson() {
        // Each of these serializes whatever DataManager holds at call time, so the result follows
        // its most recent setter.
        return JSON.toJSONString(DataManager.getInstance().getLiveAnchorData());
    }

    public static String getCurrentLiveAnchorJson() {
        return JSON.toJSONString(DataManager.getInstance().getCurrentLiveAnchor());
    }

    public static String getCurrentRoomJson() {
        return JSON.toJSONString(DataManager.getInstance().getCurrentRoom());
    }
}

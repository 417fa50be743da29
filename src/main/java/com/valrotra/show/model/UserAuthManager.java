/*
 * Keeps a process-wide flag for whether a user is available, false until set. It also reports
 * whether MyController.channelId matches one fixed channel constant.
 */
package com.valrotra.show.model;

import com.baidu.android.common.logging.Log;
import com.valrotra.lib.modules.MyController;

public class UserAuthManager {

    private static boolean isUserAvail = false;

    private static final String CHANNEL_CHENGZIVR_PLUGIN = "chengzivr-plugin";

    public static boolean isUserAvail() {
        return isUserAvail;
    }

    public static void setUserAvail(boolean userAvail) {
        isUserAvail = userAvail;
    }

    private static final String Tag = "UserManager";

    public static boolean isUserFormThirdPartApp(){
        Log.e(Tag, MyController.channelId);
        // A null channel id counts as not coming from that channel.
        if(MyController.channelId != null){
            return CHANNEL_CHENGZIVR_PLUGIN.equals(MyController.channelId);
        }
        return false;
    }

}

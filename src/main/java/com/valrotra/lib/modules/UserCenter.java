/*
 * Publishes account lifecycle events through the platform event manager and keeps the shared
 * active-user slot and the cached account records in step. notifyUserInfo is the login path: it
 * sets the active user, fills and saves the local account config, then writes login info to
 * UserInfoCache; notifyLogout clears the active user again.
 */
package com.valrotra.lib.modules;

import android.util.Log;

import com.valrotra.lib.model.User;

import unnamed.AccountInfo;
import unnamed.LogoutEvent;
import unnamed.RegisterSuccessEvent;
import unnamed.UserInfoEvent;

public class UserCenter extends Module {
    private static final String TAG = UserCenter.class.getSimpleName();


    /**
     * 通知注销
     */
    public void notifyLogout() {
        // The user is read before the slot is cleared, so listeners of the code 0 event receive
        // the user who left while the shared slot is already null; code 1 means no one was logged
        // in and carries no user.
        if (MyController.baiscData.getActiveUser() != null) {
            User activeUser = MyController.baiscData.getActiveUser();
            MyController.baiscData.setActiveUser(null);
            Platform.getInstance().getEventManager().post(new LogoutEvent(0, activeUser));
        } else {
            Platform.getInstance().getEventManager().post(new LogoutEvent(1, null));
        }
    }


    /**
     * 通知注册成功
     *
     * @param username    用户名
     * @param password    密码
     * @param extraParams 额外的参数
     */
    public void notifyRegisterSuccess(String username, String password, String extraParams) {
        User user = new User();
        user.setUserName(username);
        Platform.getInstance().getEventManager().post(new RegisterSuccessEvent(user));
    }

    public void notifyUserInfo(User user) {
        MyController.baiscData.setActiveUser(user);
        Platform.getInstance().getEventManager().post(new UserInfoEvent(0, user));
        // The config is filled from the user's fields and persists only after saveConfig; a null
        // user type leaves the phone field as it was.
        AccountInfo userConfig = MyController.localCache.getUserConfig();
        userConfig.setUserName(user.getUuid());
        userConfig.setNickname(user.getUserId() + "");
        userConfig.setAvatarUrl(user.getUserName());
        userConfig.setEmail("");
        Log.e("Unity", "UserConfig");
        if (user.getUserType() != null)
            userConfig.setPhone(user.getUserType().toString());
        MyController.localCache.saveConfig();
        Log.e("Unity", "MyController localCache " + MyController.localCache.getUserConfig().getNickname());
        MyController.userInfoCache.saveLoginInfo(user.getUserId() + "",user.getUserName(),user.getUuid(),
                user.getPassword(),user.getUserType() == null ? "":user.getUserType().toString());

    }

    @Override
    protected void onLoad(Parameter parameter) {

    }

    @Override
    protected void onDump() {

    }

}

/*
 * A plain mutable holder for the active user and the device info; both fields are null until their
 * setters are called.
 */
package com.valrotra.lib.model;

import unnamed.IntentHandler;

public class BasicData implements IntentHandler {

    /**
     * 当前激活用户
     */
    private User activeUser;
    private DeviceInfo deviceInfo;

    public User getActiveUser() {
        return activeUser;
    }

    public void setActiveUser(User activeUser) {
        this.activeUser = activeUser;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}

/*
 * Holds four text fields behind plain getters and setters with no checks or defaults, so any field
 * that is never set reads as null.
 */
package com.valrotra.lib.model;

/**
 * The device facts that go with every request.
 */
public class DeviceInfo {
    private String channel;
    private String countryCode;
    private String deviceId;
    /**
     * Kept as text, so any version format the caller supplies passes through unchanged.
     */
    private String version;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

/*
 * Holds the app's saved local state: version info, identifiers, a voice channel and three nested
 * config objects. loadConfig merges a parsed JSON object into the fields, and saveConfig writes
 * the whole object back as a JSON string under Constants.VALROTRA_CONFIG_NAME. MyController reads
 * that same stored string at startup and passes it to loadConfig, so the two methods form a round
 * trip. The three config getters create an empty object on first use, so callers never get null
 * from them.
 */
package com.valrotra.lib.modules;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.android.common.logging.Log;

import unnamed.AccountInfo;
import unnamed.DataUtils;
import unnamed.JsonUtils;
import unnamed.StatusFlags;
import unnamed.TokenHolder;

public class LocalCache extends Module {

    private int versionCode;

    private String versionName;

    private AccountInfo userConfig;
    private StatusFlags vrConfig;
    private TokenHolder serverConfig;
    private String uuid;
    private String userId;
    private String voiceChannel;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Lazily creates an empty AccountInfo so callers can read or fill it without a null check. A
     * later loadConfig with a "userConfig" key replaces this instance rather than updating it, so
     * references taken earlier no longer match the field.
     */
    public AccountInfo getUserConfig() {
        if (userConfig == null) {
            userConfig = new AccountInfo();
        }
        return userConfig;
    }

    public StatusFlags getVrConfig() {
        if (vrConfig == null) {
            vrConfig = new StatusFlags();
        }

        return vrConfig;
    }

    public TokenHolder getServerConfig() {
        if (serverConfig == null) {
            serverConfig = new TokenHolder();
        }
        return serverConfig;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVoiceChannel() {
        return voiceChannel;
    }

    public void setVoiceChannel(String voiceChannel) {
        this.voiceChannel = voiceChannel;
    }

    /**
     * Each key is applied only when present, so a partial object such as {"uuid":"a1"} changes
     * uuid alone and leaves every other field as it was. The nested configs are turned back into
     * text and parsed by JsonUtils.parseObject to get typed objects. config itself must be
     * non-null.
     */
    public void loadConfig(JSONObject config) {

        if (config.containsKey("voiceChannel")) {
            this.voiceChannel = config.getString("voiceChannel");
        }

        if (config.containsKey("versionCode")) {
            this.versionCode = config.getIntValue("versionCode");
        }

        if (config.containsKey("versionName")) {
            this.versionName = config.getString("versionName");
        }

        if (config.containsKey("uuid")) {
            this.uuid = config.getString("uuid");
        }

        if (config.containsKey("userId")) {
            this.userId = config.getString("userId");
        }

        if (config.containsKey("vrConfig")) {
            this.vrConfig = JsonUtils.parseObject(config.getJSONObject("vrConfig").toString(), StatusFlags.class);

        }

        if (config.containsKey("userConfig")) {
            this.userConfig = JsonUtils.parseObject(config.getJSONObject("userConfig").toString(), AccountInfo.class);

        }

        if (config.containsKey("serverConfig")) {
            this.serverConfig = JsonUtils.parseObject(config.getJSONObject("serverConfig").toString(), TokenHolder.class);

        }
    }

    /**
     * Does nothing while Platform has no context. Before serializing, the version fields are
     * overwritten from MyController's statics, so the stored copy records the running app's
     * version rather than whatever loadConfig last read.
     */
    public void saveConfig() {

        Context context = Platform.getInstance().getContext();
        if (context != null) {
            Log.e("Local", "saveConfig");
            this.versionCode = MyController.versionCode;
            this.versionName = MyController.versionName;
            DataUtils.writeSerializable(context, JSON.toJSONString(this), Constants.VALROTRA_CONFIG_NAME, true);
        }

    }

    @Override
    protected void onLoad(Parameter params) {

    }

    @Override
    protected void onDump() {

    }
}

/*
 * Eagerly created singleton that holds the parsed global configuration and the gift update data.
 * loadConfigs reads the global.config asset and replaces globalConfig with fastjson's parse of it.
 * getGlobalConfig returns null until loadConfigs or setGlobalConfig has run.
 */
package com.valrotra.show.modules;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.valrotra.show.model.GiftUpdateData;
import com.valrotra.show.model.GlobalConfig;

import unnamed.AssetUtils;

public class ConfigsManager {

    private static ConfigsManager instance = new ConfigsManager();

    public static ConfigsManager getInstance() {
        return instance;
    }

    private GlobalConfig globalConfig;
    private GiftUpdateData giftUpdateData;

    public GlobalConfig getGlobalConfig() {
        return globalConfig;
    }

    public void setGlobalConfig(GlobalConfig globalConfig) {
        this.globalConfig = globalConfig;
    }

    public GiftUpdateData getGiftUpdateData() {
        return giftUpdateData;
    }

    public void setGiftUpdateData(GiftUpdateData giftUpdateData) {
        this.giftUpdateData = giftUpdateData;
    }

    public void loadConfigs(Context context) {
        String jsonString = AssetUtils.readText(context, "global.config");
        // A fastjson parse exception propagates to the caller and leaves the previous globalConfig
        // in place.
        globalConfig = JSON.parseObject(jsonString, GlobalConfig.class);
    }

}

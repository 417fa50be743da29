/*
 * Shared strings: the log tag, the config file name, the API key and secret, and preference keys.
 * VALROTRA_CONFIG_NAME is the only one that is not final, so it can be reassigned at runtime.
 */
package com.valrotra.lib.modules;

public class Constants {
    public static final String TAG = "rgbvrlib";
    public static String VALROTRA_CONFIG_NAME = "valrotra.config";
    public static final String API_KEY = "YOUR_API_KEY";
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";
    public static final String KEY_DECODE_TYPE = "video_decode_type";
    public static final String KEY_SCREEN_RATIO_TYPE = "screen_ratio_type";
    public static final String KEY_GETUI_CLIENT_ID = "getui_client_id";
}

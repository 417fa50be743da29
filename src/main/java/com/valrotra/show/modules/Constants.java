/*
 * Holds app-wide static settings: a log tag, a debug and a normal server host, a debug flag and a
 * config file name.
 */
package com.valrotra.show.modules;

public class Constants {

    public static final String TAG = "Show";

    public static  String DEBUG_IP;
    public static  String NORMAL_IP;

    public static boolean DEBUG;

    static {
        DEBUG_IP = "test.server.example";
        NORMAL_IP = "server.example";
        // DataManager.debug() returns this flag.
        DEBUG = false;
    }

    public static String SHOW__CONFIG_NAME = "show.config";
}

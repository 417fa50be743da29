/*
 * Loads the ShowNative library when the class initializes; encrypt forwards to private
 * nativeEncrypt, while nativeAES is called directly.
 */
package com.valrotra.show.lib.utils;

import unnamed.Identifiable;

public class SecurityUtil implements Identifiable {

    static {
        System.loadLibrary("ShowNative");
    }


    public static native byte[] nativeAES(String rawText);

    private static native String nativeEncrypt(String text);

    public static String encrypt(String text) {
        return nativeEncrypt(text);
    }


}

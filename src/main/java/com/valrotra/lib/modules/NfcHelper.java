/*
 * Sets up NFC tag reading through Android foreground dispatch on the current top activity.
 * initNFCData checks for an enabled adapter and shows a toast when there is none. Only when an
 * adapter is found does it build the pending intent and tag filter. startNfcListener and
 * stopNfcListener then enable and disable dispatch, so both assume initNFCData has already found
 * an adapter.
 */
package com.valrotra.lib.modules;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.util.Log;

public class NfcHelper extends Module {
    private NfcAdapter nfcAdapter = null;
    private PendingIntent pi = null;
    private IntentFilter tagDetected = null;
    private boolean isNFC_support = false;

    @Override
    protected void onLoad(Parameter params) {
    }

    @Override
    protected void onDump() {
    }

    /**
     * The support flag starts true and is cleared when the adapter is missing or disabled.
     * Platform must already have a top activity, since its application context is read directly.
     */
    public void initNFCData() {
        Log.e("Android", "initNFCData ........1");
        isNFC_support = true;
        Activity topActivity = Platform.getInstance().getTopActivity();
        Log.e("Android", "initNFCData ........2");
        nfcAdapter = NfcAdapter.getDefaultAdapter(topActivity.getApplicationContext());
        Log.e("Android", "initNFCData ........3");
        if (nfcAdapter == null) {
            Log.e("Android", "initNFCData ........4");
            MyController.uiHelper.showToast("设备不支持NFC！");
            isNFC_support = false;
            Log.e("Android", "initNFCData ........5");
        } else if (!nfcAdapter.isEnabled()) {
            Log.e("Android", "initNFCData ........6");
            MyController.uiHelper.showToast("请在系统设置中先启用NFC功能！");
            isNFC_support = false;
            Log.e("Android", "initNFCData ........7");
        }
        Log.e("Android", "initNFCData ........8");
        if (isNFC_support) {
            Log.e("Android", "initNFCData ........9");
            init_NFC();
            Log.e("Android", "initNFCData ........10");
        }
    }

    private String bytesToHexString(byte[] src) {
        return bytesToHexString(src, true);
    }

    /**
     * Each byte is split into two nibbles, and the &15 masks drop the sign extension. For example,
     * (byte)0xFF widens to -1, yet >>>4 then &15 still gives 15, so {0x0A, (byte)0xFF} becomes
     * "0x0AFF". Null or empty input returns null even when a prefix was requested.
     */
    private String bytesToHexString(byte[] src, boolean withPrefix) {
        StringBuilder sb = new StringBuilder();
        if (withPrefix) {
            sb.append("0x");
        }
        if (src == null || src.length <= 0) {
            return null;
        }
        char[] buffer = new char[2];
        for (int i = 0; i < src.length; i++) {
            buffer[0] = Character.toUpperCase(Character.forDigit((src[i] >>> 4) & 15, 16));
            buffer[1] = Character.toUpperCase(Character.forDigit(src[i] & 15, 16));
            System.out.println(buffer);
            sb.append(buffer);
        }
        return sb.toString();
    }

    /**
     * Routes tags matching the TECH_DISCOVERED filter to the top activity; Android requires this
     * call while that activity is in the foreground.
     */
    public void startNfcListener() {
        Activity topActivity = Platform.getInstance().getTopActivity();
        nfcAdapter.enableForegroundDispatch(topActivity, this.pi, new IntentFilter[]{this.tagDetected}, null);
    }

    public void stopNfcListener() {
        Activity topActivity = Platform.getInstance().getTopActivity();
        nfcAdapter.disableForegroundDispatch(topActivity);
    }

    /**
     * The intent targets the top activity's own class with SINGLE_TOP, so a discovered tag is
     * delivered to the running instance instead of starting a new one.
     */
    private void init_NFC() {
        Activity topActivity = Platform.getInstance().getTopActivity();
        Intent intent = new Intent(topActivity, topActivity.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.pi = PendingIntent.getActivity(topActivity, 0, intent, 0);
        this.tagDetected = new IntentFilter("android.nfc.action.TECH_DISCOVERED");
        this.tagDetected.addCategory("android.intent.category.DEFAULT");
    }
}

/*
 * A module that, when loaded, collects OS, display, network, telephony, hardware and app-version
 * details into public String fields. It exposes them as maps: one built by reflection over all
 * public String fields, and a short one with only udid and a freshly read connection type. The
 * fields stay null until onLoad has run. udid is an MD5 of the collected IMEI and Android ID plus
 * the build serial, so it depends on init setting those fields first.
 */
package com.valrotra.lib.modules;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.conn.util.InetAddressUtils;

import unnamed.Logger;
import unnamed.Md5Utils;
import unnamed.SdkPreferences;

/**
 * 设备信息
 */
public class DevicePrivacy extends Module implements IProguardFree {
    /**
     * Fills every field from the kernel's context when the module loads; onDump is empty, so the
     * fields keep their values afterwards.
     */
    @Override
    protected void onLoad(Parameter iniData) {
        init(kernel.getContext());
    }

    @Override
    protected void onDump() {

    }

    /** app 版本 版本号_版本号(1.3.0_3) */
    public String app_version;
    /** 操作系统名称 Android */
    public String os_name;
    /** 操作系统版本号 4.4 */

    public String os_version;
    /** 操作系统语言 */
    public String os_lang;
    /** IP地址192.168.100.1 */

    public String ip;

    /** MAC地址FF：8D：98：BB：00：GG */
    public String mac;

    /** 连接类型 */

    public String connection_type;

    /** 屏幕分辨率 */
    public String screen_resolution;
    /** 移动运营商中国移动 */
    public String mobile_operator;

    /** 运营商电信 */
    public String carrier;

    /** 厂商三星 */
    public String brand;

    /** 制造商华为 */
    public String manufacturer;
    /** 机型 */
    public String model;

    /** 硬件设备号 */
    public String imei;

    /** 手机卡识别号 */
    public String imsi;

    /** AndroidId */
    public String android_id;
    /** 设备序列号 */
    public String device_serial;

    /**App唯一标识 */
    public String udid;

    /** 国家代码 CN */
    public String country;

    /** 个推 Client ID */
    public String getui_client_id;

    /**
     * 获取简单的全部设备信息
     */
    public Map<String,String> getSimpledevicePrivacy() {
        Map<String, String> map = new HashMap<String, String>();



        // udid is the cached value from init, but the connection type is queried again on each
        // call through the Platform context, so it can differ from the connection_type field.
        map.put("udid", this.udid);
        map.put("connection_type", this.getConnectionType());

        return map;
    }

    /**
     * 获取全部设备信息
     */
    public Map<String,String> getTotaldevicePrivacy() {
        Map<String, String> map = new HashMap<String, String>();

        try {
            // getFields returns every public field, inherited ones included, and each
            // String-valued one becomes a key named after the field; null fields fail the
            // instanceof test and are left out.
            Field[] tempField = this.getClass().getFields();
            for (Field field : tempField) {
                Object o = field.get(DevicePrivacy.this);
                if (o instanceof String) {
                    map.put(field.getName(), o == null ? "" : (String) o);
                }
            }

        } catch (Exception e) {
            // If reflection fails partway, the entries gathered so far are still returned.
            Logger.logException(e);
            Logger.d("devicePrivacy", "Make devicePrivacyMap Failed.");
        }

        return map;
    }


    @SuppressLint("NewApi")
    private void init(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        WifiManager wIFiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);

        ConnectivityManager mgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no active network, which yields "NO_NETWORK" below.
        NetworkInfo activeNetInfo = mgr.getActiveNetworkInfo();

        // 获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);

        this.os_name = "Android";
        this.os_version = android.os.Build.VERSION.RELEASE;
        this.os_lang = Locale.getDefault().getLanguage();
        this.ip = getLocalIpAddress();
        this.mac = wIFiManager.getConnectionInfo().getMacAddress();
        this.connection_type = activeNetInfo == null ? "NO_NETWORK"
                : activeNetInfo.getTypeName();

        // Height, width and density in that order, for example "1920x1080x480"; height and width
        // depend on the current orientation.
        this.screen_resolution = ""
                + windowManager.getDefaultDisplay().getHeight() + "x"
                + windowManager.getDefaultDisplay().getWidth() + "x"
                + dm.densityDpi;

        this.mobile_operator = telephonyManager.getSimOperatorName();
        this.carrier = telephonyManager.getNetworkOperatorName();

        this.brand = Build.BRAND;
        this.manufacturer = Build.MANUFACTURER;
        this.model = Build.MODEL;

        // These may return null without a SIM; without the phone permission the getters throw a
        // SecurityException, and both stay null.
        try {
            this.imei = telephonyManager.getDeviceId();
            this.imsi = telephonyManager.getSubscriberId();
        } catch (SecurityException e) {
            Logger.logException(e);
        }

        this.android_id = Settings.Secure
                .getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Build.SERIAL is read on API 9 and above, otherwise "NO_SERIAL" is used.
        this.device_serial = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? Build.SERIAL
                : "NO_SERIAL");

        this.country = telephonyManager.getSimCountryIso();
        // Must run after imei and android_id are set, because generateUDID reads those fields.
        this.udid = generateUDID();

        String tempClientId = SdkPreferences.getString(Constants.KEY_GETUI_CLIENT_ID);

        // A null or empty stored client id becomes ""; otherwise the preference is read a second
        // time.
        this.getui_client_id = TextUtils.isEmpty(tempClientId) ? "" : SdkPreferences.getString(Constants.KEY_GETUI_CLIENT_ID);
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // For example, versionName "1.3.0" and versionCode 3 give "1.3.0_3"; if the package
            // lookup fails, app_version stays null.
            this.app_version = pi.versionName + "_" + pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
        }

    }

    /**
     * 获取连接类型
     */
    private String getConnectionType() {
        ConnectivityManager mgr = (ConnectivityManager) Platform.getInstance()
                .getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = mgr.getActiveNetworkInfo();
        return activeNetInfo == null ? "NO_NETWORK" : activeNetInfo
                .getTypeName();
    }

    /**
     * 获取本地地址
     */
    private String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Returns the first non-loopback IPv4 address in interface enumeration order,
                    // skipping IPv6; if none is found or a SocketException occurs, the result is
                    // "UNKNOWN_IP".
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipAddress = inetAddress.getHostAddress();
                        if (InetAddressUtils.isIPv4Address(ipAddress)) {
                            return ipAddress;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return "UNKNOWN_IP";
    }

    /**
     * 获取唯一设备号
     *
     * <p>
     * UDID = MD5($IMEI . $AndroidId . $序列号)
     * </p>
     */
    @SuppressLint("NewApi")
    protected String generateUDID(){
        StringBuilder builder = new StringBuilder();
        // StringBuilder appends a null String as "null", so with imei null, android_id "abc" and
        // serial "XYZ", the hash is taken over "nullabcXYZ".
        builder.append(this.imei);
        builder.append(this.android_id);
        builder.append(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? Build.SERIAL
                : "NO_SERIAL");
        return Md5Utils.md5(builder.toString());
    }
}

/*
 * Holds the platform's startup settings. These are the debug, sandbox and crash-report switches,
 * the app name and version, and id and secret pairs for sharing, WeChat, push, payment and
 * analytics services. ShowPlatform.loadConfig fills an instance by turning the attributes of
 * ShowConfig.xml into properties through fastjson. Each getter and setter name must therefore
 * match an attribute name for that value to be loaded. ShowPlatform then reads the sandbox flag to
 * choose between the production and sandbox payment credentials, and reads the TalkingData id when
 * it initializes analytics.
 */
package unnamed;

import com.valrotra.lib.modules.IProguardFree;

import java.util.ArrayList;
import java.util.List;

/**
 * 剧场配置
 */
public class PlatformConfig implements IProguardFree {

    private boolean debug; // 调试模式的开关

    private String shareAppId;
    private String shareAppSecret;
    private String wxAppId;
    private String wxAppSecret;

    private String pushAppId;
    private String pushAppSecret;
    private String pushExtra;
    /**
     * The prod pair is what setupBeeCloud passes to BeeCloud when sandbox is false.
     */
    private String prodAppId; // 支付相关
    private String prodAppSecret;

    /**
     * Used instead of the prod pair when sandbox is true.
     */
    private String sandboxAppId;
    private String sandboxAppSecret;

    public boolean getDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getShareAppId() {
        return shareAppId;
    }

    public void setShareAppId(String shareAppId) {
        this.shareAppId = shareAppId;
    }

    public String getShareAppSecret() {
        return shareAppSecret;
    }

    public void setShareAppSecret(String shareAppSecret) {
        this.shareAppSecret = shareAppSecret;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public String getWxAppSecret() {
        return wxAppSecret;
    }

    public void setWxAppSecret(String wxAppSecret) {
        this.wxAppSecret = wxAppSecret;
    }


    private boolean reportCrash; // 上报崩溃开关

    /**
     * Stays null until the first addRegisteredClass call. getRegisteredClasses therefore returns
     * null, not an empty list, when nothing has been registered.
     */
    private List<Class<?>> registeredClasses;

    public boolean getReportCrash() {
        return reportCrash;
    }

    public void setReportCrash(boolean reportCrash) {
        this.reportCrash = reportCrash;
    }

    public List<Class<?>> getRegisteredClasses() {
        return registeredClasses;
    }

    public void addRegisteredClass(Class<?> cls) {
        // The list is created on first use. Adding the same class twice stores it twice, and
        // insertion order is kept.
        if (registeredClasses == null) {
            registeredClasses = new ArrayList<Class<?>>();
        }
        registeredClasses.add(cls);
    }

    /**
     * setupBeeCloud reads this flag to pick the credential pair. The default of false selects
     * production.
     */
    private boolean sandbox;

    public boolean getSandbox() {
        return sandbox;
    }

    public void setSandbox(boolean sandbox) {
        this.sandbox = sandbox;
    }

    private String appName;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    private String appVersion;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPushAppId() {
        return pushAppId;
    }

    public void setPushAppId(String pushAppId) {
        this.pushAppId = pushAppId;
    }

    public String getPushAppSecret() {
        return pushAppSecret;
    }

    public void setPushAppSecret(String pushAppSecret) {
        this.pushAppSecret = pushAppSecret;
    }

    public String getPushExtra() {
        return pushExtra;
    }

    public void setPushExtra(String pushExtra) {
        this.pushExtra = pushExtra;
    }

    private String analyticsKey;

    public String getAnalyticsKey() {
        return analyticsKey;
    }

    public void setAnalyticsKey(String analyticsKey) {
        this.analyticsKey = analyticsKey;
    }

    /**
     * Passed to TCAgent.init, together with the channel id, when the platform initializes.
     */
    private String talkingDataAppId;
    public String getTalkingDataAppId() {
        return talkingDataAppId;
    }

    public void setTalkingDataAppId(String talkingDataAppId) {
        this.talkingDataAppId = talkingDataAppId;
    }

    public String getProdAppSecret() {
        return prodAppSecret;
    }

    public void setProdAppSecret(String prodAppSecret) {
        this.prodAppSecret = prodAppSecret;
    }

    public String getProdAppId() {
        return prodAppId;
    }

    public void setProdAppId(String prodAppId) {
        this.prodAppId = prodAppId;
    }

    public String getSandboxAppId() {
        return sandboxAppId;
    }

    public void setSandboxAppId(String sandboxAppId) {
        this.sandboxAppId = sandboxAppId;
    }

    public String getSandboxAppSecret() {
        return sandboxAppSecret;
    }

    public void setSandboxAppSecret(String sandboxAppSecret) {
        this.sandboxAppSecret = sandboxAppSecret;
    }

}

/*
 * Sets up the platform's third-party services and exposes them through static methods backed by a
 * single instance. initialize2 must run first. It initializes Platform, builds the instance with
 * the config and a PaymentManagerImpl, then sets the BeeCloud credentials, starts a background
 * thread, and initializes TalkingData and push. The activity lifecycle methods forward events to
 * Platform. pay and payWithType go through the instance and throw if initialize2 has not run or
 * release2 has cleared it. loadConfig reads ShowConfig.xml from assets into a PlatformConfig that
 * callers can pass to initialize2.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.beecloud.BeeCloud;

import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.PushManager;
import com.valrotra.lib.model.PayOrderRequest;
import com.valrotra.lib.modules.IProguardFree;
import com.valrotra.lib.modules.IResponse;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Parameter;
import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.pay.IPaymentManager;
import com.tendcloud.tenddata.TCAgent;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 剧场平台
 */
public class ShowPlatform implements IProguardFree {

    /**
     * Set only by initialize2 and cleared by release2. getInstance refuses to return it while it
     * is null.
     */
    protected static ShowPlatform instance;

    private PlatformConfig config;
    protected IPaymentManager paymentManager;

    protected ShowPlatform(PlatformConfig config) {
        this.config = config;
        paymentManager = new PaymentManagerImpl();

    }

    private void setupBeeCloud() {
        try {
            // Picks the credential pair from the sandbox flag. Any Throwable is printed and
            // ignored, so initialization continues without payment credentials.
            if (config.getSandbox()) {
                BeeCloud.setAppIdAndSecret(config.getSandboxAppId(),
                        config.getSandboxAppSecret());
            } else {
                BeeCloud.setAppIdAndSecret(config.getProdAppId(),
                        config.getProdAppSecret());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initPush(Context context) {
        PushManager.getInstance().initialize(context);
    }

    private void initTalkingData(Context context) {
        TCAgent.init(context, this.config.getTalkingDataAppId(), MyController.channelId);
        // Turns on TalkingData's reporting of uncaught exceptions.
        TCAgent.setReportUncaughtExceptions(true);
    }

    /**
     * Throws RuntimeException rather than returning null, so pay and payWithType fail at once
     * before initialization or after release.
     */
    private static ShowPlatform getInstance() {
        if (instance == null) {
            throw new RuntimeException("ShowPlatform has not init.");
        }
        return instance;
    }

    public static void initialize2(Context context, PlatformConfig config) {
        // Platform receives the same config, plus an empty Parameter, before any service of this
        // class is set up.
        Platform.getInstance().initialize(context, new Parameter(), config);
        instance = new ShowPlatform(config);
        instance.setupBeeCloud();
        // Passes true, so startBackgroundThread starts its thread on every initialization.
        instance.startBackgroundThread(true);
        instance.initTalkingData(context);

        instance.initPush(context);
    }

    /**
     * Releases Platform and drops the instance. After this, pay and payWithType throw until
     * initialize2 runs again.
     */
    public static void release2() {
        Platform.getInstance().release();
        if (instance != null) {
            instance = null;
        }

    }

    public static void onActivityStart2(Activity activity) {
        Platform.getInstance().onActivityStart(activity);
    }

    public static void onActivityStop2(Activity activity) {
        // A null Platform instance is only logged here, and the next line still calls through it.
        if (Platform.getInstance() == null) {
            Log.e("ShowPlatform onStop", "Platform.getInstance is null");
        }
        Platform.getInstance().onActivityStop(activity);
    }

    public static void onActivityPause2(Activity activity) {
        Platform.getInstance().onActivityPause(activity);
    }

    public static void onActivityResume2(Activity activity) {
        Platform.getInstance().onActivityResume(activity);
    }

    public static void onActivityResult2(Activity activity, int requestCode,
                                        int resultCode, Intent data) {
        Platform.getInstance().onActivityResult(activity, requestCode,
                resultCode, data);
    }

    protected void startBackgroundThread(boolean enable) {
        if (!enable) {
            return;
        }
        Thread thread = new Thread() {
            @Override
            public void run() {
            }
        };
        thread.start();
    }


    /**
     * 支付
     */
    public static void pay(Activity activity, PayOrderRequest request, IResponse<PayResult> call) {
        getInstance().paymentManager.pay(activity, request, call);
    }

    /**
     * 按指定支付方式支付
     */
    public static void payWithType(PayOrderRequest request, IPaymentManager.PaymentTypeDef type) {
        getInstance().paymentManager.payWithType(request, type);
    }

    /**
     * The settings shipped in ShowConfig.xml: each RunConfig attribute sets the PlatformConfig
     * property of the same name.
     */
    public static PlatformConfig loadConfig(Context context) {
        // The attribute map is wrapped in a fastjson JSONObject and converted to PlatformConfig.
        // String values are cast to each property's type, so debug="true" becomes the boolean
        // true.
        return new JSONObject(loadRunConfig(context)).toJavaObject(PlatformConfig.class);
    }

    private static Parameter loadRunConfig(Context context) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            InputStream inputStream = context.getAssets().open(
                    "ShowConfig.xml");
            xpp.setInput(inputStream, "UTF-8");

            Parameter runConfig = new Parameter();
            int eventType = xpp.getEventType();
            // Checks the current event, copies every attribute of each RunConfig start tag into
            // runConfig, then advances with next. Other tags and their attributes are ignored.
            while (eventType != xpp.END_DOCUMENT) {
                eventType = xpp.getEventType();
                if (eventType == xpp.START_TAG) {
                    String tag = xpp.getName();
                    if (tag.equals("RunConfig")) {
                        int attrCount = xpp.getAttributeCount();
                        for (int i = 0; i < attrCount; i++) {
                            String key = xpp.getAttributeName(i);
                            String value = xpp.getAttributeValue(i);
                            runConfig.put(key, value);
                        }

                    }
                }
                xpp.next();
            }

            return runConfig;
        } catch (Exception e) {
            Logger.logException(e);
            throw new RuntimeException("Cannot init RunConfig from XML.");
        }
    }

}

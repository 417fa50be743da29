package com.valrotra.show;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;
import com.valrotra.lib.model.NativeCallbackResult;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.ui.custom.ImageEdittextImage;

import stubserver.StubServer;
import unnamed.LoginRequest;
import unnamed.RegisterRequest;
import unnamed.SdkPreferences;
import unnamed.ShowPlatform;

/**
 * Base of the app's tests: the application starts as the manifest names it, against the stub
 * server that the shipped settings point at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server for the whole JVM: the static field outlives each test class, so later
        // classes reuse it.
        if (server == null) {
            // A free port, so that several test runs on one machine don't meet.
            server = StubServer.start(0);
        }
    }

    @Before
    public void freshPreferences() throws Exception {
        // SdkPreferences keeps the store of the first application of the JVM; each test has its own.
        Field prefs = SdkPreferences.class.getDeclaredField("PREFS");
        // PREFS is private, so reflection replaces it.
        prefs.setAccessible(true);
        // A store of this test's application, so no value carries over from an earlier test.
        prefs.set(null, RuntimeEnvironment.getApplication().getSharedPreferences("rgbvrsdk_config", Context.MODE_PRIVATE));
        // Points the WeChat app id at the server's port before every test.
        Platform.getInstance().getShowSetting().setWxAppId(String.valueOf(server.getPort()));
    }

    @After
    public void releasePlatform() {
        // Pending main-thread work runs before the platform is released.
        ShadowLooper.idleMainLooper();
        ShowPlatform.release2();
    }

    /** Runs the main looper until the condition holds, as the background requests answer. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten seconds in all, checked about every 10 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling delivers the answers that request threads posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs whatever the answer that met the condition posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers the name when it is new and logs it in, taking the answer as LoginFragment's
     * handleLoginResult does; returns the active user.
     */
    protected static User logIn(final String name, final String password) throws Exception {
        // Registers only names the server doesn't know; a failed registration throws from its
        // callback.
        if (server.getAccount(name) == null) {
            final boolean[] done = new boolean[1];
            new RegisterRequest(name, password, "") {
                protected void onSuccess(Result result) { done[0] = true; }
                protected void onFailed(int code, String message) { throw new AssertionError(message); }
            }.connect();
            waitFor(() -> done[0]);
        }
        final String[] data = new String[1];
        new LoginRequest(name, password) {
            protected void onSuccess(Result result) { data[0] = result.getJsonData().getString("data"); }
            protected void onFailed(int code, String message) { throw new AssertionError(message); }
        }.connect();
        waitFor(() -> data[0] != null);
        User user = JSON.parseObject(data[0], User.class);
        // Password and user type are set as handleLoginResult sets them, before the user is made
        // active.
        user.setPassword(password);
        user.setUserType(User.UserTypeDef.NORMAL.toString());
        MyController.userCenter.notifyUserInfo(user);
        return user;
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles so that handlers posted by the click run before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    protected static void type(Activity activity, int id, String text) {
        ((ImageEdittextImage) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the toast, then clears it, so that the same text can be awaited again. */
    protected static void toast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Cleared after the match, so a later toast() waits for a new toast and not this one.
        ShadowToast.reset();
    }

    /** The messages that reached the engine's scene, read from the lines the engine stand-in logs. */
    protected static List<String> toEngine() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith("Scene.onNativeCallback(")) {
                // Strips the call prefix and the closing parenthesis:
                // "Scene.onNativeCallback({…})" gives "{…}".
                messages.add(item.msg.substring("Scene.onNativeCallback(".length(), item.msg.length() - 1));
            }
        }
        return messages;
    }

    /** The last message that reached the engine's scene. */
    protected static NativeCallbackResult lastToEngine() {
        List<String> sent = toEngine();
        // Throws when nothing has reached the engine, since the index is then -1.
        return JSON.parseObject(sent.get(sent.size() - 1), NativeCallbackResult.class);
    }

    protected static <T extends Activity> T start(Class<T> clazz) {
        return Robolectric.buildActivity(clazz).setup().get();
    }

    /** The activity that the given one started last, created and resumed. */
    protected static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A start made through the application context is not recorded on the activity's shadow.
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        try {
            // The class is taken from the intent, so screens from any package can be built.
            Class<? extends Activity> clazz = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(clazz, intent);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}

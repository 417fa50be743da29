/*
 * Walks the launcher flow once, as a user would, against a stub server on its default port that is
 * stopped in a finally block. The path goes splash, then each guide page, login, registration,
 * login again, the main screen and its My tab, and finally a second launch. Every screen passed to
 * save is drawn into a PNG named by an increasing counter, so the files sort in the order shown.
 * Time is moved by idling the main looper for fixed virtual spans, with real sleeps wherever
 * stub-server replies must arrive first.
 */
package com.valrotra.show;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.valrotra.lib.ui.custom.ImageEdittextImage;

import stubserver.StubServer;

/**
 * The start command (README): the manifest's launcher activity started as a user starts the app,
 * against the stub server on its shipped port, in the same JVM. Each screen it shows is saved as
 * target/screens/NN-name.png. Not one of the tests: run it with
 * {@code mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Counts saved screens and is incremented before each save, so the first file is
     * 01-splash.png.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(StubServer.DEFAULT_PORT);
        try {
            run();
        } finally {
            // Stopping in finally frees the port even when a step of the walk fails.
            server.stop();
        }
    }

    private void run() throws Exception {
        // The launch intent is the manifest's launcher entry, the same one a home screen would
        // use.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = open(launch);
        save(splash, "splash");
        // Two seconds of looper time lets the splash move on to its next screen.
        idle(2000);
        Activity guide = next(splash);
        save(guide, "guide");
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_user_guide);
        // Page 0 was already saved above, so the loop starts at page 1 and saves each page after a
        // second of idling.
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
            idle(1000);
            save(guide, "guide");
        }
        guide.findViewById(R.id.btn_enter).performClick();
        // idle(0) runs tasks already posted without moving the clock forward.
        idle(0);
        Activity login = next(guide);
        save(login, "login");

        login.findViewById(R.id.ll_register).performClick();
        idle(0);
        type(login, R.id.clet_register_input_username, "visitor1");
        type(login, R.id.clet_register_input_password, "secret1");
        type(login, R.id.clet_register_input_repassword, "secret1");
        save(login, "register");
        login.findViewById(R.id.clbt_register).performClick();
        // Registration is answered by the stub server on another thread, so real time must pass
        // before the reply can be handled.
        waitAndIdle();
        type(login, R.id.clet_login_input_password, "secret1");
        save(login, "login");
        login.findViewById(R.id.clbt_login_login).performClick();
        waitAndIdle();
        Activity main = next(login);
        save(main, "main");
        main.findViewById(R.id.ll_my).performClick();
        waitAndIdle();
        save(main, "main-my");

        // The next start: the guide is done and the login saved.
        splash = open(launch);
        save(splash, "splash");
        idle(2000);
        Activity again = next(splash);
        // The screen is named by its class, since this step does not fix which screen opens.
        save(again, again.getClass().getSimpleName());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the stub server answer, then runs what the answers posted. */
    private static void waitAndIdle() throws InterruptedException {
        // Thirty rounds of 100 ms real sleep plus 100 ms looper time: about 3 s of each.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            idle(100);
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((ImageEdittextImage) activity.findViewById(id)).setText(text);
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the manifest component is not an Activity.
        Class<? extends Activity> clazz = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(clazz, intent).setup().get();
        idle(0);
        return activity;
    }

    /** The screen that the given one starts next, waiting up to 10 s for it; or null. */
    private static Activity next(Activity from) throws Exception {
        // Polls up to 100 times at 100 ms real and 100 ms looper time each, about 10 s, then fails
        // with the opener's name.
        Intent intent = shadowOf(from).getNextStartedActivity();
        for (int i = 0; intent == null && i < 100; i++) {
            Thread.sleep(100);
            idle(100);
            intent = shadowOf(from).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
        }
        return open(intent);
    }

    private void save(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        android.util.DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The decor view is measured and laid out at exactly the display's pixels: 360dp by 640dp
        // at xhdpi's 2x gives 720x1280.
        view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // "%02d" pads the counter, so the third save becomes 03-login.png; past 99 the number
        // simply grows to three digits.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file);
    }
}

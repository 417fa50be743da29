/*
 * These tests cover the app's start as a user meets it: the splash, a four-page guide turned by
 * simulated swipes, and the login and register tabs. They check that a later start skips the guide
 * and that a start without network goes to login. They also check that failed HTTP replies do not
 * block later requests and that every manifest activity opens without throwing. Screens are
 * followed through the intents each one starts, with the main looper idled to move virtual time.
 */
package com.valrotra.show;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.valrotra.show.activities.LoginActivity;
import com.valrotra.show.activities.SplashActivity;
import com.valrotra.show.activities.UserGuideActivity;

import com.valrotra.lib.model.Result;

import unnamed.LoginFragment;
import unnamed.LoginRequest;
import unnamed.ServerUrls;
import unnamed.SdkPreferences;

/** The app's start as a user meets it, and every screen of the manifest opening. */
public class StartJobsTest extends AppTest {

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger dragging the pager from right to left. */
    private static void swipeLeft(ViewPager pager) {
        // The drag starts at 80% of the width at mid-height. Five moves step 12% each to 20%, and
        // the finger lifts there after 60 ms: a 60% leftward drag.
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f, x = pager.getWidth() * 0.8f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * pager.getWidth() * 0.12f, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - pager.getWidth() * 0.6f, y, 0));
        // A second of looper time lets the pager settle on the new page.
        idle(1000);
    }

    private static Activity guideToLogin() {
        Activity splash = start(SplashActivity.class);
        idle(0);
        UserGuideActivity guide = (UserGuideActivity) next(splash);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_user_guide);
        View enter = guide.findViewById(R.id.btn_enter);
        // There are four pages: the enter button stays GONE on pages 0 to 2 and turns VISIBLE only
        // on page 3.
        assertEquals(4, pager.getAdapter().getCount());
        for (int page = 1; page <= 3; page++) {
            assertEquals(View.GONE, enter.getVisibility());
            swipeLeft(pager);
            // Each swipe moves exactly one page, so after the swipe the current item equals the
            // loop counter.
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        idle(0);
        return next(guide);
    }

    @Test
    public void firstStartShowsSplashThenGuideThenLoginTabs() {
        Activity login = guideToLogin();
        View loginName = login.findViewById(R.id.clet_login_input_username);
        View registerName = login.findViewById(R.id.clet_register_input_username);
        assertTrue(loginName.isShown() && !registerName.isShown());
        login.findViewById(R.id.ll_register).performClick();
        // Pending fragment transactions are run now, so the tab switch takes effect before isShown
        // is checked.
        login.getFragmentManager().executePendingTransactions();
        assertTrue(registerName.isShown() && !loginName.isShown());
        login.findViewById(R.id.ll_login).performClick();
        login.getFragmentManager().executePendingTransactions();
        assertTrue(loginName.isShown() && !registerName.isShown());
    }

    @Test
    public void nextStartSkipsTheGuide() {
        // Walking the guide once marks it done for the start that follows.
        guideToLogin();
        Activity splash = start(SplashActivity.class);
        idle(0);
        // Right after start the splash has opened nothing and shows only its own content.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNotNull(splash.findViewById(android.R.id.content));
        // After 1600 ms of looper time the splash goes straight to login, with no guide.
        idle(1600);
        assertTrue(next(splash) instanceof LoginActivity);
    }

    @Test
    public void startWithoutNetworkGoesToLogin() throws Exception {
        logIn("offline1", "secret1");
        // A saved normal login state with stored credentials is set up, and the checks below show
        // the splash still goes to login while the network reports disconnected.
        SdkPreferences.saveString(LoginFragment.LOGIN_STATE, LoginFragment.LOGIN_NORMAL);
        SdkPreferences.saveString(LoginFragment.KEY_USER_ID, "offline1");
        SdkPreferences.saveString(LoginFragment.KEY_PASSWORD, "secret1");
        guideToLogin();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are the detailed state, the wifi type, subtype 0, available true, and the
        // coarse state DISCONNECTED.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        Activity splash = start(SplashActivity.class);
        idle(1600);
        assertTrue(next(splash) instanceof LoginActivity);
    }

    /** Replies other than 200 give their pooled connection back: later requests still get through. */
    @Test
    public void serverErrorsLeaveTheClientUsable() throws Exception {
        logIn("errors1", "secret1");
        // One slot per request; a slot stays null until that request's callback fills it.
        final String[] got = new String[4];
        for (int i = 0; i < got.length; i++) {
            final int n = i;
            LoginRequest request = new LoginRequest("errors1", "secret1") {
                protected void onSuccess(Result result) { got[n] = "ok"; }
                protected void onFailed(int code, String message) { got[n] = String.valueOf(code); }
            };
            // The first three requests go to a path the server lacks; the fourth keeps its normal
            // address and must still succeed.
            if (i < 3) {
                request.setRequestAddress(ServerUrls.getShowServerUrl() + "no/such/path");
            }
            request.connect();
            // Each request is awaited before the next is sent, so they run strictly one after
            // another.
            waitFor(() -> got[n] != null);
        }
        // Each failed request reports code 4 through onFailed, and the fourth reports success.
        assertArrayEquals(new String[] {"4", "4", "4", "ok"}, got);
    }

    @Test
    public void everyActivityOfTheManifestOpens() throws Exception {
        logIn("opener1", "secret1");
        ActivityInfo[] all = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // More than 40 activities guards against the manifest query returning too few to mean
        // anything.
        assertTrue(all.length > 40);
        for (ActivityInfo info : all) {
            try {
                // Each activity is created, started and resumed. Two seconds of looper time, a 200
                // ms real sleep and one more idle then let its background replies run. Any
                // throwable is rethrown with the activity's name.
                Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class)).setup();
                idle(2000);
                Thread.sleep(200);
                idle(0);
            } catch (Throwable e) {
                throw new AssertionError(info.name, e);
            }
        }
    }
}

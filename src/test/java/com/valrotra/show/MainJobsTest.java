package com.valrotra.show;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.modules.Constants;
import com.valrotra.lib.modules.LocalCache;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.modules.VrHelper;
import com.valrotra.lib.ui.pull.PullToRefreshRecyclerView;
import com.valrotra.show.activities.HotWebViewActivity;
import com.valrotra.show.activities.MainActivity;
import com.valrotra.show.activities.OpenActivity;
import com.valrotra.show.activities.StartActivity;
import com.valrotra.show.activities.WealthLevelActivity;
import com.valrotra.show.modules.DataManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.DataUtils;
import unnamed.SdkPreferences;

public class MainJobsTest extends AppTest {

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void answer(int button) {
        dialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The main screen after login, past the first-start guide. */
    private MainActivity main(String user) throws Exception {
        logIn(user, "pw");
        SdkPreferences.saveBoolean("HAS_WARN_PERMISSION", true);
        return start(MainActivity.class);
    }

    private static RecyclerView anchorList(MainActivity main) {
        Fragment live = main.getSupportFragmentManager().findFragmentByTag("tab0");
        return ((PullToRefreshRecyclerView) live.getView().findViewById(R.id.fragment_live_rv)).getRefreshableView();
    }

    /** The list row showing the anchor's name. */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_name);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void mainScreenSwitchesTabsAsksTheGuideOnceAndHearsTheHeadset() throws Exception {
        logIn("main1", "pw");
        MainActivity main = start(MainActivity.class);
        assertEquals(main, BaseActivity.mainActivityClazz == MainActivity.class ? main : null);
        answer(DialogInterface.BUTTON_POSITIVE);            // voice guide: OK
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        answer(DialogInterface.BUTTON_NEGATIVE);            // input device guide: none
        assertTrue(VrHelper.isGaze());
        LocalCache saved = new LocalCache();
        saved.loadConfig(JSON.parseObject((String) DataUtils.readSerializable(main, Constants.VALROTRA_CONFIG_NAME, true)));
        assertTrue(saved.getVrConfig().getEnabled());

        ShadowAlertDialog.reset();
        start(MainActivity.class);
        assertNull(dialog());

        Fragment live = main.getSupportFragmentManager().findFragmentByTag("tab0");
        Fragment my = main.getSupportFragmentManager().findFragmentByTag("tab1");
        assertTrue(live.isVisible());
        main.findViewById(R.id.ll_my).performClick();
        assertTrue(my.isVisible());
        assertFalse(live.isVisible());
        main.findViewById(R.id.ll_anchor).performClick();
        assertTrue(live.isVisible());

        main.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        ShadowLooper.idleMainLooper();
        assertTrue(MyController.vrPlugin.isHeadSetPlugConnected());
        main.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        ShadowLooper.idleMainLooper();
        assertFalse(MyController.vrPlugin.isHeadSetPlugConnected());
    }

    @Test
    public void liveListShowsAnchorsReloadsOnPullAndOpensBanners() throws Exception {
        server.live.addAnchor("annie", true, 900, 0);
        server.live.addNotice("1", "News", "file:///android_asset/html/help.html");
        server.live.addNotice("2", "Levels", WealthLevelActivity.class.getName());
        MainActivity main = main("live1");
        RecyclerView list = anchorList(main);
        waitFor(() -> row(list, "annie") != null);

        server.live.addAnchor("bella", false, 1, 0);
        PullToRefreshRecyclerView pull = (PullToRefreshRecyclerView) list.getParent();
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 600, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
        waitFor(() -> row(list, "bella") != null);

        ViewGroup pager = (ViewGroup) list.getChildAt(0).findViewById(R.id.vp_hot_news);
        java.util.Set<String> opened = new java.util.HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            ShadowLooper.idleMainLooper();
            opened.add(next(main).getClass().getSimpleName());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("HotWebViewActivity", "WealthLevelActivity")), opened);
    }
}

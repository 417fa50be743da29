/*
 * Drives the main screen and the screens around it end to end under Robolectric, against the test
 * server: logging in, the first-start guide dialogs, switching tabs, the anchor list and its
 * banners, entering rooms, the VR screen and its engine messages, opening videos from other apps,
 * quitting with back, push broadcasts, and checking for and downloading updates. Small static
 * helpers fetch the newest alert dialog and press one of its buttons, and find the live tab's list
 * and an anchor's row by the name it shows. Each test seeds the server first and only then logs in
 * and starts screens, so whatever a screen loads on start comes from the seeded data. After each
 * test the published release goes back to the app's own version.
 */
package com.valrotra.show;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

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
import com.valrotra.show.activities.SettingsActivity;
import com.valrotra.net.download.DownloadService;
import com.valrotra.show.activities.StartActivity;
import com.valrotra.show.activities.WealthLevelActivity;
import com.valrotra.lib.modules.NetStateHelper;
import com.valrotra.show.broadcastreciver.GTPushReciver;
import com.valrotra.show.modules.ConfigsManager;
import com.valrotra.show.modules.DataManager;
import com.valrotra.show.modules.ResourceManager;
import com.valrotra.show.modules.ShowHelper;

import java.util.concurrent.TimeUnit;


import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.iflytek.cloud.SpeechRecognizer;

import unnamed.DataUtils;
import unnamed.FileMd5;
import unnamed.SdkPreferences;

public class MainJobsTest extends AppTest {

    /**
     * Robolectric records each alert dialog that is shown, and this returns the most recent one.
     * It is null after ShadowAlertDialog.reset() if no dialog has been shown since.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void answer(int button) {
        // The dialog's button handling is queued on the main looper, so the looper is idled before
        // the caller reads the next dialog or started activity.
        dialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The main screen after login, past the first-start guide. */
    private MainActivity main(String user) throws Exception {
        logIn(user, "pw");
        // With this flag saved before start, the first-start guide dialogs stay hidden. The first
        // test leaves it unset so that it can answer them.
        SdkPreferences.saveBoolean("HAS_WARN_PERMISSION", true);
        return start(MainActivity.class);
    }

    private static RecyclerView anchorList(MainActivity main) {
        // The live tab is the fragment tagged tab0, and the first test shows that tab1 is the my
        // tab. The anchor RecyclerView sits inside the PullToRefreshRecyclerView wrapper.
        Fragment live = main.getSupportFragmentManager().findFragmentByTag("tab0");
        return ((PullToRefreshRecyclerView) live.getView().findViewById(R.id.fragment_live_rv)).getRefreshableView();
    }

    /** The list row showing the anchor's name. */
    private static View row(RecyclerView list, String name) {
        // Only rows currently attached as children are searched, so a row that is not bound yet
        // comes back null. Tests call this inside waitFor until the data has arrived.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_name);
            // The null check skips children that have no name view, such as the banner row at
            // position 0. contentEquals compares directly against the CharSequence.
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @After
    public void noNewerVersion() {
        // Publishing the app's own version name and code, with a one-byte package and an empty
        // checksum, is the no-update case. The last test sets the same case before its
        // newest-version check.
        server.live.publish(MyController.versionName, MyController.versionCode, "Same", new byte[1], "");
    }

    @Test
    public void mainScreenSwitchesTabsAsksTheGuideOnceAndHearsTheHeadset() throws Exception {
        // Unlike main(), this does not save HAS_WARN_PERMISSION, so the first start shows the
        // guide dialogs.
        logIn("main1", "pw");
        MainActivity main = start(MainActivity.class);
        assertEquals(MainActivity.class, BaseActivity.mainActivityClazz);
        answer(DialogInterface.BUTTON_POSITIVE);            // voice guide: OK
        // Three seconds of main-looper time pass before the second guide dialog is answered, and
        // the test expects that dialog to be the latest one by then.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        answer(DialogInterface.BUTTON_NEGATIVE);            // input device guide: none
        // Choosing no input device leaves gaze input on. The config saved under
        // VALROTRA_CONFIG_NAME is then parsed into a fresh LocalCache, which shows that the VR
        // flag was written out and not only held in memory.
        assertTrue(VrHelper.isGaze());
        LocalCache saved = new LocalCache();
        saved.loadConfig(JSON.parseObject((String) DataUtils.readSerializable(main, Constants.VALROTRA_CONFIG_NAME, true)));
        assertTrue(saved.getVrConfig().getEnabled());

        // Clearing the recorded dialogs means any dialog from the second start would make the null
        // check fail, which shows the guide is asked only once.
        ShadowAlertDialog.reset();
        start(MainActivity.class);
        assertNull(dialog());

        Fragment live = main.getSupportFragmentManager().findFragmentByTag("tab0");
        Fragment my = main.getSupportFragmentManager().findFragmentByTag("tab1");
        assertTrue(live.isVisible());
        // The ll_my and ll_anchor buttons switch which of the two tab fragments is visible.
        main.findViewById(R.id.ll_my).performClick();
        assertTrue(my.isVisible());
        assertFalse(live.isVisible());
        main.findViewById(R.id.ll_anchor).performClick();
        assertTrue(live.isVisible());

        // Headset plug broadcasts carry state 1 for plugged in and 0 for unplugged. The looper is
        // idled so the receiver runs before the plugin's flag is read.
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
        // One notice links to a bundled HTML page and the other names an activity class. The
        // banners are expected to open HotWebViewActivity and WealthLevelActivity in turn.
        server.live.addNotice("1", "News", "file:///android_asset/html/help.html");
        server.live.addNotice("2", "Levels", WealthLevelActivity.class.getName());
        MainActivity main = main("live1");
        RecyclerView list = anchorList(main);
        waitFor(() -> row(list, "annie") != null);

        // bella is added only after the first load, so her row appearing proves that the pull
        // fetched the list from the server again.
        server.live.addAnchor("bella", false, 1, 0);
        PullToRefreshRecyclerView pull = (PullToRefreshRecyclerView) list.getParent();
        long t = SystemClock.uptimeMillis();
        // A down event, a move 590 pixels down (y from 10 to 600) and an up event on the wrapper
        // make the drag that triggers a refresh.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 600, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
        waitFor(() -> row(list, "bella") != null);

        // The banner pager lives in the list's first child, above the anchor rows.
        ViewGroup pager = (ViewGroup) list.getChildAt(0).findViewById(R.id.vp_hot_news);
        // A set makes the check independent of the order of the pager's children and of pages that
        // repeat a notice.
        java.util.Set<String> opened = new java.util.HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            ShadowLooper.idleMainLooper();
            opened.add(next(main).getClass().getSimpleName());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("HotWebViewActivity", "WealthLevelActivity")), opened);
    }

    @Test
    public void tappingAnAnchorEntersItsRoomUnlessTheServerRefuses() throws Exception {
        // Only carla's room id is kept. dora differs in the last addAnchor argument, 3, and the
        // test pairs that value with the server refusing entry.
        long roomId = server.live.addAnchor("carla", true, 800, 0);
        server.live.addAnchor("dora", true, 700, 3);
        MainActivity main = main("room1");
        RecyclerView list = anchorList(main);
        waitFor(() -> row(list, "dora") != null);

        row(list, "carla").performClick();
        // Entering a room goes through the server first, so the test waits for a started activity
        // instead of reading it straight away.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(next(main) instanceof StartActivity);
        // Before StartActivity shows, the chosen room and anchor are stored in DataManager, and
        // LiveRoom is set as the next scene for the engine.
        assertEquals(roomId, DataManager.getInstance().getCurrentRoom().getRoomId());
        assertEquals("carla", DataManager.getInstance().getCurrentLiveAnchor().getNickName());
        assertEquals("LiveRoom", VrHelper.getNextScene());

        row(list, "dora").performClick();
        // A refusal shows the server's message as a toast and starts nothing.
        waitFor(() -> "Your wealth level is too low for this room".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void vrButtonEntersTheHallAndTheEngineReturnsToMain() throws Exception {
        MainActivity main = main("vr1");
        View vr = main.findViewById(R.id.ll_login_vr);
        // The VR button is pressed with a raw down and up touch pair rather than performClick.
        vr.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        vr.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        StartActivity vrScreen = (StartActivity) next(main);
        // The engine loads the scene it is asked for and takes the back key.
        assertEquals("HallScene", VrHelper.getNextScene());
        // Marking the requested scene as loaded, as the engine does, lets the back key reach the
        // engine as a Back message.
        VrHelper.setCurrentScene(VrHelper.getNextScene());
        vrScreen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(toEngine().get(0).contains("Back"));
        // What the user says reaches the scene.
        assertTrue(VrHelper.startRecognizer());
        // The recognizer result is word-group JSON, and its single word, hi, is expected as the
        // data of the latest engine message.
        assertTrue(SpeechRecognizer.getRecognizer().deliverResult("{\"ws\":[{\"cw\":[{\"w\":\"hi\"}]}]}", true));
        assertEquals("hi", lastToEngine().getData());
        // Leaving the hall, the engine opens the main screen again.
        vrScreen.unityStartMain();
        ShadowLooper.idleMainLooper();
        assertTrue(next(vrScreen) instanceof MainActivity);
        assertFalse(MyController.vrPlugin.isVrMode());
    }

    @Test
    public void aVideoFromAnotherAppOpensInVr() throws Exception {
        OpenActivity open = Robolectric.buildActivity(OpenActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("file:///sdcard/Movies/my%20trip.mp4"))).setup().get();
        assertTrue(next(open) instanceof StartActivity);
        // The %20 in the viewed URI comes back decoded to a space in the stored file path.
        assertEquals("file:///sdcard/Movies/my trip.mp4", StartActivity.getFilePath());

        // ACTION_SEND passes the video as EXTRA_STREAM instead of as the intent's data.
        open = Robolectric.buildActivity(OpenActivity.class, new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/Movies/sea.mp4"))).setup().get();
        next(open);
        assertEquals("file:///sdcard/Movies/sea.mp4", StartActivity.getFilePath());
        // A link that no provider answers opens the engine without a file.
        Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("content://nowhere/1"))).setup();
        assertNull(StartActivity.getFilePath());

        // On the JVM host this activity starts as a plain Activity, and setup alone makes it
        // UnityPlayer.currentActivity.
        UnityPlayerNativeActivity unity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
        assertEquals(unity, com.unity3d.player.UnityPlayer.currentActivity);
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        MainActivity main = main("quit1");
        // The first press comes just over a second after the screen starts. It is consumed, shows
        // the one-more-click toast and leaves the screen open. The second press finishes the
        // screen.
        Thread.sleep(1001);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.click_one_more), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void theEngineReadsTheAppAndGetsItsMessages() throws Exception {
        server.live.addAnchor("erin", true, 600, 0);
        MainActivity main = main("engine1");
        RecyclerView list = anchorList(main);
        waitFor(() -> row(list, "erin") != null);
        // Entering erin's room sets the current room and anchor that the ShowHelper getters below
        // turn into JSON.
        row(list, "erin").performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        next(main);
        // The engine's calls, as it makes them on loading the live room.
        VrHelper.setCurrentScene(VrHelper.getNextScene());
        // These caches mirror the logged-in account: its name, its user id as a string, and the
        // server's uuid as the login token.
        assertEquals("engine1", ShowHelper.getUsernameCache());
        assertEquals(server.getAccount("engine1").userId + "", ShowHelper.getUserIdCache());
        assertEquals(server.getAccount("engine1").uuid, ShowHelper.getLoginToken());
        assertTrue(ShowHelper.getActiveUserJson().contains("engine1"));
        assertTrue(ShowHelper.getCurrentLiveAnchorJson().contains("erin"));
        assertTrue(ShowHelper.getCurrentRoomJson().contains("rtmp://"));
        assertTrue(ShowHelper.getLiveAnchorDataJson().contains("erin"));
        // copyFiles unpacks resource bundles into the external files dir, and two of the bundle
        // files are spot-checked.
        ResourceManager.getInstance().copyFiles();
        assertTrue(ResourceManager.getInstance().isResDone());
        assertTrue(new java.io.File(VrHelper.getExternalFilesDir(), "SpecialEffectsBundle/0.unity3d").exists());
        assertTrue(new java.io.File(VrHelper.getExternalFilesDir(), "PresentBundle/presentAtlas.unity3d").exists());
        ConfigsManager.getInstance().loadConfigs(main);
        assertEquals(90, ConfigsManager.getInstance().getGlobalConfig().gethFov());
        // The receiver is registered around a single connectivity broadcast. While the VR screen
        // is on top, the change reaches the engine as its first message, NetSwitch.
        NetStateHelper.registerNetStateReceiver(main);
        main.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        NetStateHelper.unregisterNetStateReceiver(main);
        assertTrue(toEngine().get(0).contains("NetSwitch"));

        // GeTui's broadcasts: in VR the payload goes to the engine, outside VR to the push handler.
        GTPushReciver receiver = new GTPushReciver();
        // The first broadcast carries only a client id. The later ones carry JSON payload bytes
        // with a type and, where given, content.
        receiver.onReceive(main, new Intent().putExtra("action", 10002).putExtra("clientid", "cid-1"));
        receiver.onReceive(main, new Intent().putExtra("action", 10001).putExtra("payload", "{\"type\":0}".getBytes()));
        // In VR the type 0 payload goes to the engine as the second message.
        assertTrue(toEngine().get(1).contains("PushMsg"));
        ((StartActivity) Platform.getInstance().getTopActivity()).unityStartMain();
        ShadowLooper.idleMainLooper();
        // With toasts cleared, the null check shows that a type 1 payload displays nothing, while
        // the type 0 payload below shows its content.
        ShadowToast.reset();
        receiver.onReceive(main, new Intent().putExtra("action", 10001).putExtra("payload", "{\"type\":1,\"content\":\"Not shown\"}".getBytes()));
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getTextOfLatestToast());
        receiver.onReceive(main, new Intent().putExtra("action", 10001).putExtra("payload", "{\"type\":0,\"content\":\"Erin is live\"}".getBytes()));
        ShadowLooper.idleMainLooper();
        assertEquals("Erin is live", ShadowToast.getTextOfLatestToast());
        // There are still only two engine messages, so the payloads received outside VR never
        // reached the engine.
        assertEquals(2, toEngine().size());
    }

    /** Publishes a release, checks from the settings row and agrees to download; the download service then runs. */
    private DownloadService checkAndDownload(String user, String version, int code, byte[] apk, byte[] announced) throws Exception {
        // The announced checksum is the lower-case hex MD5 of announced. Passing the same bytes as
        // apk makes the check match, and passing different bytes makes it fail.
        server.live.publish(version, code, "Faster rooms", apk, FileMd5.toHex(java.security.MessageDigest.getInstance("MD5").digest(announced)).toLowerCase());
        logIn(user, "pw");
        SettingsActivity settings = start(SettingsActivity.class);
        settings.findViewById(R.id.cl_check_vison).performClick();
        waitFor(() -> dialog() != null && dialog().isShowing());
        answer(DialogInterface.BUTTON_POSITIVE);
        // A second dialog appears only off Wi-Fi, asking whether to download anyway, and it is
        // accepted when it is there.
        if (dialog().isShowing()) {                          // not on Wi-Fi: download anyway
            answer(DialogInterface.BUTTON_POSITIVE);
        }
        // The started service intent is taken from the application, and the service is built,
        // created and given a start command with flags 0 and start id 1.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1).get();
    }

    @Test
    public void checkForUpdateDownloadsTheApkAndAsksToInstall() throws Exception {
        byte[] apk = "PK release 2.0".getBytes();
        DownloadService service = checkAndDownload("update1", "2.0", 2, apk, apk);
        String done = RuntimeEnvironment.getApplication().getString(R.string.down_load_compelet);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // Polls until the latest dialog's window contains the download-complete text.
        waitFor(() -> {
            dialog().getWindow().getDecorView().findViewsWithText(found, done, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        answer(DialogInterface.BUTTON_POSITIVE);
        // The install intent uses the APK MIME type and a file whose name ends with the version.
        // The file holds exactly the published bytes.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("_2.0.apk"));
        assertArrayEquals(apk, java.nio.file.Files.readAllBytes(new java.io.File(install.getData().getPath()).toPath()));
    }

    @Test
    public void aDownloadWithAnotherMd5IsRefusedAndNoNewerVersionOpensNoDialog() throws Exception {
        checkAndDownload("update2", "3.0", 3, "PK release 3.0".getBytes(), "something else".getBytes());
        // With a mismatched checksum the not-safe toast appears, and no APK named for the channel
        // and version is left in the external files dir.
        String refused = RuntimeEnvironment.getApplication().getString(R.string.loaded_apk_file_not_safe);
        waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new java.io.File(VrHelper.getExternalFilesDir(), "xhx_" + MyController.channelId + "_3.0.apk").exists());

        // With the app's own version published, the manual check only shows the current-is-newest
        // toast and opens no dialog.
        server.live.publish(MyController.versionName, MyController.versionCode, "Same", new byte[1], "");
        ShadowAlertDialog.reset();
        SettingsActivity settings = start(SettingsActivity.class);
        settings.findViewById(R.id.cl_check_vison).performClick();
        String newest = settings.getString(R.string.current_is_newest);
        waitFor(() -> newest.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(dialog());

        // On Wi-Fi the main screen's own check fetches a newer version without asking.
        server.live.publish("4.0", 4, "Later", new byte[1], "");
        // On Wi-Fi, with the guide skipped, MainActivity starts the download service by itself.
        // update_by_user defaults to true in the read, so a missing extra would fail the
        // assertion.
        android.net.ConnectivityManager net = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        shadowOf(net).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(null,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        SdkPreferences.saveBoolean("HAS_WARN_PERMISSION", true);
        start(MainActivity.class);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getBooleanExtra("update_by_user", true));
        assertNull(dialog());
    }
}

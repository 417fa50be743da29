/*
 * These tests drive the settings area of the app under Robolectric against the stub server held in
 * `server`, mostly one screen per test. They click views and idle the main looper. Then they check
 * the next started activity, the latest toast, a web view's last loaded URL, a saved setting, or
 * what the server recorded. Feedback, glasses and speech-engine tests cross threads, so they poll
 * with waitFor instead of asserting right after a click. Extras for page screens are put through
 * BaseActivity.putExtra before the screen starts, so each putExtra must come before its start
 * call.
 */
package com.valrotra.show;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.VrHelper;
import com.valrotra.lib.modules.Constants;
import com.valrotra.lib.ui.custom.ImageText;
import com.valrotra.show.activities.*;
import com.valrotra.show.widget.UserCfgGuideDlgHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.baidu.voicerecognition.android.VoiceRecognitionClient;
import com.iflytek.cloud.SpeechRecognizer;

import unnamed.ApiPaths;
import unnamed.DataUtils;
import stubserver.StubServer;
import unnamed.ServerUrls;

public class SettingsJobsTest extends AppTest {

    /** Clicks the view and returns the class name of the screen that this started. */
    private static String opened(Activity from, int id) {
        from.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main looper before the started intent is
        // read.
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity takes the oldest queued intent off the queue, so consecutive
        // calls on one screen see consecutive starts. If the click started nothing, it returns
        // null and this line throws NullPointerException.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static String loadedUrl(Activity activity, int webViewId) {
        // The shadow records the URL handed to loadUrl, so the check compares strings and fetches
        // no page.
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    private static String title(Activity activity, int id) {
        // ImageText's getText() gives back an inner view, and that view's text is what the screen
        // shows as its title.
        return ((ImageText) activity.findViewById(id)).getText().getText().toString();
    }

    private static String latestToast() {
        // Returns null when no toast has been shown yet.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        SettingsActivity settings = start(SettingsActivity.class);
        // All four clicks happen on the same settings screen, and each call takes the intent its
        // own click queued, so the assert order must match the click order.
        assertEquals(FeedbackActivity.class.getName(), opened(settings, R.id.cl_feedback));
        assertEquals(AboutUsActivity.class.getName(), opened(settings, R.id.cl_aboutus));
        assertEquals(SpeechEngineActivity.class.getName(), opened(settings, R.id.cl_speech));
        assertEquals(GlassesChooseActivity.class.getName(), opened(settings, R.id.cl_glasses_choose));
    }

    @Test
    public void feedbackWithScreenshotIsHeldByTheServer() throws Exception {
        logIn("feedback1", "pw1");
        FeedbackActivity feedback = start(FeedbackActivity.class);
        feedback.findViewById(R.id.ll_add_picture).performClick();
        // The add-picture row starts a picker for a result; the test answers that request itself,
        // so no picker ever runs.
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        // A real 400x300 PNG is written to the app's cache directory so the screen has an actual
        // file to decode from the returned Uri.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult matches the pick intent to its request code and calls the screen's
        // onActivityResult with RESULT_OK and the file Uri.
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ImageView shot = feedback.findViewById(R.id.iv_image);
        waitFor(() -> shot.getDrawable() != null);

        ((EditText) feedback.findViewById(R.id.et_your_questions)).setText("The sound stutters");
        feedback.findViewById(R.id.tv_send_image).performClick();
        // The screen finishing after the send click is the sign that the send went through.
        waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_success), latestToast());
        // The newest entry in the server's feedback list is the one this test just sent.
        Map<String, String> held = server.settings.feedback.get(server.settings.feedback.size() - 1);
        assertEquals("The sound stutters", held.get("content"));
        assertEquals(String.valueOf(server.getAccount("feedback1").userId), held.get("userId"));
        // The screenShot field holds a key that the server resolves to stored bytes, so a
        // non-empty file proves the picture was uploaded with the text.
        assertTrue(server.getFile(held.get("screenShot")).length > 0);
    }

    @Test
    public void feedbackNeedsTextAndALiveSession() throws Exception {
        logIn("feedback2", "pw2");
        // The count is taken first, so the last line can show that neither rejected attempt added
        // an entry.
        int held = server.settings.feedback.size();
        FeedbackActivity feedback = start(FeedbackActivity.class);
        // With the question box empty, the click only shows the feedback_string prompt and sends
        // nothing.
        feedback.findViewById(R.id.tv_send_image).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(feedback.getString(R.string.feedback_string), latestToast());

        synchronized (server) {
            server.getAccount("feedback2").uuid = null; // the session has expired
        }
        ((EditText) feedback.findViewById(R.id.et_your_questions)).setText("Anyone there?");
        feedback.findViewById(R.id.tv_send_image).performClick();
        // With the account's uuid cleared, the server answers NOT_LOGGED_IN. The app shows that
        // text as its toast, keeps the screen open and stores nothing.
        waitFor(() -> StubServer.NOT_LOGGED_IN.equals(latestToast()));
        assertFalse(feedback.isFinishing());
        assertEquals(held, server.settings.feedback.size());
    }

    @Test
    public void aboutUsOpensContactTermsAndPrivacy() throws Exception {
        AboutUsActivity about = start(AboutUsActivity.class);
        assertEquals(ContactUsActivity.class.getName(), opened(about, R.id.cl_contact_us));
        about.findViewById(R.id.cl_terms_of_service).performClick();
        ShadowLooper.idleMainLooper();
        // next yields the screen that the terms click started.
        Activity terms = next(about);
        assertEquals(ServerUrls.getResourcesUrl() + ApiPaths.userTermsUrl, loadedUrl(terms, R.id.wv_service_provision));
        about.findViewById(R.id.cl_privacy_policy).performClick();
        ShadowLooper.idleMainLooper();
        Activity privacy = next(about);
        // The privacy screen loads the resources base URL joined with the privacy path, the same
        // scheme as the terms page.
        assertEquals(ServerUrls.getResourcesUrl() + ApiPaths.privacyUrl, loadedUrl(privacy, R.id.wv_privacy_policy));
        // the my tab's help row
        BaseActivity.putExtra("SERVICE_TYPE", "help");
        String help = loadedUrl(start(PrivacyPolicyActivity.class), R.id.wv_privacy_policy);
        assertEquals(ServerUrls.getResourcesUrl() + ApiPaths.helpUrl, help);
        // Both URLs are fetched over real HTTP from the stub server, and each body must begin with
        // "<html>".
        for (String url : new String[]{help, loadedUrl(terms, R.id.wv_service_provision)}) {
            try (java.io.InputStream in = new java.net.URL(url).openStream()) {
                assertTrue(new String(in.readAllBytes(), "UTF-8").startsWith("<html>"));
            }
        }
    }

    @Test
    public void pageScreensLoadWhatTheyAreHanded() throws Exception {
        String page = ServerUrls.getResourcesUrl() + ApiPaths.helpUrl;
        BaseActivity.putExtra("HOT_WEBVIEW_URL", page);
        // The extra key is spelled exactly as written here, mixed case included, because that is
        // the key the screen reads.
        BaseActivity.putExtra("HOT_WEBVIEW_TITle", "Tonight's show");
        HotWebViewActivity hot = start(HotWebViewActivity.class);
        assertEquals(page, loadedUrl(hot, R.id.webview));
        assertEquals("Tonight's show", title(hot, R.id.hot_web_title));

        BaseActivity.putExtra("H5_URL", page);
        BaseActivity.putExtra("H5_TITLE", "Event");
        H5Activity h5 = start(H5Activity.class);
        // By default the H5 screen appends a "?random=" query to the URL; the H5_URL_RANDOM false
        // extra makes it load the URL exactly as given.
        assertTrue(loadedUrl(h5, R.id.h5_view).startsWith(page + "?random="));
        assertEquals("Event", title(h5, R.id.h5_back));
        BaseActivity.putExtra("H5_URL", page);
        BaseActivity.putExtra("H5_URL_RANDOM", false);
        assertEquals(page, loadedUrl(start(H5Activity.class), R.id.h5_view));

        // The news screen takes its title and url from a real Intent's extras, so this test builds
        // it with Robolectric directly rather than through putExtra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsViewActivity.class)
                .putExtra("title", "News").putExtra("url", page);
        NewsViewActivity news = Robolectric.buildActivity(NewsViewActivity.class, intent).setup().get();
        assertEquals("News", ((TextView) news.findViewById(R.id.news_view_head)).getText().toString());
        assertEquals(page, loadedUrl(news, R.id.news_view_webview));

        // The help screen needs no extra and always loads the help path.
        assertEquals(ServerUrls.getResourcesUrl() + ApiPaths.helpUrl, loadedUrl(start(HelpActivity.class), R.id.wv_help));
    }

    @Test
    public void chosenSpeechEngineIsKeptAndListens() throws Exception {
        start(StartActivity.class);
        SpeechEngineActivity engine = start(SpeechEngineActivity.class);
        engine.findViewById(R.id.cl_iti_baidu).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(engine.getString(R.string.baidu_set_success), latestToast());
        assertTrue(engine.isFinishing());
        // The choice is read back from serialized storage as a JSON string, whose voiceChannel
        // field must be "baidu".
        String saved = (String) DataUtils.readSerializable(engine, Constants.VALROTRA_CONFIG_NAME, true);
        assertEquals("baidu", JSON.parseObject(saved).getString("voiceChannel"));
        assertEquals("baidu", VrHelper.getVoiceChannel());
        // Any running recognition is stopped first so startRecognizer starts the newly chosen
        // Baidu client.
        VrHelper.stopVoiceRecognition();
        assertTrue(VrHelper.startRecognizer());
        // deliverResults feeds "hello" in as recognized speech, and lastToEngine shows what the
        // app passed on.
        assertTrue(VoiceRecognitionClient.getInstance(engine).deliverResults("hello"));
        assertEquals("hello", lastToEngine().getData());

        engine = start(SpeechEngineActivity.class);
        engine.findViewById(R.id.cl_iti_ifly).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("iflytek", VrHelper.getVoiceChannel());
        assertTrue(VrHelper.startRecognizer());
        // The iFlytek result nests words as ws[].cw[].w, and the app joins them in order: "ni"
        // then "hao" gives "nihao", reported with state "success".
        assertTrue(SpeechRecognizer.getRecognizer().deliverResult("{\"ws\":[{\"cw\":[{\"w\":\"ni\"}]},{\"cw\":[{\"w\":\"hao\"}]}]}", true));
        assertEquals("nihao", lastToEngine().getData());
        assertEquals("success", lastToEngine().getState());
        // Ending speech while the user talks still yields the spoken text.
        VrHelper.startRecognizer();
        // Recognition is stopped before the final result arrives, yet the late result still
        // reaches the engine as "hi".
        VrHelper.stopVoiceRecognition();
        assertTrue(SpeechRecognizer.getRecognizer().deliverResult("{\"ws\":[{\"cw\":[{\"w\":\"hi\"}]}]}", true));
        assertEquals("hi", lastToEngine().getData());
    }

    private static View lastRow(RecyclerView list) throws Exception {
        // More than one row must be attached before the last one is taken; getChildAt only sees
        // attached rows, so the newest glasses entry has to sit last on screen.
        waitFor(() -> list.getChildCount() > 1);
        return list.getChildAt(list.getChildCount() - 1);
    }

    @Test
    public void chosenGlassesParametersAreDownloadedAndKept() throws Exception {
        // The server serves these parameters at cardboard/1.params, the path checked below.
        server.settings.addGlasses("Round lens", "round lens parameters");
        RecyclerView list = start(GlassesChooseActivity.class).findViewById(R.id.glasses_choose_rv);
        View row = lastRow(list);
        assertEquals("Round lens", ((TextView) row.findViewById(R.id.glasses_tv_item)).getText().toString());
        row.performClick();
        // Tapping a row asks for confirmation; only the positive button starts the download.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File params = new File(Environment.getExternalStorageDirectory(), "Cardboard/current_device_params");
        String url = ServerUrls.getResourcesUrl() + "cardboard/1.params";
        // The selection is stored as the parameters' URL under glass_selected_tag, and waiting for
        // that key covers the background download. The file written to
        // Cardboard/current_device_params is then checked byte for byte.
        waitFor(() -> url.equals(MyController.preferences.getString("glass_selected_tag")));
        assertEquals("round lens parameters", new String(Files.readAllBytes(params.toPath()), "UTF-8"));

        // kept: a later visit marks it, and downloads its file again where the screen finds it gone
        // (the screen fixed that path when its class loaded, so the test reads it from there)
        java.lang.reflect.Field field = GlassesChooseActivity.class.getDeclaredField("configPath");
        // configPath is a private static field, so it is opened by reflection and read with a null
        // instance.
        field.setAccessible(true);
        File config = new File((String) field.get(null));
        // With the file deleted, the next visit must fetch the parameters again for the chosen
        // entry.
        config.delete();
        RecyclerView again = start(GlassesChooseActivity.class).findViewById(R.id.glasses_choose_rv);
        waitFor(() -> config.exists() && new String(Files.readAllBytes(config.toPath()), "UTF-8").equals("round lens parameters"));
        waitFor(() -> lastRow(again).findViewById(R.id.img_glass_selecte_tag).getVisibility() == View.VISIBLE);
        // Only the chosen row shows the selected tag; the first row keeps it GONE.
        assertEquals(View.GONE, again.getChildAt(0).findViewById(R.id.img_glass_selecte_tag).getVisibility());

        // A file that the server lacks: the choice and its parameters stay.
        server.settings.addGlasses("Gone lens", "gone lens parameters");
        // The second entry's file is put as null, so its download fails.
        server.putFile("cardboard/2.params", null);
        lastRow(start(GlassesChooseActivity.class).findViewById(R.id.glasses_choose_rv)).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen reports the failed fetch with this toast text.
        toast("获取数据失败，请检查网络！");
        // After the failure, both the stored URL and the parameter file still belong to the
        // earlier choice.
        assertEquals(url, MyController.preferences.getString("glass_selected_tag"));
        assertEquals("round lens parameters", new String(Files.readAllBytes(config.toPath()), "UTF-8"));
    }

    @Test
    public void testScreenShowsApkMd5AndGuide() throws Exception {
        // The MD5 button on the test screen hashes a file of exactly this name in external
        // storage.
        File apk = new File(Environment.getExternalStorageDirectory(), "show-apk-test-developer-default-xhx_1.3.40_50_7205_20160831115858_normal.apk");
        Files.write(apk.toPath(), "apk bytes".getBytes("UTF-8"));
        StringBuilder md5 = new StringBuilder();
        // Each digest byte becomes two lowercase hex digits, so a byte of 0x0a is written as "0a",
        // giving 32 characters for the 16-byte digest.
        for (byte b : MessageDigest.getInstance("MD5").digest("apk bytes".getBytes("UTF-8"))) {
            md5.append(String.format("%02x", b));
        }
        TestActivity test = start(TestActivity.class);
        test.findViewById(R.id.btn_get_md5).performClick();
        // The first log line under the "TestActivity" tag ends with the computed hash.
        assertTrue(ShadowLog.getLogsForTag("TestActivity").get(0).msg.endsWith(md5.toString()));

        test.findViewById(R.id.btn001).performClick();
        AlertDialog guide = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(guide.isShowing());
        // btn001 opens the guide dialog of the voice_cfg type.
        assertEquals(UserCfgGuideDlgHelper.DlgType.voice_cfg, UserCfgGuideDlgHelper.getCurrentDlgType());
        guide.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(guide.isShowing());
        // The positive button closes the dialog, and its confirm handler writes the second
        // "TestActivity" log line.
        assertEquals("====onConfirmBtnClick", ShadowLog.getLogsForTag("TestActivity").get(1).msg);
    }
}

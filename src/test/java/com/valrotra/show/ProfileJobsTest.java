/*
 * Exercises the profile screens under Robolectric against the test server: the my tab and its
 * rows, changing the avatar from the gallery or camera, the nickname, the password, binding and
 * unbinding a phone, account safety, wealth level, and logging out. Helpers build a small
 * one-colour PNG, click a view and report which activity class it started, fill in and submit the
 * phone-and-code form, and report the size of a loaded image. Server account fields are edited
 * directly to set up a state, or read afterwards to prove that a change reached the server.
 * Screens that refresh on resume are paused and resumed after a change.
 */
package com.valrotra.show;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.ui.custom.TextImageImage;
import com.valrotra.show.activities.*;
import com.valrotra.show.modules.DataManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;
import unnamed.SdkPreferences;

public class ProfileJobsTest extends AppTest {

    private static byte[] png(int color) {
        // Builds a 40x30 PNG filled with one colour. Since shown() reports pictures as width x
        // height, a result of 40x30 means the uploaded picture came back at its own size.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Clicks the view and returns the class name of the screen this click starts. */
    private static String opens(Activity from, int id) {
        click(from, id);
        return started(from);
    }

    private static String started(Activity from) {
        // Some rows start their screen through the application context, so the application's
        // record is checked when the activity's record is empty. Each read consumes the intent,
        // and the result is null when neither started anything.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent == null ? null : intent.getComponent().getClassName();
    }




    /** Types the phone, has the server send a code, types it and submits (bind and unbind screens). */
    private static void submitWithCode(Activity screen, String phone, int code, int success) throws Exception {
        type(screen, R.id.iet_phone_number, phone);
        // Sending makes the server issue a code. getSmsCode reads it back for the phone, with the
        // second argument chosen by the caller (0 when binding and 1 when unbinding in these
        // tests). The screen must then show the success toast and finish.
        click(screen, R.id.clbt_forgetpassword_send);
        toast(screen.getString(R.string.send_code_success));
        type(screen, R.id.clet_forget_password_input_code, server.getSmsCode(phone, code));
        click(screen, R.id.ltb_submit);
        toast(screen.getString(success));
        assertTrue(screen.isFinishing());
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }


    /** The size of the picture the image view shows, once it shows a loaded one. */
    private static String shown(ImageView view) throws Exception {
        // Waits until the view holds a BitmapDrawable, then reports its bitmap's size, for example
        // 40x30.
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    @Test
    public void myTabShowsTheUserAndOpensEachRow() throws Exception {
        User user = logIn("myTab1", "secret1");
        // The test stores a picture and sets wealth on the server account, then logs in again so
        // the session carries those values before MainActivity starts.
        StubServer.Account account = server.getAccount("myTab1");
        server.putFile("avatar/myTab1.png", png(0xFF00FF00));
        account.pic = "avatar/myTab1.png";
        account.wealth = 250;
        logIn("myTab1", "secret1");
        Activity main = start(MainActivity.class);
        click(main, R.id.ll_my);
        assertEquals("myTab1", text(main, R.id.tv_personal_center_nickname));
        // The id row shows a label followed by the user id, and wealth 250 shows as LV2.
        assertEquals("小花号:" + user.getUserId(), text(main, R.id.tv_personal_center_id));
        assertEquals("LV2", text(main, R.id.tv_personal_level));
        assertEquals("40x30", shown((ImageView) main.findViewById(R.id.ri_head)));
        // Without a bound phone only the bind row shows, while the unbind and modify-password rows
        // stay gone.
        assertEquals(View.VISIBLE, visibility(main, R.id.bind_phone));
        assertEquals(View.GONE, visibility(main, R.id.unbind_phone));
        assertEquals(View.GONE, visibility(main, R.id.cl_modify_password));

        // Each row is checked by the class it starts, and started() consumes that intent so the
        // next check sees only its own.
        assertEquals(EditProfileActivity.class.getName(), opens(main, R.id.rl_edit_profile));
        assertEquals(WealthLevelActivity.class.getName(), opens(main, R.id.rl_wealth_level));
        assertEquals(MyXhCoinActivity.class.getName(), opens(main, R.id.my_account));
        assertEquals(ConsumingRecordsActivity.class.getName(), opens(main, R.id.consume_records));
        assertEquals(BindPhoneActivity.class.getName(), opens(main, R.id.bind_phone));
        assertEquals(SettingsActivity.class.getName(), opens(main, R.id.cl_setting));
        assertEquals(PrivacyPolicyActivity.class.getName(), opens(main, R.id.cl_help));
    }

    @Test
    public void avatarFromGalleryIsClippedUploadedAndShown() throws Exception {
        logIn("avatar1", "secret1");
        EditProfileActivity edit = start(EditProfileActivity.class);
        click(edit, R.id.cl_edit_profile_head_portrait);
        Activity pick = next(edit);
        pick.findViewById(R.id.clbt_select_from_gallery).performClick();
        // The gallery request is answered by writing a red PNG to the cache dir and returning its
        // file URI as the result data.
        Intent gallery = shadowOf(pick).getNextStartedActivityForResult().intent;
        File picture = new File(pick.getCacheDir(), "picked.png");
        Files.write(picture.toPath(), png(0xFFFF0000));
        shadowOf(pick).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowLooper.idleMainLooper();
        // Picking a picture finishes the picker and opens ClipImageActivity.
        assertTrue(pick.isFinishing());
        Activity clip = next(pick);
        assertEquals(ClipImageActivity.class, clip.getClass());
        clip.findViewById(R.id.okBtn).performClick();
        toast(clip.getString(R.string.modify_success));
        // After upload, the server's pic path points to a stored file, the local active user has
        // the same path, and hasModify is saved as no.
        String pic = server.getAccount("avatar1").pic;
        assertNotNull(server.getFile(pic));
        assertEquals(pic, MyController.baiscData.getActiveUser().getPic());
        assertEquals("no", SdkPreferences.getString(clip, "hasModify", ""));
        edit = start(EditProfileActivity.class);
        String size = shown(((TextImageImage) edit.findViewById(R.id.cl_edit_profile_head_portrait)).getRightImageView());
        // The avatar shown afterwards is square, with width equal to height, unlike the 40x30
        // source.
        assertEquals(size.substring(0, size.indexOf('x')), size.substring(size.indexOf('x') + 1));
    }

    @Test
    public void nicknameIsSavedAndShownOnTheMyTab() throws Exception {
        logIn("nick1", "secret1");
        EditProfileActivity edit = start(EditProfileActivity.class);
        ViewGroup row = (ViewGroup) edit.findViewById(R.id.cl_edit_profile_nickname);
        // The nickname row's second child shows the current name, which the edit screen also uses
        // to prefill its input.
        assertEquals("nick1", ((TextView) row.getChildAt(1)).getText().toString());
        click(edit, R.id.cl_edit_profile_nickname);
        Activity nick = next(edit);
        EditText input = (EditText) nick.findViewById(R.id.et_modify_nickname);
        assertEquals("nick1", input.getText().toString());
        input.setText("Flower77");
        click(nick, R.id.clbt_nickname_submit);
        toast(nick.getString(R.string.modify_success));
        assertEquals("Flower77", server.getAccount("nick1").nickName);
        assertTrue(nick.isFinishing());
        Activity main = start(MainActivity.class);
        click(main, R.id.ll_my);
        assertEquals("Flower77", text(main, R.id.tv_personal_center_nickname));
    }

    @Test
    public void passwordIsChangedWithTheCodeAndTheNewOneLogsIn() throws Exception {
        logIn("passwd1", "secret1");
        Activity modify = start(ModifyPasswordAcivity.class);
        // The current password is typed before asking for a code, and that code is read back under
        // the user name with argument 1.
        type(modify, R.id.clet_input_current_password, "secret1");
        click(modify, R.id.clbt_modify_send_code);
        toast(modify.getString(R.string.send_code_success));
        type(modify, R.id.clet_modify_input_code, server.getSmsCode("passwd1", 1));
        type(modify, R.id.clet_modify_input_new_pasword, "secret2");
        click(modify, R.id.clbt_modify_submit);
        toast(modify.getString(R.string.modify_password_success));
        assertEquals("secret2", server.getAccount("passwd1").password);
        // A successful change opens the login screen. Logging in there with the new password sets
        // an active user whose uuid matches the server session.
        Activity login = next(modify);
        assertEquals(LoginActivity.class, login.getClass());
        type(login, R.id.clet_login_input_username, "passwd1");
        type(login, R.id.clet_login_input_password, "secret2");
        click(login, R.id.clbt_login_login);
        waitFor(() -> MyController.baiscData.getActiveUser() != null);
        assertEquals(server.getAccount("passwd1").uuid, MyController.baiscData.getActiveUser().getUuid());
    }

    @Test
    public void phoneIsBoundAndUnboundAndTheMyTabRowsFollow() throws Exception {
        logIn("phone1", "secret1");
        String phone = "13800000061";
        submitWithCode(start(BindPhoneActivity.class), phone, 0, R.string.bind_success);
        assertEquals(phone, server.getAccount("phone1").cellPhone);

        // MainActivity is kept as a controller so that it can be paused and resumed after
        // unbinding, which refreshes its rows.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(View.VISIBLE, visibility(main.get(), R.id.unbind_phone));
        assertEquals(View.VISIBLE, visibility(main.get(), R.id.cl_modify_password));
        assertEquals(ModifyPasswordAcivity.class.getName(), opens(main.get(), R.id.cl_modify_password));
        assertEquals(UnbindPhoneActivity.class.getName(), opens(main.get(), R.id.unbind_phone));
        submitWithCode(start(UnbindPhoneActivity.class), phone, 1, R.string.unbind_success);
        assertNull(server.getAccount("phone1").cellPhone);
        main.pause().resume();
        assertEquals(View.GONE, visibility(main.get(), R.id.unbind_phone));
        assertEquals(View.GONE, visibility(main.get(), R.id.cl_modify_password));
    }

    @Test
    public void accountSafetyFromTheMyTabFollowsABoundPhone() throws Exception {
        logIn("safety1", "secret1");
        Activity main = start(MainActivity.class);
        click(main, R.id.ll_my);
        click(main, R.id.rl_account_safety);
        // The my tab opens this screen through the application context, so the intent is read
        // there and used to build the screen.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AccountSafetyActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<AccountSafetyActivity> safety = Robolectric.buildActivity(AccountSafetyActivity.class, opened).setup();
        assertEquals(View.GONE, visibility(safety.get(), R.id.cl_unbind_phone));
        assertEquals(View.GONE, visibility(safety.get(), R.id.cl_modify_password));
        click(safety.get(), R.id.cl_bind_phone);
        // The screen is paused while the bind screen runs, then resumed so that it reads the newly
        // bound phone.
        safety.pause();
        submitWithCode(next(safety.get()), "13800000062", 0, R.string.bind_success);
        safety.resume();
        assertEquals(View.GONE, visibility(safety.get(), R.id.cl_bind_phone));
        assertEquals(View.VISIBLE, visibility(safety.get(), R.id.cl_unbind_phone));
        assertEquals(View.VISIBLE, visibility(safety.get(), R.id.cl_modify_password));
        assertEquals(UnbindPhoneActivity.class.getName(), opens(safety.get(), R.id.cl_unbind_phone));
        assertEquals(ModifyPasswordAcivity.class.getName(), opens(safety.get(), R.id.cl_modify_password));
        // A QQ login has no password of its own to change.
        SdkPreferences.saveString(safety.get(), "login_state", "login_qq");
        safety.pause().resume();
        assertEquals(View.GONE, visibility(safety.get(), R.id.cl_modify_password));
    }

    @Test
    public void wealthLevelShowsTheLevelAndWhatIsMissing() throws Exception {
        logIn("rich1", "secret1");
        SdkPreferences.saveString(RuntimeEnvironment.getApplication(), "login_state", "login_normal");
        server.getAccount("rich1").wealth = 345;
        Activity wealth = start(WealthLevelActivity.class);
        // With wealth 345 the screen shows LV3 and a distance of 55, the amount still missing to
        // reach 400.
        waitFor(() -> "55".equals(text(wealth, R.id.tv_wealth_level_distance)));
        assertEquals("LV3", text(wealth, R.id.tv_wealth_level_level));
    }

    @Test
    public void myAccountAndPersonalCentreShowTheUserOpenTheirRowsAndLogOut() throws Exception {
        User user = logIn("centre1", "secret1");
        Activity account = start(MyAccountActivity.class);
        // A fresh account with no wealth set shows LV0.
        assertEquals("LV0", text(account, R.id.tv_personal_level));
        assertEquals(WealthLevelActivity.class.getName(), opens(account, R.id.rl_wealth_level));
        assertEquals(MyXhCoinActivity.class.getName(), opens(account, R.id.cl_my_xh_coin));
        assertEquals(ConsumingRecordsActivity.class.getName(), opens(account, R.id.cl_consume_records));

        Activity centre = start(PersonalCenterActivity.class);
        assertEquals("centre1", text(centre, R.id.tv_personal_center_nickname));
        assertEquals(String.valueOf(user.getUserId()), text(centre, R.id.tv_personal_center_id));
        assertEquals("LV0", text(centre, R.id.tv_personal_level));
        assertEquals(View.VISIBLE, visibility(centre, R.id.tv_bind_prompt));
        assertEquals(EditProfileActivity.class.getName(), opens(centre, R.id.rl_edit_profile));
        assertEquals(WealthLevelActivity.class.getName(), opens(centre, R.id.rl_wealth_level));
        assertEquals(MyXhCoinActivity.class.getName(), opens(centre, R.id.cl_my_xh_coin));
        assertEquals(ConsumingRecordsActivity.class.getName(), opens(centre, R.id.cl_consume_records));
        assertEquals(AccountSafetyActivity.class.getName(), opens(centre, R.id.account_safety));
        assertEquals(SettingsActivity.class.getName(), opens(centre, R.id.cl_setting));
        // Entering VR mode first loads anchor data that includes the newly added room, and only
        // then starts StartActivity.
        long room = server.live.addAnchor("centreStar", true, 10, 0);
        click(centre, R.id.rl_enter_vr_mode);
        waitFor(() -> DataManager.getInstance().getLiveAnchorData() != null
                && DataManager.getInstance().getLiveAnchorData().getData().stream().anyMatch(a -> a.getRoomId() == room));
        assertEquals(StartActivity.class.getName(), started(centre));
        // Logging out clears both the local active user and the server's session uuid, then opens
        // the login screen.
        click(centre, R.id.cl_exit_login);
        waitFor(() -> MyController.baiscData.getActiveUser() == null);
        assertNull(server.getAccount("centre1").uuid);
        assertEquals(LoginActivity.class.getName(), started(centre));
    }

    @Test
    public void avatarFromTheCameraFailsWithTheServerMessageWhenTheSessionEnded() throws Exception {
        logIn("camera1", "secret1");
        Activity pick = start(ModifyHeadPortraitActivity.class);
        pick.findViewById(R.id.clbt_take_photograph).performClick();
        Intent camera = shadowOf(pick).getNextStartedActivityForResult().intent;
        // The camera request carries an output file URI. The test writes a blue PNG there and
        // returns OK with no data, so the picture is taken from that file.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(output.getPath()).toPath(), png(0xFF0000FF));
        shadowOf(pick).receiveResult(camera, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        Activity clip = next(pick);
        // Clearing the server uuid ends the session before upload. The clip screen then shows the
        // server's not-logged-in message, the account keeps no picture, and the login screen
        // opens.
        server.getAccount("camera1").uuid = null;
        clip.findViewById(R.id.okBtn).performClick();
        toast(StubServer.NOT_LOGGED_IN);
        assertNull(server.getAccount("camera1").pic);
        assertEquals(LoginActivity.class.getName(), started(clip));
    }

    @Test
    public void wrongInputsAreRefusedWithTheirMessages() throws Exception {
        logIn("wrong1", "secret1");
        Activity nick = start(ModifyNicknameActivity.class);
        EditText input = (EditText) nick.findViewById(R.id.et_modify_nickname);
        // An empty nickname and the three-letter abc are each refused with their own toast, and
        // the expected text for abc is built from two string resources around the number 3.
        input.setText("");
        click(nick, R.id.clbt_nickname_submit);
        toast(nick.getString(R.string.nickname_not_null));
        input.setText("abc");
        click(nick, R.id.clbt_nickname_submit);
        toast(nick.getString(R.string.input_nickname_bit) + 3 + nick.getString(R.string.nickname_length_is_over));
        assertEquals("wrong1", server.getAccount("wrong1").nickName);

        Activity modify = start(ModifyPasswordAcivity.class);
        // A wrong current password still gets a code sent. The refusal comes only at submit.
        type(modify, R.id.clet_input_current_password, "secret9");
        click(modify, R.id.clbt_modify_send_code);
        toast(modify.getString(R.string.send_code_success));
        String code = server.getSmsCode("wrong1", 1);
        // other is a six-digit code that is always different from the one the server sent.
        String other = "111111".equals(code) ? "222222" : "111111";
        type(modify, R.id.clet_modify_input_code, code);
        type(modify, R.id.clet_modify_input_new_pasword, "secret2");
        click(modify, R.id.clbt_modify_submit);
        toast("The current password is wrong");
        // With the password corrected but the code wrong, the submit is still refused and the
        // stored password stays secret1.
        type(modify, R.id.clet_input_current_password, "secret1");
        type(modify, R.id.clet_modify_input_code, other);
        click(modify, R.id.clbt_modify_submit);
        toast("The verification code is wrong");
        assertEquals("secret1", server.getAccount("wrong1").password);

        // No code was ever sent for this phone here, so binding with other is refused and no phone
        // gets bound.
        Activity bind = start(BindPhoneActivity.class);
        type(bind, R.id.iet_phone_number, "13800000062");
        type(bind, R.id.clet_forget_password_input_code, other);
        click(bind, R.id.ltb_submit);
        toast("The verification code is wrong");
        assertNull(server.getAccount("wrong1").cellPhone);
        // Unbinding a phone that this account never bound is refused with the not-bound message.
        Activity unbind = start(UnbindPhoneActivity.class);
        type(unbind, R.id.iet_phone_number, "13800000062");
        type(unbind, R.id.clet_forget_password_input_code, other);
        click(unbind, R.id.ltb_submit);
        toast("This phone is not bound to this account");
    }
}

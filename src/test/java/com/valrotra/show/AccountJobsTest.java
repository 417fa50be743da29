/*
 * Drives the account screens through Robolectric the way a user does, typing into fields, tapping
 * views and following each started screen, while AppTest's stub server answers the requests. The
 * helpers here build on AppTest's: opened drains the application's queue of started intents until
 * one for the wanted class appears and then builds that screen, noScreenOpened runs the main
 * looper and asserts that the queue is empty, and restart with splashOpens re-runs application
 * start-up to check what survives in the stores. Each test sets up its own accounts through logIn
 * or the screens. The After hook clears the QQ and WeChat sign-in hooks, so every test begins with
 * both sign-ins cancelled.
 */
package com.valrotra.show;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.model.QQUserInfo;
import com.valrotra.lib.modules.Constants;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.ui.custom.ImageEdittextImage;
import com.valrotra.show.activities.*;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.DataUtils;
import unnamed.SdkPreferences;
import unnamed.ShowPlatform;

/** The account jobs as a user does them on the screens, against the stub server. */
public class AccountJobsTest extends AppTest {
    /**
     * The QQ profile handed to Tencent.setSignedInUser; its nickname Penguin is what the QQ tests
     * expect to become the active user's nick name.
     */
    private static final String QQ_INFO = "{\"nickname\":\"Penguin\",\"gender\":\"m\",\"figureurl\":\"\",\"figureurl_1\":\"\","
            + "\"figureurl_2\":\"\",\"figureurl_qq_1\":\"\",\"figureurl_qq_2\":\"\",\"is_yellow_vip\":0,\"level\":1,\"vip\":0,\"yellow_vip_level\":0}";

    /**
     * Runs after each test, so that a later test that sets no QQ user and no WeChat code sees both
     * sign-ins as cancelled, as thirdPartyRefusals expects.
     */
    @After
    public void signOutOfTencent() {
        Tencent.setSignedInUser(null, null, 0, null);
        WXAPIFactory.setAuthCode(null);
    }




    /** Waits until a screen of the class is started (passing over others), then builds it. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T opened(Class<T> clazz) throws Exception {
        // A one-element array, because the lambda below cannot assign a local variable.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            // Takes started intents in order and stops at the first match; a mismatch leaves
            // found[0] null, so screens of other classes are consumed and passed over.
            while (found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                found[0] = clazz.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        // Builds the screen from the found intent itself, so any extras it carries reach that
        // screen; setup runs create, start and resume.
        return (T) Robolectric.buildActivity(clazz, found[0]).setup().get();
    }

    private static void noScreenOpened() {
        // Runs posted work first, so that a screen start still queued on the looper would show up
        // in the check below.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Returns the login screen without waiting for the answer; callers wait through opened or
     * toast, and loginAndRegisterRefusals reuses the screen to register.
     */
    private static LoginActivity logInOnScreen(String name, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.clet_login_input_username, name);
        type(login, R.id.clet_login_input_password, password);
        click(login, R.id.clbt_login_login);
        return login;
    }

    /** Stops and starts the app again as a user does: same stores, the shipped settings read anew. */
    private static void restart() {
        // Written before onCreate, so the restarted application reads it from the kept
        // preferences.
        MyController.preferences.put("user_guide_completed", "true");
        ShowPlatform.release2();
        RuntimeEnvironment.getApplication().onCreate();
        // onCreate reads the shipped settings again, so the WeChat app id is set back to the stub
        // server's port, as freshPreferences does before each test.
        Platform.getInstance().getShowSetting().setWxAppId(String.valueOf(server.getPort()));
    }

    /** The screen that the splash opens after its delay. */
    private static <T extends Activity> T splashOpens(Class<T> clazz) throws Exception {
        start(SplashActivity.class);
        // Advances main-looper time by two seconds, so that the splash's delayed step runs and
        // starts the next screen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return opened(clazz);
    }

    // ---- one test per job ----

    @Test
    public void logInWithNameAndPassword() throws Exception {
        logIn("loginuser1", "secret1");
        // Signs the user out after logIn, so the screen login below starts with no active user.
        MyController.userCenter.notifyLogout();
        LoginActivity login = logInOnScreen("loginuser1", "secret1");
        opened(MainActivity.class);
        assertEquals("loginuser1", MyController.baiscData.getActiveUser().getUserName());
        // The uuid must be the one the server recorded for this login.
        assertEquals(server.getAccount("loginuser1").uuid, MyController.baiscData.getActiveUser().getUuid());
        // The password is kept for auto-login alone: not in the login record nor in the config file.
        assertEquals("", MyController.userInfoCache.getPassword());
        assertFalse(((String) DataUtils.readSerializable(login, Constants.VALROTRA_CONFIG_NAME, true)).contains("secret1"));
        // A recreated login screen (a rotation) keeps one login and one register fragment.
        LoginActivity turned = Robolectric.buildActivity(LoginActivity.class).setup().recreate().get();
        assertEquals(2, ((ViewGroup) turned.findViewById(R.id.fl_login)).getChildCount());
    }

    @Test
    public void register() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.ll_register);
        type(login, R.id.clet_register_input_username, "newcomer1");
        type(login, R.id.clet_register_input_password, "secret1");
        type(login, R.id.clet_register_input_repassword, "secret1");
        click(login, R.id.clbt_register);
        // The server account exists only once the register request has been answered.
        waitFor(() -> server.getAccount("newcomer1") != null);
        toast("注册成功了");
        // After registering, the login form shows again with the new name filled in.
        assertEquals("newcomer1", ((ImageEdittextImage) login.findViewById(R.id.clet_login_input_username)).getText());
        assertTrue(login.findViewById(R.id.clet_login_input_username).isShown());
    }

    @Test
    public void logInWithQqSignsUpThenLogsIn() throws Exception {
        // A signed-in QQ user with a readable profile but no account yet, so the first tap signs
        // up.
        Tencent.setSignedInUser("qq-open-1", "qq-token", 3600, QQ_INFO);
        click(start(LoginActivity.class), R.id.iv_qq);
        opened(MainActivity.class);
        assertEquals("Penguin", MyController.baiscData.getActiveUser().getNickName());
        long userId = MyController.baiscData.getActiveUser().getUserId();
        // Known now: the check finds the account, which logs in again; and so does the next start.
        click(start(LoginActivity.class), R.id.iv_qq);
        // On the second tap the account is known, and the QQ login state is written to the SDK
        // preferences.
        waitFor(() -> "login_qq".equals(SdkPreferences.getString(null, "login_state", "")));
        opened(MainActivity.class);
        assertEquals(userId + "", SdkPreferences.getString(null, "userid", ""));
        // After a restart the splash logs the same QQ account in again without a tap.
        restart();
        splashOpens(MainActivity.class);
        assertEquals(userId, MyController.baiscData.getActiveUser().getUserId());
    }

    @Test
    public void logInWithWeChatSignsUpThenLogsIn() throws Exception {
        // Sets the code that the WeChat sign-in returns; without it the sign-in counts as
        // cancelled.
        WXAPIFactory.setAuthCode("friend1");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.iv_wx);
        // WXEntryActivity finishes itself as soon as it opens, and only then does the main screen
        // follow.
        assertTrue(opened(com.valrotra.show.wxapi.WXEntryActivity.class).isFinishing());
        opened(MainActivity.class);
        long userId = MyController.baiscData.getActiveUser().getUserId();
        click(start(LoginActivity.class), R.id.iv_wx);
        opened(com.valrotra.show.wxapi.WXEntryActivity.class);
        opened(MainActivity.class);
        assertEquals(userId + "", SdkPreferences.getString(null, "userid", ""));
        restart();
        splashOpens(MainActivity.class);
        assertEquals(userId, MyController.baiscData.getActiveUser().getUserId());
    }

    @Test
    public void finishQqSignUpWithInviteCode() throws Exception {
        QQUserInfo info = new QQUserInfo();
        info.setOpenid("qq-open-invited");
        info.setNickname("Invited");
        // Starts the invite screen as the QQ path does, with the QQ origin and a profile that has
        // no account yet.
        BaseActivity.putExtra("from", InviteCodeActivity.QQ_LOGIN);
        BaseActivity.putExtra("qqUserInfo", info);
        InviteCodeActivity invite = start(InviteCodeActivity.class);
        type(invite, R.id.clet_input_invite_code, "AB12cd34");
        click(invite, R.id.clbt_ok);
        opened(MainActivity.class);
        assertEquals("Invited", MyController.baiscData.getActiveUser().getNickName());
        // The invite screen closes once the main screen has been opened.
        assertTrue(invite.isFinishing());
    }

    @Test
    public void autoLoginAtStart() throws Exception {
        logIn("autouser1", "secret1");
        logInOnScreen("autouser1", "secret1");
        opened(MainActivity.class);
        String uuid = server.getAccount("autouser1").uuid;
        restart();
        splashOpens(MainActivity.class);
        // An automatic login at start makes the server issue a new uuid, and the active user
        // carries it.
        assertNotEquals(uuid, server.getAccount("autouser1").uuid);
        assertEquals(server.getAccount("autouser1").uuid, MyController.baiscData.getActiveUser().getUuid());
        // Refused: the password was changed elsewhere. Missing: no saved login.
        server.getAccount("autouser1").password = "changed1";
        restart();
        splashOpens(LoginActivity.class);
        // An empty login state means no saved login, so the splash goes to the login screen
        // without asking the server.
        SdkPreferences.saveString(null, "login_state", "");
        restart();
        splashOpens(LoginActivity.class);
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        logIn("forgetful1", "oldpass1");
        MyController.userCenter.notifyLogout();
        click(start(LoginActivity.class), R.id.tv_forget_password);
        ForgetPasswordActivity forget = opened(ForgetPasswordActivity.class);
        type(forget, R.id.iet_user_name, "forgetful1");
        click(forget, R.id.clbt_forgetpassword_send);
        toast("Verification code sent");
        // The send button stays disabled once a code has been sent.
        assertFalse(forget.findViewById(R.id.clbt_forgetpassword_send).isEnabled());
        // Types the code the stub server recorded for this user.
        type(forget, R.id.clet_forget_password_input_code, server.getSmsCode("forgetful1", 1));
        click(forget, R.id.find_password);
        SetNewPasswordActivity setNew = opened(SetNewPasswordActivity.class);
        type(setNew, R.id.cl_input_new_password, "newpass1");
        click(setNew, R.id.clbt_submit);
        opened(LoginActivity.class);
        // After the reset the old password is refused and the new one is accepted.
        logInOnScreen("forgetful1", "oldpass1");
        toast("Wrong user name or password");
        logInOnScreen("forgetful1", "newpass1");
        opened(MainActivity.class);
    }

    @Test
    public void pointTheAppAtAnotherServer() throws Exception {
        logIn("moved1", "secret1");
        click(start(LoginActivity.class), R.id.tv_update_ip);
        UpdateIPAddressActivity update = opened(UpdateIPAddressActivity.class);
        EditText address = update.findViewById(R.id.et_ip_address);
        // The field shows the host currently in use, which is the stub server's.
        assertEquals("127.0.0.1", address.getText().toString());
        // A name under the reserved .invalid domain never resolves, so the next login fails with
        // an IOException.
        address.setText("nowhere.invalid");
        click(update, R.id.iv_it_image);
        assertTrue(update.isFinishing());
        logInOnScreen("moved1", "secret1");
        toast("Request failedIOException");
        // Kept across a restart; pointed back with the back key.
        restart();
        click(start(LoginActivity.class), R.id.tv_update_ip);
        update = opened(UpdateIPAddressActivity.class);
        address = update.findViewById(R.id.et_ip_address);
        assertEquals("nowhere.invalid", address.getText().toString());
        address.setText("127.0.0.1");
        update.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        logInOnScreen("moved1", "secret1");
        opened(MainActivity.class);
    }

    @Test
    public void logOut() throws Exception {
        logIn("leaver1", "secret1");
        logInOnScreen("leaver1", "secret1");
        opened(MainActivity.class);
        click(start(SettingsActivity.class), R.id.cl_exit_login);
        opened(LoginActivity.class);
        // Logging out clears the active user, and the server drops the account's uuid.
        assertNull(MyController.baiscData.getActiveUser());
        assertNull(server.getAccount("leaver1").uuid);
        // With the login gone, the splash goes to the login screen after a restart.
        restart();
        splashOpens(LoginActivity.class);
    }

    // ---- what the jobs rest on ----

    @Test
    public void loginAndRegisterRefusals() throws Exception {
        logIn("taken1", "secret1");
        MyController.userCenter.notifyLogout();
        // An empty name is refused before any request is sent.
        logInOnScreen("", "secret1");
        toast("输入用户名或手机密码 cannot be empty");
        LoginActivity login = logInOnScreen("taken1", "wrong99");
        toast("Wrong user name or password");
        // A refused login opens no screen and sets no active user.
        noScreenOpened();
        assertNull(MyController.baiscData.getActiveUser());
        click(login, R.id.ll_register);
        type(login, R.id.clet_register_input_username, "taken1");
        type(login, R.id.clet_register_input_password, "secret1");
        // A mismatched repeat password is refused on the device; the same name with matching
        // passwords is then refused by the server as taken.
        type(login, R.id.clet_register_input_repassword, "secret2");
        click(login, R.id.clbt_register);
        toast("两次密码不一致");
        type(login, R.id.clet_register_input_repassword, "secret1");
        click(login, R.id.clbt_register);
        toast("This user name is already registered");
    }

    @Test
    public void thirdPartyRefusals() throws Exception {
        // Cancelled sign-ins: nothing is asked of the server and no screen but WeChat's answer opens.
        LoginActivity login = start(LoginActivity.class);
        // No QQ user and no WeChat code are set, so both taps count as cancelled sign-ins.
        click(login, R.id.iv_qq);
        noScreenOpened();
        click(login, R.id.iv_wx);
        assertTrue(opened(com.valrotra.show.wxapi.WXEntryActivity.class).isFinishing());
        noScreenOpened();
        // WeChat needs an invite code, and a token that WeChat handed out.
        BaseActivity.putExtra("from", InviteCodeActivity.WEIXIN_LOGIN);
        // Tokens that WeChat never issued; the empty invite code is refused first, and then the
        // token is refused.
        BaseActivity.putExtra("openId", "wx-forged");
        BaseActivity.putExtra("accessToken", "forged");
        BaseActivity.putExtra("refreshToken", "forged");
        InviteCodeActivity invite = start(InviteCodeActivity.class);
        click(invite, R.id.clbt_ok);
        toast("Please enter an invite code");
        type(invite, R.id.clet_input_invite_code, "AB12cd34");
        click(invite, R.id.clbt_ok);
        toast("The WeChat authorization is invalid");
        assertNull(MyController.baiscData.getActiveUser());
        // The QQ profile can't be read: the session stays open, and the next tap reads it again.
        Tencent.setSignedInUser("qq-open-2", "qq-token", 3600, null);
        click(login, R.id.iv_qq);
        ShadowLooper.idleMainLooper();
        Tencent.setSignedInUser("qq-open-2", "qq-token", 3600, QQ_INFO);
        click(login, R.id.iv_qq);
        opened(MainActivity.class);
    }

    @Test
    public void passwordResetRefusals() throws Exception {
        logIn("forgetful2", "oldpass1");
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
        type(forget, R.id.iet_user_name, "forgetful2");
        click(forget, R.id.clbt_forgetpassword_send);
        // Waits until a code has been issued, so the wrong code below is compared against a real
        // one.
        waitFor(() -> server.getSmsCode("forgetful2", 1) != null);
        type(forget, R.id.clet_forget_password_input_code, "12345");
        click(forget, R.id.find_password);
        toast("The verification code is wrong");
        // The real code with an unknown name is refused as unregistered.
        type(forget, R.id.iet_user_name, "nobody99");
        type(forget, R.id.clet_forget_password_input_code, server.getSmsCode("forgetful2", 1));
        click(forget, R.id.find_password);
        toast("This user name is not registered");
        noScreenOpened();
        // Neither refusal changed the stored password.
        assertEquals("oldpass1", server.getAccount("forgetful2").password);
    }
}

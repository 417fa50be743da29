package com.valrotra.show;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrotra.lib.model.User;
import com.valrotra.lib.ui.custom.TextImageImage;
import com.valrotra.lib.modules.MyController;
import com.valrotra.show.activities.*;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import unnamed.SdkPreferences;
import unnamed.ServerUrls;

public class ProfileJobsTest extends AppTest {

    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Clicks the view and returns the class name of the screen this click starts. */
    private static String opens(Activity from, int id) {
        from.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The size of the picture the image view shows, once it shows a loaded one. */
    private static String shown(ImageView view) throws Exception {
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() != 1);
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        System.out.println("DBG " + bitmap.getWidth() + "x" + bitmap.getHeight() + " " + view.getDrawable());
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    @Test
    public void myTabShowsTheUserAndOpensEachRow() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        User user = logIn("myTab1", "secret1");
        StubServer.Account account = server.getAccount("myTab1");
        server.putFile("avatar/myTab1.png", png(0xFF00FF00));
        account.pic = "avatar/myTab1.png";
        account.wealth = 250;
        logIn("myTab1", "secret1");
        Activity main = start(MainActivity.class);
        main.findViewById(R.id.ll_my).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("myTab1", text(main, R.id.tv_personal_center_nickname));
        assertEquals("小花号:" + user.getUserId(), text(main, R.id.tv_personal_center_id));
        assertTrue(text(main, R.id.tv_personal_level).contains("2"));
        assertEquals("40x30", shown((ImageView) main.findViewById(R.id.ri_head)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.bind_phone).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.unbind_phone).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.cl_modify_password).getVisibility());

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
        org.robolectric.shadows.ShadowLog.stream = System.out;
        logIn("avatar1", "secret1");
        EditProfileActivity edit = start(EditProfileActivity.class);
        edit.findViewById(R.id.cl_edit_profile_head_portrait).performClick();
        ShadowLooper.idleMainLooper();
        Activity pick = next(edit);
        pick.findViewById(R.id.clbt_select_from_gallery).performClick();
        Intent gallery = shadowOf(pick).getNextStartedActivityForResult().intent;
        File picture = new File(pick.getCacheDir(), "picked.png");
        Files.write(picture.toPath(), png(0xFFFF0000));
        shadowOf(pick).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowLooper.idleMainLooper();
        assertTrue(pick.isFinishing());
        Activity clip = next(pick);
        assertEquals(ClipImageActivity.class, clip.getClass());
        clip.findViewById(R.id.okBtn).performClick();
        String modified = clip.getString(R.string.modify_success);
        waitFor(() -> modified.equals(ShadowToast.getTextOfLatestToast()));
        String pic = server.getAccount("avatar1").pic;
        assertNotNull(server.getFile(pic));
        assertEquals(pic, MyController.baiscData.getActiveUser().getPic());
        assertEquals("no", SdkPreferences.getString(clip, "hasModify", ""));
        edit = start(EditProfileActivity.class);
        shown(((TextImageImage) edit.findViewById(R.id.cl_edit_profile_head_portrait)).getRightImageView());
    }
}

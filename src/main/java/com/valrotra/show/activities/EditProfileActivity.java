/*
 * Shows the active user's nickname and avatar, with entries that open the avatar and nickname
 * editors. The values are filled in onResume rather than onCreate, so they refresh each time the
 * user returns from either editor. While the "hasModify" preference is "yes" and the file at
 * "localPath" exists, the avatar comes from that local file. Otherwise it is loaded from the
 * user's pic URL.
 */
package com.valrotra.show.activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.ui.custom.ImageText;
import com.valrotra.lib.ui.custom.TextImageImage;
import com.valrotra.lib.ui.custom.TextTextImage;
import com.valrotra.show.R;

import java.io.File;

import unnamed.ServerUrls;
import unnamed.SdkPreferences;
import unnamed.ViewListeners;

/**
 * 基本资料
 */
public class EditProfileActivity extends HandleActivity {
    private TextImageImage headPortraitItem;
    private TextTextImage nicknameItem;
    private ImageText titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        titleBar = (ImageText) findViewById(R.id.cl_edit_profile_title);
        headPortraitItem = (TextImageImage) findViewById(R.id.cl_edit_profile_head_portrait);
        // The second image is the tap target for changing the avatar, so it has to be made
        // visible.
        headPortraitItem.setImageTwoVisible(true);
        nicknameItem = (TextTextImage) findViewById(R.id.cl_edit_profile_nickname);
        titleBar.setOnImageClickListener(new ViewListeners.ImageClickListener() {
            @Override
            public void onImageClick(View view) {
                toFromActivity();
            }
        });
        headPortraitItem.setOnImagetwoClickListener(new ViewListeners.ImageTwoClickListener() {
            @Override
            public void onImageTwoClick(View view) {
                BaseActivity.postStartActivity(ModifyHeadPortraitActivity.class);
            }
        });

        nicknameItem.setOnImageClickListener(new ViewListeners.ImageClickListener() {
            @Override
            public void onImageClick(View view) {
                BaseActivity.postStartActivity(ModifyNicknameActivity.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        User user = MyController.baiscData.getActiveUser();
        String headImageUrl;
        // With no active user, the screen keeps whatever its layout shows.
        if (user == null)
            return;
        Log.e("Excute", "--->>>Excute");
        nicknameItem.setSecondText(user.getNickName());
        ImageView headImageView = headPortraitItem.getRightImageView();
        // An empty pic leaves the avatar image untouched, while the nickname is still set above.
        if (!TextUtils.isEmpty(user.getPic())) {
            // A pic starting with http is used as a full URL. Anything else is treated as a path
            // and appended to the resources base URL.
            if (user.getPic().startsWith("http")) {
                headImageUrl = user.getPic();
            } else {
                headImageUrl = ServerUrls.getResourcesUrl() + user.getPic();
            }
            // ClipImageActivity sets this flag when it starts an upload and resets it when the
            // reply is parsed. Until then, the just-cropped local file is shown instead of the
            // server copy.
            if ("yes".equals(SdkPreferences.getString(this, "hasModify", ""))) {
                Log.e("EditProfileActivity", "=====localPath:" + SdkPreferences.getString(this, "localPath", ""));
                if (new File(SdkPreferences.getString(this, "localPath", "")).exists()) {
                    headImageView.setImageBitmap(BitmapFactory.decodeFile(SdkPreferences.getString(this, "localPath", "")));
                } else {
                    ImageLoader.getInstance().displayImage(headImageUrl, headImageView);
                }
            } else {
                ImageLoader.getInstance().displayImage(headImageUrl, headImageView);
            }
            Log.e("EditProfileActivity", "=====headImageUrl:" + headImageUrl);
        }
    }
}

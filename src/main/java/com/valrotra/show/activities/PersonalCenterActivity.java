/*
 * Builds the personal profile screen. onCreate binds the views and wires each row to the screen it
 * opens, plus the logout and VR-mode actions. onStart fills the avatar, nickname, id and wealth
 * level from the active user. Navigation goes through postStartActivity except for the VR entry,
 * which first fetches anchor ranking data, stores it in DataManager and then launches
 * StartActivity directly.
 */
package com.valrotra.show.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.ui.custom.ImageTextImage;
import com.valrotra.lib.ui.custom.LinearText;
import com.valrotra.lib.ui.custom.RoundImageView;
import com.valrotra.show.R;
import com.valrotra.show.model.LiveAnchorData;
import com.valrotra.show.modules.DataManager;

import java.io.File;

import unnamed.AnchorRankRequest;
import unnamed.LogoutRequest;
import unnamed.BaseLogger;
import unnamed.SdkPreferences;
import unnamed.ServerUrls;
import unnamed.StringFormatter;
import unnamed.FormUtils;
import unnamed.ViewListeners;

/**
 * 个人中心
 */
public class PersonalCenterActivity extends HandleActivity
{
	private RoundImageView headImage;

	private TextView nicknameView;

	private TextView idView;

	private TextView levelView;

	private TextView bindPromptView;

	private LinearLayout arrowLayout;

	private ImageTextImage consumeRecordsItem;

	private ImageTextImage xhCoinItem;

	private ImageTextImage accountSafetyItem;

	private ImageTextImage settingItem;

	private LinearText exitLoginButton;

	private RelativeLayout vrModeLayout;

	private RelativeLayout wealthLevelLayout;

	private RelativeLayout editProfileLayout;

	private RelativeLayout accountSafetyLayout;

	private long clickInterval = 3000;

	private long lastClickTime = 0;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);
		nicknameView = (TextView) findViewById(R.id.tv_personal_center_nickname);
		idView = (TextView) findViewById(R.id.tv_personal_center_id);
		levelView = (TextView) findViewById(R.id.tv_personal_level);
		arrowLayout = (LinearLayout) findViewById(R.id.ll_personal_arrow);
		xhCoinItem = (ImageTextImage) findViewById(R.id.cl_my_xh_coin);
		consumeRecordsItem = (ImageTextImage) findViewById(R.id.cl_consume_records);
		accountSafetyItem = (ImageTextImage) findViewById(R.id.account_safety);
		settingItem = (ImageTextImage) findViewById(R.id.cl_setting);
		exitLoginButton = (LinearText) findViewById(R.id.cl_exit_login);
		editProfileLayout = (RelativeLayout) findViewById(R.id.rl_edit_profile);
		vrModeLayout = (RelativeLayout) findViewById(R.id.rl_enter_vr_mode);
		wealthLevelLayout = (RelativeLayout) findViewById(R.id.rl_wealth_level);
		headImage = (RoundImageView) findViewById(R.id.ri_head);
		accountSafetyLayout = (RelativeLayout) findViewById(R.id.rl_account_safety);
		bindPromptView = (TextView) findViewById(R.id.tv_bind_prompt);
		// The phone-binding prompt is hidden once the bindPhone preference is true; it stays
		// visible otherwise, including when the key is absent.
		if (SdkPreferences.getBoolean(this, "bindPhone", false))
		{
			Log.e("bindPreferences", "has already bindphone");
			bindPromptView.setVisibility(View.GONE);
		}

		editProfileLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v) {
				postStartActivity(EditProfileActivity.class);
			}
		});
		wealthLevelLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v) {
				postStartActivity(WealthLevelActivity.class);
			}
		});

		xhCoinItem.setOnRelativeLayoutClickListener(new ViewListeners.OnRelativeLayoutClickListener()
		{
			@Override public void onRelativeLayoutClick(View v) {
				postStartActivity(MyXhCoinActivity.class);
			}
		});

		consumeRecordsItem.setOnRelativeLayoutClickListener(new ViewListeners.OnRelativeLayoutClickListener()
		{
			@Override public void onRelativeLayoutClick(View v) {
				postStartActivity(ConsumingRecordsActivity.class);
			}
		});

		accountSafetyItem.setOnRelativeLayoutClickListener(new ViewListeners.OnRelativeLayoutClickListener()
		{
			@Override public void onRelativeLayoutClick(View v) {
				postStartActivity(AccountSafetyActivity.class);
			}
		});

		settingItem.setOnRelativeLayoutClickListener(new ViewListeners.OnRelativeLayoutClickListener()
		{
			@Override public void onRelativeLayoutClick(View v) {
				postStartActivity(SettingsActivity.class);
			}
		});

		exitLoginButton.setOnLinearLayoutClickListener(new ViewListeners.LinearClickListener()
		{
			@Override public void onLinearLayoutClick(View linearLayout) {
				// Either outcome goes to LoginActivity, but only success calls notifyLogout on the
				// user center.
				new LogoutRequest()
				{
					@Override protected void onSuccess(Result result) {
						MyController.userCenter.notifyLogout();
						postStartActivity(LoginActivity.class);
					}

					@Override protected void onFailed(int code, String msg) {
						postStartActivity(LoginActivity.class);
					}
				}.connect();
			}
		});

		vrModeLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v) {
				Log.i("PersonalCenterActivity", "Enter VR Mode Excute");
				// The ranking result is parsed into LiveAnchorData and stored in the DataManager
				// singleton before StartActivity is started.
				new AnchorRankRequest(-3)
				{
					@Override protected void onSuccess(Result result) {
						LiveAnchorData liveAnchorData = JSON.parseObject(result.getResultJson(), LiveAnchorData.class);
						DataManager.getInstance()
								.setLiveAnchorData(liveAnchorData);
						Intent intent = new Intent(PersonalCenterActivity.this, StartActivity.class);
						PersonalCenterActivity.this.startActivity(intent);
					}

					@Override protected void onFailed(int code, String msg) {
						// An empty message skips the toast, yet handleNotLoggedIn still receives
						// it.
						if (!TextUtils.isEmpty(msg)) {
							MyController.uiHelper.showToast(msg);
						}
						FormUtils.handleNotLoggedIn(PersonalCenterActivity.this, msg);
					}
				}.connect();
			}
		});
	}

	@Override protected void onStart() {
		super.onStart();
		// Runs on each start, so the header reflects the current active user after returning from
		// other screens.
		User activeUser = MyController.baiscData.getActiveUser();
		if (activeUser != null && !TextUtils.isEmpty(activeUser.getPic())) {
			// http addresses are used as is; other values are appended to the resources URL, so a
			// pic of /a.png becomes the resources URL followed by /a.png.
			String headImageUri =
					activeUser.getPic().startsWith("http") ? activeUser.getPic()
							: ServerUrls.getResourcesUrl() + activeUser.getPic();
			BaseLogger.info("tag", "headImageUri--->" + headImageUri);
			// When hasModify is yes and the file at localPath exists, that local file is shown.
			// Otherwise, including when no edit is marked, the image loads from the remote URI.
			if ("yes".equals(SdkPreferences.getString(this, "hasModify", ""))) {
				if (new File(SdkPreferences.getString(this, "localPath", "")).exists()) {
					Bitmap bitmap = BitmapFactory.decodeFile(
							SdkPreferences.getString(this, "localPath", ""));
					headImage.setImageBitmap(bitmap);
				}else
					ImageLoader.getInstance().displayImage(headImageUri, headImage);
			}
			else {
				ImageLoader.getInstance().displayImage(headImageUri, headImage);
			}
		}

		// With no active user, the text fields keep their layout values.
		if (activeUser != null) {
			nicknameView.setText(activeUser.getNickName());
			idView.setText(activeUser.getUserId() + "");
			// The wealth level is inserted into the personal_lv format string.
			levelView.setText(StringFormatter.format(R.string.personal_lv, activeUser.getWealthLevel()));
			nicknameView.setText(activeUser.getNickName());
		}
	}
}

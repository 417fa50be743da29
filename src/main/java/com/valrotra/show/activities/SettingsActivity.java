/*
 * Shows the settings screen: a version label, items that open the feedback, about, speech engine
 * and glasses screens, a manual update check, and logout. Logout ends the local session whether
 * the server call succeeds or fails. Both paths notify the user center of logout, open the login
 * screen and store false under SplashActivity.AUTO_LOGIN_KEY, so the next launch goes to the login
 * screen instead of logging in by itself. The update check runs only when a network is available.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.ui.custom.ImageText;
import com.valrotra.lib.ui.custom.ImageTextImage;
import com.valrotra.lib.ui.custom.LinearText;
import com.valrotra.show.R;
import com.valrotra.show.net.CheckVersionRequest;

import unnamed.LogoutRequest;
import unnamed.SdkPreferences;
import unnamed.ViewListeners;

public class SettingsActivity extends HandleActivity {
    private ImageText backButton;
    private ImageTextImage feedbackItem;
    private ImageTextImage aboutUsItem;
    private ImageTextImage checkVersionItem;
    private ImageTextImage speechItem;
    private ImageTextImage glassesItem;
    private LinearText logoutButton;
    private TextView versionText;
    private boolean updateCheckPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        backButton = (ImageText) findViewById(R.id.cl_setting_back);
        feedbackItem = (ImageTextImage) findViewById(R.id.cl_feedback);
        aboutUsItem = (ImageTextImage) findViewById(R.id.cl_aboutus);
        speechItem = (ImageTextImage) findViewById(R.id.cl_speech);
        glassesItem = (ImageTextImage) findViewById(R.id.cl_glasses_choose);
        logoutButton = (LinearText) findViewById(R.id.cl_exit_login);

        versionText = (TextView) findViewById(R.id.tv_version_code);
        // The label is the localized version string followed directly by the version name with no
        // separator; for example, a label "V" and a name "2.0" give "V2.0".
        versionText.setText(getResources().getString(R.string.version) + MyController.versionName);

        backButton.setOnImageClickListener(new ViewListeners.ImageClickListener() {
            @Override
            public void onImageClick(View view) {
                toFromActivity();
            }
        });
        feedbackItem.setOnRelativeLayoutClickListener(new ViewListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                BaseActivity.postStartActivity(FeedbackActivity.class);
            }
        });
        aboutUsItem.setOnRelativeLayoutClickListener(new ViewListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                BaseActivity.postStartActivity(AboutUsActivity.class);
            }
        });

        // This item is looked up here rather than with the others above; its click only runs
        // checkVersion.
        checkVersionItem = (ImageTextImage) findViewById(R.id.cl_check_vison);
        checkVersionItem.setOnRelativeLayoutClickListener(new ViewListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                checkVersion();
            }
        });

        speechItem.setOnRelativeLayoutClickListener(new ViewListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                BaseActivity.postStartActivity(SpeechEngineActivity.class);
            }
        });

        glassesItem.setOnRelativeLayoutClickListener(new ViewListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                BaseActivity.postStartActivity(GlassesChooseActivity.class);
            }
        });
        logoutButton.setOnLinearLayoutClickListener(new ViewListeners.LinearClickListener() {
            @Override
            public void onLinearLayoutClick(View v) {
                // Each press sends a fresh logout request; the change of screen happens in its
                // callbacks, not here.
                new LogoutRequest() {

                    @Override
                    protected void onSuccess(Result result) {
                        MyController.userCenter.notifyLogout();
                        // Only the successful path saves MainActivity's left selection state as
                        // true; the failure path skips it.
                        MainActivity.saveLeftSelectState(SettingsActivity.this, true);
                        BaseActivity.postStartActivity(LoginActivity.class);
                        // Storing false makes SplashActivity.autoLogin send the user to the login
                        // screen on the next start.
                        SdkPreferences.saveBoolean(SettingsActivity.this, SplashActivity.AUTO_LOGIN_KEY, false);
                    }

                    @Override
                    protected void onFailed(int errorCode, String msg) {
                        // A failed request still logs the user out locally, so the local logout
                        // does not depend on the server reply.
                        MyController.userCenter.notifyLogout();
                        BaseActivity.postStartActivity(LoginActivity.class);
                        SdkPreferences.saveBoolean(SettingsActivity.this, SplashActivity.AUTO_LOGIN_KEY, false);
                    }
                }.connect();
            }
        });

    }

    // 检查更新
    protected void checkVersion() {
        // With no connection, a toast reports it and no request is made.
        if (isNetworkConnected()) {
            CheckVersionRequest checkVersionRequest = new CheckVersionRequest();
            // Sets the update-by-user flag to true on the request before connect is called, so the
            // flag is in place when the request runs.
            checkVersionRequest.setbUpdateByUser(true);
            checkVersionRequest.connect();
        } else {
            MyController.uiHelper.showToast(R.string.network_not_available);
        }
    }
}

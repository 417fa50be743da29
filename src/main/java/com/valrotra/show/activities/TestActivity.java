/*
 * Test screen whose buttons open the user-configuration guide dialog in one of two modes or log
 * the MD5 of a fixed file under external storage. onCreate inflates the layout and then points the
 * buttons at this activity. onClick picks by view id between the dialog helper and Md5Utils.
 * Results go only to the log.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.valrotra.show.R;
import com.valrotra.show.widget.UserCfgGuideDlgHelper;

import java.io.File;

import unnamed.Md5Utils;

public class TestActivity extends HandleActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // Must come after setContentView, because findViewById looks up the views in the layout
        // that call sets.
        bindClickListeners();
    }

    /**
     * 绑定按钮的单击监听
     */
    private void bindClickListeners() {
        findViewById(R.id.btn001).setOnClickListener(this);
        findViewById(R.id.btn002).setOnClickListener(this);
        findViewById(R.id.btn003).setOnClickListener(this);
        findViewById(R.id.btn_get_md5).setOnClickListener(this);
    }

    // 显示用户配置向导
    private void showUserCfgGuide(UserCfgGuideDlgHelper.DlgType type) {
        // prepare must run before show() so the dialog is built with this type and listener. Only the
        // first two callbacks log anything.
        UserCfgGuideDlgHelper.prepare(this, type, new UserCfgGuideDlgHelper.OnGuideDlgListener() {
            @Override
            public void onInputDeviceChange(boolean isBluetooth) {
                Log.e("TestActivity", "====onInputDeviceChange:" + isBluetooth);
            }

            @Override
            public void onConfirmBtnClick() {
                Log.e("TestActivity", "====onConfirmBtnClick");
            }

            @Override
            public void onGuideReturn() {
            }
        });
        UserCfgGuideDlgHelper.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_md5:// 获取md5
                // The file name is resolved against the external storage root.
                File apkFile = new File(Environment.getExternalStorageDirectory(), "show-apk-test-developer-default-xhx_1.3.40_50_7205_20160831115858_normal.apk");
                // getFileMd5 receives the absolute path built above. The resulting hash is written
                // only to the error log, and nothing is shown on screen.
                Log.e("TestActivity", "====文件md5值:" + Md5Utils.getFileMd5(apkFile.getPath()));
                break;
            case R.id.btn001:
                // btn001 and btn002 differ only in the DlgType they pass, voice_cfg or
                // input_device_cfg. Both reuse the same listener setup in showUserCfgGuide.
                showUserCfgGuide(UserCfgGuideDlgHelper.DlgType.voice_cfg);
                break;
            case R.id.btn002:
                showUserCfgGuide(UserCfgGuideDlgHelper.DlgType.input_device_cfg);
                break;
            default:
                break;
        }
    }
}

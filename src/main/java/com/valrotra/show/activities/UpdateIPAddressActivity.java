/*
 * Lets the user edit a single server setting and saves it when leaving. onCreate pre-fills the
 * field from the show setting's share app id. saveIpAddress is called from both the image click
 * and the back key. It writes the trimmed text into the cached server config token, copies that
 * value to the show setting, and saves the local cache.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.show.R;

import unnamed.PlatformConfig;
import unnamed.TokenHolder;

/**
 * 类表述：更新服务器IP地址 <br/>
 */

public class UpdateIPAddressActivity extends HandleActivity {

    private EditText ipAddressInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_ip);
        ipAddressInput = (EditText) findViewById(R.id.et_ip_address);
        PlatformConfig showSetting = Platform.getInstance().getShowSetting();
        if (showSetting != null) {
            ipAddressInput.setText(showSetting.getShareAppId());
        }
        findViewById(R.id.iv_it_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveIpAddress();
                toFromActivity();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveIpAddress();
        }
        // The back key is not consumed: after saving, super handles it as usual.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 保存ip地址
     */

    public void saveIpAddress() {
        // The emptiness test uses the untrimmed text, so an entry of only spaces passes and is
        // stored as an empty string. saveConfig runs even when there is no server config holder.
        if (!TextUtils.isEmpty(ipAddressInput.getText())) {
            TokenHolder holder = MyController.localCache.getServerConfig();
            if (holder != null) {
                holder.setToken(ipAddressInput.getText().toString().trim());
                PlatformConfig showSetting = Platform.getInstance().getShowSetting();
                if (showSetting != null) {
                    showSetting.setShareAppId(holder.getToken());
                }
            }
            MyController.localCache.saveConfig();
        }
    }

}

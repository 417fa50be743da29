/*
 * Account security menu whose rows depend on whether a phone number is bound, as recorded in the
 * bindPhone preference. onCreate wires each row to its screen. onResume recomputes row visibility
 * every time the activity returns to the foreground. A successful bind in BindPhoneActivity sets
 * that preference, so the change shows when the user comes back.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.view.View;

import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.ui.custom.ImageText;
import com.valrotra.lib.ui.custom.ImageTextImage;
import com.valrotra.show.R;

import unnamed.SdkPreferences;
import unnamed.ViewListeners;

public class AccountSafetyActivity extends HandleActivity {
    private ImageText backButton;
    private ImageTextImage bindPhoneItem;
    private ImageTextImage unbindPhoneItem;
    private ImageTextImage modifyPasswordItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accout_safety);

        backButton=(ImageText) findViewById(R.id.account_safety_back);
        bindPhoneItem=(ImageTextImage) findViewById(R.id.cl_bind_phone);
        unbindPhoneItem=(ImageTextImage) findViewById(R.id.cl_unbind_phone);
        modifyPasswordItem=(ImageTextImage) findViewById(R.id.cl_modify_password);

        backButton.setOnImageClickListener(new ViewListeners.ImageClickListener() {
            @Override
            public void onImageClick(View v) {
                toFromActivity();
            }
        });

        bindPhoneItem.setOnRelativeLayoutClickListener(new ViewListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                BaseActivity.postStartActivity(BindPhoneActivity.class);
            }
        });

        unbindPhoneItem.setOnRelativeLayoutClickListener(new ViewListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                BaseActivity.postStartActivity(UnbindPhoneActivity.class);
            }
        });

        modifyPasswordItem.setOnRelativeLayoutClickListener(new ViewListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                BaseActivity.postStartActivity(ModifyPasswordAcivity.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bound: bind is hidden and unbind shown. Unbound: only bind is shown, and the password
        // row is hidden too.
        if(SdkPreferences.getBoolean(this,"bindPhone",false)){
            bindPhoneItem.setVisibility(View.GONE);
            unbindPhoneItem.setVisibility(View.VISIBLE);
            String loginState = SdkPreferences.getString(this, "login_state");
            // A login_state of login_qq or login_wx hides the password row; any other value,
            // including a missing one, shows it.
            boolean otherLogin = "login_qq".equals(loginState) || "login_wx".equals(loginState);
            modifyPasswordItem.setVisibility(otherLogin ? View.GONE : View.VISIBLE);
        }else{
            bindPhoneItem.setVisibility(View.VISIBLE);
            unbindPhoneItem.setVisibility(View.GONE);
            modifyPasswordItem.setVisibility(View.GONE);
        }
    }
}

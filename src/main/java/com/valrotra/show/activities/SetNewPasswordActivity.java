/*
 * Lets a user who already holds a verification code choose a new password and submit it. Submit
 * adds the password field to inputViews, runs FormUtils.validateInputs over that list, and sends a
 * request only when validation passes. The request carries the user name and code read from the
 * extras, plus the typed password. When the server answers status "OK", the cached shown-password
 * entry is deleted, the login screen is started, and the new password is stored under the
 * preference key "password". SplashActivity.loginWithAccount reads that same key for automatic
 * login.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.UserInfoCache;
import com.valrotra.lib.ui.custom.ImageEdittextImage;
import com.valrotra.lib.ui.custom.ImageText;
import com.valrotra.lib.ui.custom.LinearTextButton;
import com.valrotra.show.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.FormUtils;
import unnamed.SetNewPasswordRequest;
import unnamed.SdkPreferences;
import unnamed.ViewListeners;

public class SetNewPasswordActivity extends HandleActivity {
    private ImageText backButton;
    private LinearTextButton submitButton;
    private ImageEdittextImage passwordInput;
    private final int maxPasswordLength = 16;
    private final int minPasswordLength = 6;
    public List<ImageEdittextImage> inputViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_password);

        inputViews = new ArrayList<>();

        backButton = (ImageText) findViewById(R.id.cl_newpassword_back);
        submitButton = (LinearTextButton) findViewById(R.id.clbt_submit);
        passwordInput = (ImageEdittextImage) findViewById(R.id.cl_input_new_password);

        // Masks the typed characters; the listener below refreshes the field's password-type
        // display on every text change.
        passwordInput.getEditText().setTransformationMethod(new PasswordTransformationMethod());
        passwordInput.setOnCustomEdittextChangedListener(new ViewListeners.OnCustomEdittextChangedListener() {
            @Override
            public void onTextChanged(EditText et, CharSequence s, int start, int before, int count) {
                passwordInput.setTextChangedContent(ImageEdittextImage.EditType.password);
            }
        });
        backButton.setOnImageClickListener(new ViewListeners.ImageClickListener() {
            @Override
            public void onImageClick(View view) {
                toFromActivity();
            }
        });
        submitButton.setOnLinearLayoutClickListener(new ViewListeners.LinearClickListener() {
            @Override
            public void onLinearLayoutClick(View v) {
                registerInput();
                if (FormUtils.validateInputs(inputViews)) {
                    // Both values are looked up by key through getExtra, so the opening screen
                    // must supply "userName" and "verifyCode".
                    String userName = getExtra("userName");
                    String verifyCode = getExtra("verifyCode");
                    final String password = passwordInput.getText();
                    // The request takes the code before the user name, the reverse of the lookups
                    // above; keep that argument order.
                    new SetNewPasswordRequest(verifyCode,userName,password) {

                        @Override
                        protected void onSuccess(Result result) {
                            // Only the exact string "OK" counts as success; any other status
                            // leaves the user on this screen with no message.
                            String status = result.getJsonData().getString("status");
                            if ("OK".equals(status)) {
                                MyController.userInfoCache.deleteInfo(UserInfoCache.UserInformation.SHOW_PASSWORD_);
                                BaseActivity.postStartActivity(LoginActivity.class);
                                // Stored so that a later automatic account login in SplashActivity
                                // sends the new password.
                                SdkPreferences.saveString(SetNewPasswordActivity.this, "password", password);
                            }
                        }

                        @Override
                        protected void onFailed(int errorCode, String msg) {
                            // Shows the server's message text as it is; errorCode is not used.
                            MyController.uiHelper.showToast(msg);
                        }
                    }.connect();
                }
            }
        });
    }

    /**
     * Called on each submit click before validation, so the list is filled at that point rather
     * than in onCreate.
     */
    public void registerInput() {
        inputViews.add(passwordInput);
    }

    /**
     * 密码格式验证 类
     */
    class PasswordFilter implements InputFilter {
        private PasswordFilter() {
        }

        /**
         * Accepts an inserted chunk only if every character is a letter, digit or underscore;
         * otherwise the whole chunk is dropped. For example, pasting "ab_1" goes in but "ab-1"
         * adds nothing. A deletion passes an empty source, which fails the pattern and returns "",
         * the same empty replacement, so deleting still works.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern p = Pattern.compile("^[0-9a-zA-Z_]+$");
            Matcher m = p.matcher(source.toString());
            if (!m.matches()) {
                return "";
            }
            return source;
        }
    }
}

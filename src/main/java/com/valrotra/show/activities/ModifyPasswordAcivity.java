/*
 * Changes the logged-in user's password after SMS verification. The send-code button requests a
 * code for the active user's name once the current password passes validation. Submit sends the
 * current password, new password and code in ChangePasswordRequest. Both click handlers rebuild
 * the shared inputViews list through collectInputs before validating it, because the send-code
 * handler removes entries from it. A successful change logs the user out, stores the new password
 * in preferences and opens LoginActivity.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.ui.custom.ImageEdittextImage;
import com.valrotra.lib.ui.custom.ImageText;
import com.valrotra.lib.ui.custom.LinearTextButton;
import com.valrotra.lib.ui.custom.TimeButton;
import com.valrotra.show.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChangePasswordRequest;
import unnamed.FormUtils;
import unnamed.BaseLogger;
import unnamed.SdkPreferences;
import unnamed.TokenSmsCodeRequest;
import unnamed.ViewListeners;

/**
 * Description: 手机号修改密码页面
 */

public class ModifyPasswordAcivity extends HandleActivity {
    private ImageText backButton;
    private LinearTextButton submitButton;
    private TimeButton sendCodeButton;
    /**
     * Holds the fields that FormUtils.validateInputs checks; its contents depend on which handler
     * last rebuilt it.
     */
    public List<ImageEdittextImage> inputViews;
    private ImageEdittextImage currentPasswordInput;
    private ImageEdittextImage newPasswordInput;
    private ImageEdittextImage codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);

        inputViews = new ArrayList<ImageEdittextImage>();
        backButton = (ImageText) findViewById(R.id.cl_password_back);
        submitButton = (LinearTextButton) findViewById(R.id.clbt_modify_submit);
        sendCodeButton = (TimeButton) findViewById(R.id.clbt_modify_send_code);
        currentPasswordInput = (ImageEdittextImage) findViewById(R.id.clet_input_current_password);
        newPasswordInput = (ImageEdittextImage) findViewById(R.id.clet_modify_input_new_pasword);
        codeInput = (ImageEdittextImage) findViewById(R.id.clet_modify_input_code);

        // Both password fields get the password input type plus a PasswordTransformationMethod, so
        // typed characters are masked.
        currentPasswordInput.setEditTextType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPasswordInput.setEditTextType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        currentPasswordInput.getEditText().setTransformationMethod(new PasswordTransformationMethod());
        newPasswordInput.getEditText().setTransformationMethod(new PasswordTransformationMethod());
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the full list, then removes the code and new-password fields, so only
                // the current password has to be valid to request a code.
                collectInputs();
                inputViews.remove(codeInput);
                inputViews.remove(newPasswordInput);//跳过此项验证
                if (FormUtils.validateInputs(inputViews)) {
                    User user = MyController.baiscData.getActiveUser();
                    // With no active user the request goes out with an empty user name.
                    String userName = "";
                    if (user != null) {
                        userName = user.getUserName();
                    }
                    new TokenSmsCodeRequest(1, userName) {
                        @Override
                        protected void onSuccess(Result data) {
                            BaseLogger.info("CaptchaRequest", data.toString());
                            String status = data.getJsonData().getString("status");
                            // Only a status of "OK" counts as sent; any other status in a
                            // successful response shows nothing and starts no countdown.
                            if ("OK".equals(status)) {
                                MyController.uiHelper.showToast(getResources().getString(R.string.send_code_success));
                                // startTiming is posted through post2MainThread so the countdown
                                // button is updated on the main thread.
                                MyController.uiHelper.post2MainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendCodeButton.startTiming();
                                    }
                                });
                            }
                        }

                        @Override
                        protected void onFailed(int stateCode, String statusMessage) {
                            MyController.uiHelper.showToast(statusMessage);
                            Log.i("CaptchaRequest Failed", "Get Failed");
                            // After the toast, the failure message goes to
                            // FormUtils.handleNotLoggedIn.
                            FormUtils.handleNotLoggedIn(ModifyPasswordAcivity.this, statusMessage);
                        }
                    }.connect();

                }
            }
        });

        // The code field takes numeric input only.
        codeInput.setEditTextType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setshowImagetwo(false);
        // Each field's change listener calls setTextChangedContent with that field's EditType:
        // code here, and password for both password fields.
        codeInput.setOnCustomEdittextChangedListener(new ViewListeners.OnCustomEdittextChangedListener() {

            @Override
            public void onTextChanged(EditText editText, CharSequence s, int start, int before, int count) {
                codeInput.setTextChangedContent(ImageEdittextImage.EditType.code);
            }
        });
        currentPasswordInput.setOnCustomEdittextChangedListener(new ViewListeners.OnCustomEdittextChangedListener() {

            @Override
            public void onTextChanged(EditText editText, CharSequence s, int start, int before, int count) {
                currentPasswordInput.setTextChangedContent(ImageEdittextImage.EditType.password);
            }
        });
        newPasswordInput.setOnCustomEdittextChangedListener(new ViewListeners.OnCustomEdittextChangedListener() {

            @Override
            public void onTextChanged(EditText editText, CharSequence s, int start, int before, int count) {
                newPasswordInput.setTextChangedContent(ImageEdittextImage.EditType.password);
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
                // Restores all three fields to the list, undoing the removals made by the
                // send-code handler. Submit therefore validates the current password, code and new
                // password in that order.
                collectInputs();
                // Values are read before validation and held as finals for the request callbacks;
                // newPassword is reused in onSuccess.
                final String currentPassword = currentPasswordInput.getEditTextString();
                final String newPassword = newPasswordInput.getEditTextString();
                final String code = codeInput.getEditTextString();
                if (FormUtils.validateInputs(inputViews)) {

                    new ChangePasswordRequest(currentPassword, newPassword, code) {
                        @Override
                        protected void onSuccess(Result data) {
                            MyController.uiHelper.showToast(getResources().getString(R.string.modify_password_success));
                            // On success the session is ended through notifyLogout, the new
                            // password replaces the "password" preference value, and LoginActivity
                            // is started, in that order.
                            MyController.userCenter.notifyLogout();
                            SdkPreferences.saveString(ModifyPasswordAcivity.this, "password", newPassword);
                            Log.e("ModifyPasswordAcivity", "===== upDatae password");
                            BaseActivity.postStartActivity(LoginActivity.class);
                        }

                        @Override
                        protected void onFailed(int stateCode, String statusMessage) {
                            Log.e("ModifyPassword", "modify password failed");
                            MyController.uiHelper.showToast(statusMessage);
                            FormUtils.handleNotLoggedIn(ModifyPasswordAcivity.this, statusMessage);
                        }
                    }.connect();
                }
            }
        });

    }

    // 依次收集更改表单中各输入项
    public void collectInputs() {
        // Clears the old contents so that repeated clicks don't add the fields twice. The add
        // order, current password, code, then new password, is the order validateInputs receives
        // them.
        if (inputViews != null) {
            inputViews.clear();
        }
        inputViews.add(currentPasswordInput);
        inputViews.add(codeInput);
        inputViews.add(newPasswordInput);
    }
}

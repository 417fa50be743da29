/*
 * Screen for recovering a password in two steps: the user asks for an SMS code by user name, then
 * submits the name and the code. If the reset request answers with status OK, the user name and
 * the server's captcha are put as extras and SetNewPasswordActivity is started. Both buttons
 * validate through the shared inputViews list, which refreshInputs rebuilds before each check. The
 * send-code path then drops the code field from the list, so only the name is required at that
 * step. The countdown on the send button starts only after the code request replies with status
 * OK.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.ui.custom.ImageEdittextImage;
import com.valrotra.lib.ui.custom.ImageText;
import com.valrotra.lib.ui.custom.LinearTextButton;
import com.valrotra.lib.ui.custom.TimeButton;
import com.valrotra.show.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.FormUtils;
import unnamed.ResetPasswordRequest;
import unnamed.TokenSmsCodeRequest;
import unnamed.ViewListeners;

public class ForgetPasswordActivity extends HandleActivity {

    private ImageText backButton;
    private LinearTextButton findPasswordButton;
    private TimeButton sendCodeButton;

    private ImageEdittextImage userNameInput;
    private ImageEdittextImage codeInput;

    /**
     * The list handed to FormUtils.validateInputs. Its content depends on the last tap: after the
     * send button it holds only userNameInput, and after the find button it holds both fields.
     */
    public List<ImageEdittextImage> inputViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        inputViews = new ArrayList<>();

        backButton = (ImageText) findViewById(R.id.cl_forget_back);
        findPasswordButton = (LinearTextButton) findViewById(R.id.find_password);
        sendCodeButton = (TimeButton) findViewById(R.id.clbt_forgetpassword_send);

        userNameInput = (ImageEdittextImage) findViewById(R.id.iet_user_name);
        codeInput = (ImageEdittextImage) findViewById(R.id.clet_forget_password_input_code);
        // The code field is given the number input type here, and its change listener keeps
        // applying the code style after that.
        codeInput.setEditTextType(InputType.TYPE_CLASS_NUMBER);

        // Each edit of the user-name field reapplies the password edit type to it, as the code
        // stands; the code field below gets the code type in the same way.
        userNameInput.setOnCustomEdittextChangedListener(new ViewListeners.OnCustomEdittextChangedListener() {
            @Override
            public void onTextChanged(EditText editText, CharSequence s, int start, int before, int count) {
                userNameInput.setTextChangedContent(ImageEdittextImage.EditType.password);
            }
        });
        codeInput.setOnCustomEdittextChangedListener(new ViewListeners.OnCustomEdittextChangedListener() {
            @Override
            public void onTextChanged(EditText editText, CharSequence s, int start, int before, int count) {
                codeInput.setTextChangedContent(ImageEdittextImage.EditType.code);
            }
        });
        codeInput.setshowImagetwo(false);

        sendCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshInputs();
                // Without this removal the empty code field would fail validation before any code
                // could be requested.
                inputViews.remove(codeInput);
                if (!FormUtils.validateInputs(inputViews)) {
                    return;
                }
                String userName = userNameInput.getText();

                // connect() sends the request; the screen gets its outcome only through the two
                // callbacks below.
                new TokenSmsCodeRequest(1, userName) {

                    @Override
                    protected void onSuccess(Result result) {
                        // A reply whose status is not OK shows nothing and leaves the button
                        // untimed, so the user can tap it again.
                        if ("OK".equals(result.getJsonData().getString("status"))) {
                            MyController.uiHelper.showToast(ForgetPasswordActivity.this.getResources().getString(R.string.send_code_success));
                            // startTiming is posted through uiHelper to the main thread rather
                            // than called inside the callback.
                            MyController.uiHelper.post2MainThread(new Runnable() {
                                @Override
                                public void run() {
                                    sendCodeButton.startTiming();
                                }
                            });
                        }
                    }

                    @Override
                    protected void onFailed(int code, String errorMessage) {
                        Log.i("CaptchaRequest Failed", "Get Failed");
                        // The error toast appears only when validateInputs on the current
                        // inputViews returns true.
                        if (FormUtils.validateInputs(inputViews)) {
                            MyController.uiHelper.showToast(errorMessage);
                        }
                    }
                }.connect();
            }
        });

        // Applies the code edit type once at start, before any text change fires the listener
        // above.
        codeInput.setTextChangedContent(ImageEdittextImage.EditType.code);

        backButton.setOnImageClickListener(new ViewListeners.ImageClickListener() {
            @Override
            public void onImageClick(View view) {
                toFromActivity();
            }
        });

        findPasswordButton.setOnLinearLayoutClickListener(new ViewListeners.LinearClickListener() {
            @Override
            public void onLinearLayoutClick(View view) {
                // Re-adding codeInput here means both fields must pass validation; the values are
                // read first but are used only if validation passes.
                refreshInputs();
                final String userName = userNameInput.getText();
                String code = codeInput.getText();
                if (!FormUtils.validateInputs(inputViews)) {
                    return;
                }
                new ResetPasswordRequest(userName, code) {
                    @Override
                    protected void onSuccess(Result result) {
                        // A null result or a non-OK status ends quietly. The user name put as an
                        // extra is read again from the field at reply time, not taken from the
                        // captured userName.
                        if (result != null) {
                            if ("OK".equals(result.getJsonData().getString("status"))) {
                                String captcha = result.getJsonData().getJSONObject("data").getString("captcha");
                                ForgetPasswordActivity.putExtra("userName", userNameInput.getText());
                                ForgetPasswordActivity.putExtra("verifyCode", captcha);
                                BaseActivity.postStartActivity(SetNewPasswordActivity.class);
                            }
                        }
                    }

                    @Override
                    protected void onFailed(int code, String errorMessage) {
                        // Any failure of the reset request shows the server's error message.
                        MyController.uiHelper.showToast(errorMessage);
                    }
                }.connect();
            }
        });
    }

    /**
     * 验证前，刷新表单序列的控件，本方法用于准备满足控件验证的序列
     */
    public void refreshInputs() {
        if (inputViews != null) {
            inputViews.clear();
        }
        // Clearing first keeps repeated taps from adding duplicates; the order is always name,
        // then code.
        inputViews.add(userNameInput);
        inputViews.add(codeInput);
    }
}

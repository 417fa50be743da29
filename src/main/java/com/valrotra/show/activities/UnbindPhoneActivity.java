/*
 * Screen that unbinds a phone number from the account in two steps: first it requests an SMS code
 * for the entered number, then it submits the number and the code. Both click handlers rebuild the
 * shared inputFields list through collectInputFields and hand it to FormUtils.validateInputs, so
 * whatever the list holds decides which fields are checked. Network results come back through the
 * anonymous onSuccess and onFailed overrides. These show toasts, start the resend countdown, clear
 * the saved bindPhone flag, or pass failure messages to FormUtils.handleNotLoggedIn.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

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
import unnamed.SdkPreferences;
import unnamed.TokenSmsCodeRequest;
import unnamed.UnbindPhoneRequest;
import unnamed.ViewListeners;

public class UnbindPhoneActivity extends HandleActivity {

    private ImageText backButton;// 返回按钮 
    private LinearTextButton submitButton; // 提交按钮 
    private TimeButton sendCodeButton; // 发送验证码按钮 
    // 手机号码输入框 
    private ImageEdittextImage phoneInput;
    // 验证码输入框 
    private ImageEdittextImage codeInput;
    // 需要进行校验的输入框 
    public List<ImageEdittextImage> inputFields;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbind_phone);

        // Created before any handler can run, because collectInputFields calls clear and add on
        // this list but never creates it.
        inputFields = new ArrayList<ImageEdittextImage>();

        backButton = (ImageText) findViewById(R.id.cl_forget_back);
        submitButton = (LinearTextButton) findViewById(R.id.ltb_submit);
        sendCodeButton = (TimeButton) findViewById(R.id.clbt_forgetpassword_send);
        phoneInput = (ImageEdittextImage) findViewById(R.id.iet_phone_number);
        phoneInput.setEditTextType(InputType.TYPE_CLASS_NUMBER);
        codeInput = (ImageEdittextImage) findViewById(R.id.clet_forget_password_input_code);
        codeInput.setEditTextType(InputType.TYPE_CLASS_NUMBER);

        // Each keystroke re-applies the mobile edit type to this field. codeInput gets the same
        // treatment with the code type.
        phoneInput.setOnCustomEdittextChangedListener(new ViewListeners.OnCustomEdittextChangedListener() {
            @Override
            public void onTextChanged(EditText view, CharSequence s, int start, int before, int count) {
                phoneInput.setTextChangedContent(ImageEdittextImage.EditType.mobile);
            }
        });

        codeInput.setOnCustomEdittextChangedListener(new ViewListeners.OnCustomEdittextChangedListener() {
            @Override
            public void onTextChanged(EditText view, CharSequence s, int start, int before, int count) {
                codeInput.setTextChangedContent(ImageEdittextImage.EditType.code);
            }
        });

        codeInput.setshowImagetwo(false);

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collectInputFields();// 收集待检验的输入框
                // collectInputFields has just added both fields, so removing codeInput means only
                // the phone number is validated before a code is requested. The next submit click
                // clears the list and re-adds both, so the removal does not carry over.
                inputFields.remove(codeInput);
                if (!FormUtils.validateInputs(inputFields)) {
                    return;
                }
                String phone = phoneInput.getText();
                new TokenSmsCodeRequest(1, phone) {
                    @Override
                    protected void onSuccess(Result result) {
                        // Only a status of exactly "OK" in the JSON body shows the toast and
                        // starts the countdown. Any other status does nothing here.
                        if ("OK".equals(result.getJsonData().getString("status"))) {
                            MyController.uiHelper.showToast(UnbindPhoneActivity.this.getResources().getString(R.string.send_code_success));
                            // startTiming goes through post2MainThread, so the countdown, which
                            // changes a view, is started on the main thread.
                            MyController.uiHelper.post2MainThread(new Runnable() {
                                @Override
                                public void run() {
                                    sendCodeButton.startTiming();
                                }
                            });
                        }
                    }

                    @Override
                    protected void onFailed(int code, String message) {
                        Log.i("CaptchaRequest Failed", "Get Failed");
                        MyController.uiHelper.showToast(message);

                        // The same failure message is both shown as a toast and passed to
                        // handleNotLoggedIn together with this activity.
                        FormUtils.handleNotLoggedIn(UnbindPhoneActivity.this, message);
                    }
                }.connect();

            }
        });


        codeInput.setTextChangedContent(ImageEdittextImage.EditType.code);

        backButton.setOnImageClickListener(new ViewListeners.ImageClickListener() {
            @Override
            public void onImageClick(View view) {
                toFromActivity();
            }
        });

        submitButton.setOnLinearLayoutClickListener(new ViewListeners.LinearClickListener() {

            @Override
            public void onLinearLayoutClick(View v) {
                // 收集待检验的输入框 
                collectInputFields();

                // Both texts are read before validation, and if validation fails they are simply
                // dropped.
                String phone = phoneInput.getText();

                String code = codeInput.getText();

                // 表单输入验证
                if (!FormUtils.validateInputs(inputFields)) {
                    return;
                }
                // The arguments are passed as code then phone, the reverse of the order in which
                // they were read.
                new UnbindPhoneRequest(code, phone) {
                    @Override
                    protected void onSuccess(Result result) {
                        // On success the saved bindPhone preference is set to false before the
                        // screen returns to the previous activity.
                        SdkPreferences.saveBoolean(UnbindPhoneActivity.this, "bindPhone", false);

                        MyController.uiHelper.showToast(UnbindPhoneActivity.this.getResources().getString(R.string.unbind_success));

                        toFromActivity();
                    }

                    @Override
                    protected void onFailed(int code, String message) {
                        MyController.uiHelper.showToast(message);
                        FormUtils.handleNotLoggedIn(UnbindPhoneActivity.this, message);
                    }
                }.connect();
            }

        });
    }

    /**
     * 收集需要进行校验的输入框
     */
    public void collectInputFields() {
        // Clearing first keeps the list from growing on repeated taps. Afterwards it always holds
        // exactly phoneInput followed by codeInput.
        if (inputFields != null) {
            inputFields.clear();
        }
        inputFields.add(phoneInput);
        inputFields.add(codeInput);
    }


}

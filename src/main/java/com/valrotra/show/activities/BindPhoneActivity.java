/*
 * Binds a phone number to the account in two steps: an SMS code is requested for the entered
 * number, then the number and code are submitted together. resetInputs rebuilds the inputs list
 * before each action and the list is handed to FormUtils.validateInputs, so each button validates
 * only the fields it needs. A successful bind writes bindPhone=true to SdkPreferences, the flag
 * AccountSafetyActivity and BuyCoinActivity read, and leaves through toFromActivity.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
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

import unnamed.CaptchaRequest;
import unnamed.FormUtils;
import unnamed.SdkPreferences;
import unnamed.TokenSmsCodeRequest;
import unnamed.ViewListeners;

public class BindPhoneActivity extends HandleActivity {
    private ImageText backButton;
    private LinearTextButton submitButton;
    private TimeButton sendCodeButton;

    private ImageEdittextImage phoneInput;
    private ImageEdittextImage codeInput;

    /**
     * Fields to validate for the current action; resetInputs refills it with both inputs, and each
     * button then trims it as needed.
     */
    public List<ImageEdittextImage> inputs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);

        // Created before any listener is attached, so the list exists whenever resetInputs runs
        // from a click.
        inputs = new ArrayList<ImageEdittextImage>();
        backButton=(ImageText) findViewById(R.id.cl_forget_back);
        submitButton=(LinearTextButton) findViewById(R.id.ltb_submit);
        sendCodeButton=(TimeButton) findViewById(R.id.clbt_forgetpassword_send);

        phoneInput=(ImageEdittextImage) findViewById(R.id.iet_phone_number);
        phoneInput.setEditTextType(InputType.TYPE_CLASS_NUMBER);
        codeInput=(ImageEdittextImage) findViewById(R.id.clet_forget_password_input_code);
        codeInput.setEditTextType(InputType.TYPE_CLASS_NUMBER);

        phoneInput.setOnCustomEdittextChangedListener(new ViewListeners.OnCustomEdittextChangedListener() {
            @Override
            public void onTextChanged(EditText edittext, CharSequence s, int start, int before, int count) {
                phoneInput.setTextChangedContent(ImageEdittextImage.EditType.mobile);
            }
        });
        codeInput.setOnCustomEdittextChangedListener(new ViewListeners.OnCustomEdittextChangedListener() {
            @Override
            public void onTextChanged(EditText edittext, CharSequence s, int start, int before, int count) {
                codeInput.setTextChangedContent(ImageEdittextImage.EditType.code);
            }
        });
        codeInput.setshowImagetwo(false);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetInputs();
                // Requesting a code needs only the phone number, so the still-empty code field is
                // dropped before validation.
                inputs.remove(codeInput);

                if (FormUtils.validateInputs(inputs)) {
                    String phone = phoneInput.getText();
                    // A number is accepted only at exactly 11 characters; 10 digits shows the
                    // phone_number_not_correct toast and sends nothing.
                    if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                        MyController.uiHelper.showToast(getResources().getString(R.string.phone_number_not_correct));
                    } else {
                        TokenSmsCodeRequest request = new TokenSmsCodeRequest(0, phone) {
                            @Override
                            protected void onSuccess(Result result) {
                                // Only a status of OK counts as sent; any other status in a
                                // successful response gives no toast and does not start the
                                // countdown.
                                String status = result.getJsonData().getString("status");
                                if ("OK".equals(status)) {
                                    MyController.uiHelper.showToast(BindPhoneActivity.this.getResources().getString(R.string.send_code_success));
                                    // The countdown updates a view, so it is posted to the main
                                    // thread instead of running in the request callback.
                                    MyController.uiHelper.post2MainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            sendCodeButton.startTiming();
                                        }
                                    });
                                }
                            }

                            @Override
                            protected void onFailed(int code, String msg) {
                                Log.i("CaptchaRequest Failed", "Get Failed");
                                MyController.uiHelper.showToast(msg);
                                // Passes the server message on so FormUtils can react when the
                                // failure is a not-logged-in response.
                                FormUtils.handleNotLoggedIn(BindPhoneActivity.this, msg);
                            }
                        };
                        request.connect();
                    }
                }
            }
        });

        backButton.setOnImageClickListener(new ViewListeners.ImageClickListener() {
            @Override
            public void onImageClick(View v) {
                toFromActivity();
            }
        });
        submitButton.setOnLinearLayoutClickListener(new ViewListeners.LinearClickListener() {
            @Override
            public void onLinearLayoutClick(View v) {
                // Unlike the send button, submit keeps both fields in the list, so phone and code
                // must both pass validation.
                resetInputs();
                String phoneNum = phoneInput.getText();
                String code = codeInput.getText();
                if (FormUtils.validateInputs(inputs)) {
                    // At this step only form validation checks the phone; the 11-character rule is
                    // applied only when a code is sent.
                    CaptchaRequest request = new CaptchaRequest(code,phoneNum) {
                        @Override
                        protected void onSuccess(Result result) {
                            MyController.uiHelper.showToast(BindPhoneActivity.this.getResources().getString(R.string.bind_success));
                            // Persisting this flag is what makes AccountSafetyActivity show the
                            // unbind row on its next onResume.
                            SdkPreferences.saveBoolean(BindPhoneActivity.this,"bindPhone",true);
                            BindPhoneActivity.this.toFromActivity();
                        }

                        @Override
                        protected void onFailed(int code, String msg) {
                            MyController.uiHelper.showToast(msg);
                            FormUtils.handleNotLoggedIn(BindPhoneActivity.this, msg);
                        }
                    };
                    request.connect();
                }
            }
        });
    }

    public void resetInputs() {
        if (inputs != null) {
            inputs.clear();
        }
        // Phone comes first and code second, the order in which FormUtils.validateInputs receives
        // them.
        inputs.add(phoneInput);
        inputs.add(codeInput);
    }
}

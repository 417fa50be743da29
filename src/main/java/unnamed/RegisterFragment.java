/*
 * Shows the sign-up form with username, password and repeat-password fields and registers a new
 * account. The click handler checks the repeat field is filled, then that it matches the password,
 * then validates the inputs registered with the host LoginActivity; only after all three pass does
 * it send a RegisterRequest. On success it clears the repeat field right away. It then posts to
 * the main thread a step that clears the registered inputs and passes the new username to
 * LoginActivity.onRegisterSuccess.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baidu.android.common.logging.Log;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.ui.custom.ImageEdittextImage;
import com.valrotra.lib.ui.custom.LinearTextButton;
import com.valrotra.lib.utils.TalkDataUnity;
import com.valrotra.show.R;
import com.valrotra.show.activities.LoginActivity;

@SuppressLint("ValidFragment")
public class RegisterFragment extends Fragment {
    /**
     * Created when the class loads and returned by every getInstance call, so its fields hold the
     * views of the latest onCreateView.
     */
    private static RegisterFragment INSTANCE = new RegisterFragment();
    private LinearTextButton registerButton;
    private ImageEdittextImage usernameInput, passwordInput, repasswordInput;
    /**
     * Set only by registerInputs, which onCreateView does not call. The host must call
     * registerInputs before the register button is used, since the click handler and success
     * callback both read this field.
     */
    private LoginActivity loginActivity;

    public RegisterFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login_register,
                container, false);
        usernameInput = ((ImageEdittextImage) rootView
                .findViewById(R.id.clet_register_input_username));
        usernameInput
                .setEditTextType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Set after the input type because a password input type installs a masking
        // transformation. Replacing it here shows the username in clear text on one line.
        usernameInput.getEditText().setTransformationMethod(
                new SingleLineTransformationMethod());
        passwordInput = (ImageEdittextImage) rootView
                .findViewById(R.id.clet_register_input_password);
        repasswordInput = (ImageEdittextImage) rootView
                .findViewById(R.id.clet_register_input_repassword);
        // Both password fields get the password input type, while the username field above keeps
        // visible text.
        repasswordInput.setEditTextType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setEditTextType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setOnCustomEdittextChangedListener(new ViewListeners.OnCustomEdittextChangedListener() {
            @Override
            public void onTextChanged(EditText input, CharSequence s, int start,
                                      int before, int count) {
                passwordInput.setTextChangedContent(ImageEdittextImage.EditType.password);
            }
        });
        usernameInput.setOnCustomEdittextChangedListener(new ViewListeners.OnCustomEdittextChangedListener() {
            @Override
            public void onTextChanged(EditText input, CharSequence s, int start,
                                      int before, int count) {
                // Checks the username as the user kind, where the login form uses userandmobile.
                usernameInput.setTextChangedContent(ImageEdittextImage.EditType.user);
            }
        });
        repasswordInput.setOnCustomEdittextChangedListener(new ViewListeners.OnCustomEdittextChangedListener() {
            @Override
            public void onTextChanged(EditText input, CharSequence s, int start,
                                      int before, int count) {
                repasswordInput.setTextChangedContent(ImageEdittextImage.EditType.password);
            }
        });
        registerButton = (LinearTextButton) rootView
                .findViewById(R.id.clbt_register);
        registerButton.setOnLinearLayoutClickListener(new ViewListeners.LinearClickListener() {
            @Override
            public void onLinearLayoutClick(View view) {
                final String username = usernameInput.getEditTextString();
                final String password = passwordInput.getEditTextString();
                final String repassword = repasswordInput.getEditTextString();
                // Checks run in this order: empty repeat field, then mismatch, then the registered
                // inputs. Each failure shows a single toast and sends nothing. For example,
                // password abc with repeat abd fails the equality test and shows the mismatch
                // toast.
                if (TextUtils.isEmpty(repassword)) {
                    MyController.uiHelper.showToast("请再次输入密码");
                } else if (!repassword.equals(password)) {
                    MyController.uiHelper.showToast("两次密码不一致");
                } else if (FormUtils
                        .validateInputs(loginActivity.imageEditTexts)) {
                    // Sends the raw, untrimmed username and password, with an empty string as the
                    // third argument.
                    RegisterRequest registerRequest = new RegisterRequest(
                            username, password, "") {
                        @Override
                        protected void onSuccess(Result result) {
                            TalkDataUnity
                                    .OnEvent("RegisterSuccess");
                            MyController.uiHelper.showToast("注册成功了");
                            // The repeat field is cleared at once because it is not in the
                            // activity's list that clearInputs empties.
                            clearRepassword();
                            // Clearing the fields and handing the name to the activity both go
                            // through post2MainThread. The name is captured from the click, so it
                            // survives the inputs being cleared first.
                            MyController.uiHelper.post2MainThread(new Runnable() {
                                @Override
                                public void run() {
                                    FormUtils
                                            .clearInputs(loginActivity
                                                    .getImageEditTexts());
                                    ((LoginActivity) RegisterFragment.this.getActivity())
                                            .onRegisterSuccess(username);
                                    Log.e("LoginFragmetnRegist",
                                            "===send msg username:" + username);
                                }
                            });
                        }

                        @Override
                        protected void onFailed(int errorCode, String message) {
                            TalkDataUnity
                                    .OnEvent("RegisterFailed");
                            // The server message is shown as it is, with no replacement for an
                            // empty message.
                            MyController.uiHelper.showToast(message);
                        }
                    };
                    registerRequest.connect();
                }
            }
        });
        return rootView;
    }

    /**
     * Clears only the repeat field; the registered inputs are cleared through FormUtils in the
     * success path.
     */
    private void clearRepassword() {
        repasswordInput.setText("");
    }

    /**
     * Same contract as LoginFragment.registerInputs. It replaces the activity's validated list
     * with username and password only, leaving out the repeat field.
     */
    public void registerInputs() {
        loginActivity = (LoginActivity) getActivity();
        loginActivity.getImageEditTexts().clear();
        loginActivity.getImageEditTexts().add(usernameInput);
        loginActivity.getImageEditTexts().add(passwordInput);
    }

    public static RegisterFragment getInstance() {
        return RegisterFragment.INSTANCE;
    }
}

/*
 * Shows the login screen and runs three ways to sign in: account name with password, WeChat, and
 * QQ. The account path validates the inputs registered with the host LoginActivity and sends a
 * LoginRequest. On success it stores the login kind, the trimmed account name and the password in
 * SdkPreferences. The WeChat path chains three requests: it trades the authorization code for
 * openid and tokens, checks whether that openid is bound to an account, then logs in or registers;
 * the QQ path starts at the check. Each success ends in handleLoginResult, which publishes the
 * parsed User, binds the push alias, enables auto login and opens MainActivity.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.igexin.sdk.PushManager;
import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.login.AuthorizeLoginListener;
import com.valrotra.lib.model.QQUserInfo;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.model.User;
import com.valrotra.lib.model.WXAuthorizeReturn;
import com.valrotra.lib.model.WxOpenIdByCode;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.modules.VrHelper;
import com.valrotra.lib.ui.custom.ImageEdittextImage;
import com.valrotra.lib.ui.custom.LinearTextButton;
import com.valrotra.lib.utils.TalkDataUnity;
import com.valrotra.show.R;
import com.valrotra.show.activities.ForgetPasswordActivity;
import com.valrotra.show.activities.InviteCodeActivity;
import com.valrotra.show.activities.LoginActivity;
import com.valrotra.show.activities.MainActivity;
import com.valrotra.show.activities.UpdateIPAddressActivity;
import com.tencent.tauth.UiError;

@SuppressLint("ValidFragment")
public class LoginFragment extends Fragment {

    /**
     * The three login-kind values are stored under LOGIN_STATE. restoreSavedCredentials refills
     * the form only when the stored value is LOGIN_NORMAL.
     */
    public static final String LOGIN_QQ = "login_qq";// 标识账户为qq登录
    public static final String LOGIN_WX = "login_wx";// 标识账户为微信登录
    public static final String LOGIN_NORMAL = "login_normal";// 标识账户为手机注册用户登录
    /**
     * Written by each login path on success and read back by restoreSavedCredentials.
     */
    public static final String LOGIN_STATE = "login_state";// 标识上次登录user的登录分类（qq、wx、normal）
    public static final String KEY_UUID = "uuid";// SharedPreferences KEY 用户uuid
    /**
     * For account logins this key holds the trimmed account name. For WeChat and QQ it holds the
     * userId given to wxLoginAndRegister or qqLoginAndRegister, which is empty when the openid was
     * not yet bound.
     */
    public static final String KEY_USER_ID = "userid";// SharedPreferences
    // KEY
    // 用户userId
    public static final String KEY_USER_INFO = "userinfo";// SharedPreferences
    // KEY
    // 用户信息
    public static final String KEY_PASSWORD = "password";// SharedPreferences
    // KEY
    // 用户密码
    public static final String KEY_OPENID = "openid";// SharedPreferences KEY
    // openId
    public static final String KEY_ACCESS_TOKEN = "accesstoken";// SharedPreferences
    // KEY
    // access_token
    public static final String KEY_REFRESH_TOKEN = "refreshtoken";// SharedPreferences
    // KEY
    // refresh_token
    private static LoginFragment INSTANCE = new LoginFragment();
    private TextView forgetPasswordView;
    private LinearTextButton loginButton;
    /**
     * The views from the latest onCreateView. restoreSavedCredentials and fillUsername write into
     * them, so they need onCreateView to have run first.
     */
    private ImageEdittextImage usernameInput, passwordInput;
    /**
     * Set by registerInputs from getActivity(). The account-login click handler reads its input
     * list, and the success callback uses it for SdkPreferences and handleLoginResult.
     */
    private LoginActivity loginActivity;

    public LoginFragment() {
    }

    /**
     * Wires every control before returning the view. registerInputs runs before the login button
     * gets its listener, so loginActivity is set by the first click. restoreSavedCredentials runs
     * last because it writes into the inputs found above.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e(getClass().getName(), "onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_login_login,
                container, false);
        forgetPasswordView = (TextView) rootView
                .findViewById(R.id.tv_forget_password);
        View wxLoginView = rootView.findViewById(R.id.iv_wx);
        wxLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseLogger.info("tag", "weixin-->clcik");
                VrHelper.onEvent("2D",
                        "微信");
                // A new listener is set on each click before login starts, so it is in place when
                // the WeChat authorization result comes back.
                WeChatLoginManager.getInstance().setLoginListener(
                        new AuthorizeLoginListener() {

                            @Override
                            public void onLoginFailure(AuthorizeLoginListener.LoinType loinType,
                                                           Object object) {
                                // The cast expects WeChatLoginManager to report failure with a
                                // WXAuthorizeReturn; any other payload type throws
                                // ClassCastException here.
                                WXAuthorizeReturn info = (WXAuthorizeReturn) object;
                                BaseLogger.info("tag", "failure-->"
                                        + info.toString());
                                MyController.uiHelper.showToast(LoginFragment.this.getActivity()
                                        .getResources().getString(
                                                R.string.authorize_failure));
                            }

                            @Override
                            public void onLoginSuccess(AuthorizeLoginListener.LoinType loinType, Object object) {
                                WXAuthorizeReturn info = (WXAuthorizeReturn) object;
                                BaseLogger.info("tag", "success-->"
                                        + info.toString());
                                // Authorization gives only a code. fetchWxOpenId trades it,
                                // together with the app id and secret, for the openid and tokens
                                // that the later steps need.
                                fetchWxOpenId("YOUR_WX_APP_ID",
                                        info.getCode(),
                                        "YOUR_WX_APP_SECRET");
                            }

                        });
                WeChatLoginManager.getInstance().login(LoginFragment.this.getActivity());
            }
        });
        View qqLoginView = rootView.findViewById(R.id.iv_qq);
        qqLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VrHelper.onEvent("2D", "QQ");
                // As with WeChat, a new listener is installed on each click before
                // QqLoginManager.login is called.
                QqLoginManager.getInstance().setLoginListener(
                        new AuthorizeLoginListener() {

                            @Override
                            public void onLoginFailure(AuthorizeLoginListener.LoinType loinType,
                                                           Object object) {
                                // A QQ authorization failure is only logged; no toast is shown.
                                BaseLogger.info("tag", "onAuthorizeFailure error-->" + (UiError) object);
                            }

                            @Override
                            public void onLoginSuccess(AuthorizeLoginListener.LoinType loinType, Object object) {
                                // Only the QQ_GET_USER_INFO kind is handled, because only its
                                // payload is cast to QQUserInfo. Any other success kind does
                                // nothing.
                                if (loinType == AuthorizeLoginListener.LoinType.QQ_GET_USER_INFO) {
                                    QQUserInfo info = (QQUserInfo) object;
                                    BaseLogger.info("tag", "onAuthorizeSuccess-->" + info);
                                    checkQqAccount(info);
                                }
                            }

                        });
                QqLoginManager.getInstance().login(LoginFragment.this.getActivity());
            }
        });
        forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity.postStartActivity(ForgetPasswordActivity.class);
            }
        });

        // The server-address screen can be reached only in debug builds. In other builds the link
        // is hidden with INVISIBLE, so it still keeps its space in the layout.
        if (Platform.getInstance().isDebug()) {
            rootView.findViewById(R.id.tv_update_ip).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_update_ip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseActivity.postStartActivity(UpdateIPAddressActivity.class);
                }
            });
        } else
            rootView.findViewById(R.id.tv_update_ip).setVisibility(View.INVISIBLE);
        usernameInput = ((ImageEdittextImage) rootView
                .findViewById(R.id.clet_login_input_username));
        usernameInput
                .setEditTextType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Set after the input type because a password input type installs a masking
        // transformation. Replacing it here shows the typed name in clear text on one line.
        usernameInput.getEditText().setTransformationMethod(
                new SingleLineTransformationMethod());
        usernameInput.setOnCustomEdittextChangedListener(new ViewListeners.OnCustomEdittextChangedListener() {
            @Override
            public void onTextChanged(EditText input, CharSequence s, int start,
                                      int before, int count) {
                // On each edit the field rechecks its content as the userandmobile kind. The
                // password field below uses the password kind.
                usernameInput.setTextChangedContent(ImageEdittextImage.EditType.userandmobile);
            }
        });
        passwordInput = (ImageEdittextImage) rootView
                .findViewById(R.id.clet_login_input_password);
        passwordInput
                .setEditTextType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Masks the password field explicitly, after the input type is set, so the typed
        // characters stay hidden.
        passwordInput.getEditText().setTransformationMethod(
                new PasswordTransformationMethod());

        passwordInput.setOnCustomEdittextChangedListener(new ViewListeners.OnCustomEdittextChangedListener() {
            @Override
            public void onTextChanged(EditText input, CharSequence s, int start,
                                      int before, int count) {
                passwordInput.setTextChangedContent(ImageEdittextImage.EditType.password);
            }
        });

        // Must come before the login button listener, because the click handler reads
        // loginActivity and its input list.
        registerInputs();
        loginButton = (LinearTextButton) rootView
                .findViewById(R.id.clbt_login_login);
        loginButton.setOnLinearLayoutClickListener(new ViewListeners.LinearClickListener() {
            @Override
            public void onLinearLayoutClick(View view) {
                // Read without trimming. The values are trimmed only when passed to LoginRequest
                // and when saved, so surrounding spaces never reach the server.
                final String username = usernameInput.getEditTextString();
                final String password = passwordInput.getEditTextString();
                VrHelper.onEvent("2D",
                        "登录");
                // Validates every field in the host activity's list, which registerInputs sets to
                // these two inputs. Nothing is sent when validation fails.
                if (FormUtils
                        .validateInputs(loginActivity.imageEditTexts)) {
                    LoginRequest loginRequest = new LoginRequest(
                            username.trim(), password.trim()) {
                        @Override
                        protected void onSuccess(Result result) {
                            TalkDataUnity
                                    .OnEvent("LoginSuccess");
                            // The user payload comes as a JSON string under "data" and is parsed
                            // later by handleLoginResult.
                            String resultData = result.getJsonData().getString(
                                    "data");
                            Log.e("Login", result.toString());
                            // The screen this login started on: the fragment may be detached by now.
                            SdkPreferences.saveString(loginActivity,
                                    LOGIN_STATE, LOGIN_NORMAL);
                            SdkPreferences.saveString(loginActivity,
                                    KEY_USER_ID, username.trim());
                            SdkPreferences.saveString(loginActivity,
                                    KEY_PASSWORD, password.trim());
                            // Passes the untrimmed password into the User and marks the account as
                            // NORMAL.
                            handleLoginResult(loginActivity, resultData,
                                    password, User.UserTypeDef.NORMAL);
                        }

                        @Override
                        protected void onFailed(int errorCode, String message) {
                            TalkDataUnity
                                    .OnEvent("LoginFailed");
                            Log.e("LoginFragment", errorCode + message);
                            // Error code 1 with an empty message shows a fixed no-network text;
                            // any other failure shows the server message as it is.
                            if (1 == errorCode && TextUtils.isEmpty(message)) {
                                message = "当前网络不可用";
                            }
                            MyController.uiHelper.showToast(message);
                        }
                    };
                    // connect starts the call. Results are handled only in the onSuccess and
                    // onFailed overrides above.
                    loginRequest.connect();
                }
            }
        });
        restoreSavedCredentials();
        return rootView;
    }

    /**
     * Shared end of all three login paths. It parses resultData into a User, sets the given
     * password and type, and publishes it through MyController.userCenter. bindPhone is saved as
     * true whenever getCellPhone is not null, even if the value is an empty string. It then binds
     * the push alias to the user id, sets should_auto_login and opens MainActivity. On a
     * JSONException the trace is only printed and none of the later steps run, so no navigation
     * happens.
     */
    private static void handleLoginResult(Activity context,
                                          String resultData, String password, User.UserTypeDef userType) {
        try {
            User userInfo = JSON.parseObject(resultData, User.class);
            userInfo.setPassword(password);
            userInfo.setUserType(userType.toString());
            MyController.userCenter.notifyUserInfo(userInfo);
            if (userInfo.getCellPhone() != null) {
                SdkPreferences.saveBoolean(context, "bindPhone", true);
            } else {
                SdkPreferences.saveBoolean(context, "bindPhone", false);
            }
            //绑定个推ID，用于消息推送
            PushManager.getInstance().bindAlias(context,
                    "" + userInfo.getUserId());
            SdkPreferences.saveBoolean(context, "should_auto_login",
                    true);
            // Navigation comes after the user, push alias and auto-login flag are set, so
            // MainActivity starts with them in place. The InviteCodeActivity call that follows
            // runs after the start is posted.
            BaseActivity.postStartActivity(MainActivity.class);
            InviteCodeActivity.finishCurrentActivity();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 第一步获取openId
    private void fetchWxOpenId(String appId, final String code, final String secret) {
        // Step one of WeChat login: the code, app id and secret go to WxAccessTokenRequest.
        Log.e("LoginFragment", "======getWxOpenIdByCode:" + code);
        // A response with an errcode field means the exchange was refused and shows a toast.
        // Without errcode, the body is mapped onto WxOpenIdByCode and its openid and two tokens go
        // on to checkWxAccount.
        WxAccessTokenRequest wxAccessTokenRequest = new WxAccessTokenRequest(
                appId, code, secret) {
            @Override
            protected void onSuccess(Result result) {
                BaseLogger.info("tag",
                        "getWxOpenIdByCode- onSuccess->"
                                + result.getJsonData().toJSONString());
                String error_code = result.getJsonData()
                        .getString("errcode");
                // 表示accesstoken获取成功
                if (TextUtils.isEmpty(error_code)) {
                    // The whole response body is serialized again and then parsed into
                    // WxOpenIdByCode.
                    WxOpenIdByCode wxOpenIdByCode = JSON.parseObject(
                            result.getJsonData().toJSONString(),
                            WxOpenIdByCode.class); // 获取openid
                    checkWxAccount(wxOpenIdByCode.getOpenid(),
                            wxOpenIdByCode.getAccess_token(),
                            wxOpenIdByCode.getRefresh_token());
                } else {
                    MyController.uiHelper.showToast(Platform.getInstance()
                            .getTopActivity().getResources()
                            .getString(R.string.authorize_failure));
                }
            }

            @Override
            protected void onFailed(int errorCode, String message) {
                // A transport failure is only logged; the user gets no toast and the chain stops
                // here.
                BaseLogger.info("tag",
                        "getWxOpenIdByCode- onFailed->" + message);
            }
        };
        wxAccessTokenRequest.connect();
    }

    // 第二步检测当前openid 账号是否绑定,WX_user_openid
    private void checkWxAccount(final String openid, final String accessToken,
                                final String refreshToken) {
        // Step two: the openid decides whether the account already exists.
        Log.e("LoginFragment", "====WX_user_openid:" + openid);
        // A success whose status is OK carries the bound userId in data, and login goes ahead with
        // an empty password. A failure with an empty message leads to wxLoginAndRegister with an
        // empty userId and a fixed password. Any other failure message shows the
        // authorization-failure toast.
        WxCheckRequest wxCheckRequest = new WxCheckRequest(openid) {

            @Override
            protected void onSuccess(Result result) {
                BaseLogger.info("tag", "onSuccess WXCheckRequest-->" + result);
                String status = result.getJsonData().getString("status");
                BaseLogger.error("tag",
                        "checkWx error-->"
                                + result.getJsonData().getString("error"));
                // Any other status in a successful response calls nothing, so the chain ends
                // without a message.
                if (status.equals("OK")) {
                    String data = result.getJsonData().getString("data");
                    // The callback runs on the fragment, so it takes the activity from
                    // LoginFragment.this.getActivity() at the time the response arrives.
                    wxLoginAndRegister(LoginFragment.this.getActivity(), data, openid,
                            accessToken, refreshToken, "");
                }
            }

            @Override
            protected void onFailed(int errorCode, String message) {
                BaseLogger.info("tag", "onFailed WXCheckRequest-->" + message);
                if (TextUtils.isEmpty(message)) {
                    wxLoginAndRegister(LoginFragment.this.getActivity(), "", openid, accessToken,
                            refreshToken, "12345678");
                } else {
                    MyController.uiHelper.showToast(Platform.getInstance()
                            .getTopActivity().getResources()
                            .getString(R.string.authorize_failure));
                }
            }

        };
        wxCheckRequest.connect();
    }

    // 第三步登录，获取userId
    public static void wxLoginAndRegister(final Activity activity,
                                          final String userId, final String openid,
                                          final String accessToken, final String refreshToken,
                                          final String password) {
        // Step three, shared by the bound and unbound cases. Because the method is static, it uses
        // only the given activity for preferences and handleLoginResult. On success it records the
        // WeChat login kind, userId, openid and both tokens, then finishes with an empty password
        // and the WECHAT type. On failure it shows the server message.
        WxLoginRequest wxLoginRequest = new WxLoginRequest(userId, openid,
                accessToken, refreshToken, password) {
            @Override
            protected void onSuccess(Result result) {
                BaseLogger.error("tag",
                        "wxLoginAndRegist-onSuccess->" + result);
                String resultData = result.getJsonData().getString("data");
                SdkPreferences.saveString(activity, LOGIN_STATE,
                        LOGIN_WX);
                // Stores the userId given as a parameter, which is empty when the account came
                // through the unbound branch.
                SdkPreferences.saveString(activity, KEY_USER_ID, userId);
                SdkPreferences.saveString(activity, KEY_OPENID, openid);
                SdkPreferences.saveString(activity, KEY_ACCESS_TOKEN,
                        accessToken);
                SdkPreferences.saveString(activity, KEY_REFRESH_TOKEN,
                        refreshToken);
                handleLoginResult(activity, resultData, "",
                        User.UserTypeDef.WECHAT);
            }

            @Override
            protected void onFailed(int errorCode, String message) {
                BaseLogger.error("tag", "wxLoginAndRegist-onFailed->"
                        + message);
                MyController.uiHelper.showToast(message);
            }
        };
        wxLoginRequest.connect();
    }

    // 第二步检测当前openid 账号是否绑定,QQ_user_openid
    private void checkQqAccount(final QQUserInfo userInfo) {
        // Step two for QQ. There is no code-exchange step, because the QQ manager already returns
        // the openid inside QQUserInfo.
        Log.e("LoginFragment", "====qq_user_openid:" + userInfo.getOpenid());
        // Same rule as checkWxAccount. A success with status OK passes data as the userId with an
        // empty password. A failure with an empty message calls qqLoginAndRegister with an empty
        // userId and a fixed password. Any other failure message shows a toast.
        QqCheckRequest qqCheckRequest = new QqCheckRequest(
                userInfo.getOpenid()) {

            @Override
            protected void onSuccess(Result result) {
                BaseLogger.info("tag", "onSuccess QQCheckRequest-->" + result);
                String status = result.getJsonData().getString("status");
                BaseLogger.error("tag",
                        "checkQQ error-->"
                                + result.getJsonData().getString("error"));
                // Any other status in a successful response ends the chain with nothing shown.
                if (status.equals("OK")) {
                    String data = result.getJsonData().getString("data");
                    qqLoginAndRegister(LoginFragment.this.getActivity(), data, userInfo, "");
                }
            }

            @Override
            protected void onFailed(int errorCode, String message) {
                BaseLogger.info("tag", "onFailed QQCheckRequest-->" + message);
                if (TextUtils.isEmpty(message)) {
                    qqLoginAndRegister(LoginFragment.this.getActivity(), "", userInfo,
                            "12345678");
                } else {
                    MyController.uiHelper.showToast(LoginFragment.this.getActivity()
                            .getResources().getString(
                                    R.string.authorize_failure));
                }

            }

        };
        qqCheckRequest.connect();
    }

    // 第三步登录，获取userId
    public static void qqLoginAndRegister(final Activity activity,
                                          final String userId, final QQUserInfo userInfo,
                                          final String password) {
        // The whole QQUserInfo is serialized once. The same JSON is sent with the login and saved
        // under KEY_USER_INFO on success.
        final String userInfoJson = JSON.toJSONString(userInfo);
        QqLoginRequest qqLoginRequest = new QqLoginRequest(userId, userInfoJson,
                password) {
            @Override
            protected void onSuccess(Result result) {
                // The QQ session is logged out on success, and also in onFailed, so it ends
                // whatever the outcome.
                QqLoginManager.getInstance().logout();
                BaseLogger.error("tag",
                        "qqLoginAndRegist-onSuccess->" + result);
                String resultData = result.getJsonData().getString("data");
                SdkPreferences.saveString(activity, LOGIN_STATE,
                        LOGIN_QQ);
                SdkPreferences.saveString(activity, KEY_USER_ID, userId);
                SdkPreferences
                        .saveString(activity, KEY_USER_INFO, userInfoJson);
                // QQ users are stored with an empty password and the QQ type.
                handleLoginResult(activity, resultData, "",
                        User.UserTypeDef.QQ);
            }

            @Override
            protected void onFailed(int errorCode, String message) {
                // Logging out first here matches onSuccess, so a failed login also leaves no QQ
                // session open.
                QqLoginManager.getInstance().logout();
                BaseLogger.error("tag",
                        "qqLoginAndRegist-onFailed->" + message);
                MyController.uiHelper.showToast(message);
            }
        };
        qqLoginRequest.connect();
    }

    /**
     * Replaces the host activity's list of validated fields with this form's two inputs and drops
     * anything another form registered. The fragment must be attached to a LoginActivity, since
     * getActivity() is cast to it.
     */
    public void registerInputs() {
        loginActivity = (LoginActivity) getActivity();
        loginActivity.getImageEditTexts().clear();
        loginActivity.getImageEditTexts().add(usernameInput);
        loginActivity.getImageEditTexts().add(passwordInput);
    }

    /**
     * Returns the one instance created when the class loads, so its fields always hold the views
     * of the latest onCreateView.
     */
    public static LoginFragment getInstance() {
        return LoginFragment.INSTANCE;
    }

    /**
     * Refills the form only when the last login was an account login; after a WeChat or QQ login
     * it clears the fields instead. A field is left untouched when its saved value is empty. For
     * example, with state LOGIN_QQ and a saved userId the username field is emptied. With no saved
     * password the password field keeps whatever it holds.
     */
    public void restoreSavedCredentials() {
        String userId = SdkPreferences.getString(getActivity(), KEY_USER_ID,
                "");
        String loginState = SdkPreferences.getString(getActivity(),
                LOGIN_STATE, "");
        // 登录为普通账户可暂存账号密码
        boolean normalLogin = false;
        if (LOGIN_NORMAL.equals(loginState)) {
            normalLogin = true;
        }
        if (userId != null && !userId.equals("")) {
            if (normalLogin) {
                usernameInput.setText(userId);
            } else {
                usernameInput.setText("");
            }
        }
        String savedPassword = SdkPreferences.getString(getActivity(),
                KEY_PASSWORD, "");
        if (savedPassword != null && !savedPassword.equals("")) {
            if (normalLogin) {
                passwordInput.setText(savedPassword);
            } else {
                passwordInput.setText("");
            }
        }
        // Logs the saved userId whether or not it was written into the field.
        Log.e("LoginFragment", "====updateUserName_username:" + userId);
    }

    /**
     * Clears the password before setting the name, so no earlier password stays beside the new
     * name.
     */
    public void fillUsername(String username) {
        passwordInput.setText("");
        usernameInput.setText(username);
    }

    /**
     * This and the next two overrides only log the lifecycle step after calling the base class.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e(getClass().getName(), "onActivityCreated");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(getClass().getName(), "onResume");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e(getClass().getName(), "onSaveInstanceState");
    }
}

/*
 * Collects an invite code of up to eight letters and digits and uses it to finish a WeChat or QQ
 * sign-up. onCreate reads the login data passed through BaseActivity extras: open id, tokens,
 * source and QQ user info. It logs that data with the tokens masked, then wires the back image,
 * the input filters and the OK button. The from value picks the path: weixin_login sends the open
 * id and both tokens to LoginFragment.wxLoginAndRegister, and qq_login sends the QQ user info to
 * LoginFragment.qqLoginAndRegister. A static reference to the live instance lets other code close
 * this screen through finishCurrentActivity.
 */
package com.valrotra.show.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.model.QQUserInfo;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.ui.custom.ImageEdittextImage;
import com.valrotra.lib.ui.custom.ImageText;
import com.valrotra.lib.ui.custom.LinearTextButton;
import com.valrotra.show.R;

import java.util.regex.Pattern;

import unnamed.LoginFragment;
import unnamed.BaseLogger;
import unnamed.ViewListeners;

public class InviteCodeActivity extends HandleActivity {

    /**
     * Values of the from extra that choose the sign-up path in the OK handler; with any other
     * value, OK only logs.
     */
    public static final String WEIXIN_LOGIN = "weixin_login";
    public static final String QQ_LOGIN = "qq_login";
    private final int maxInviteCodeLength = 8;
    private String openId;
    private String accessToken;
    private String refreshToken;
    private String from;
    private QQUserInfo qqUserInfo;
    /**
     * Static so other screens can close this one through finishCurrentActivity; it is set in
     * onCreate and cleared in onDestroy.
     */
    private static Activity currentActivity;

    /**
     * Does nothing when no instance is live, which is the case before the first onCreate and after
     * the last instance has been destroyed.
     */
    public static void finishCurrentActivity() {
        if (currentActivity != null) {
            currentActivity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops an older instance, destroyed after a newer one has started,
        // from clearing the newer one's reference.
        if (currentActivity == this) {
            currentActivity = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        setContentView(R.layout.activity_invite_code);
        openId = BaseActivity.getExtra("openId");
        accessToken = BaseActivity.getExtra("accessToken");
        refreshToken = BaseActivity.getExtra("refreshToken");
        from = BaseActivity.getExtra("from");
        qqUserInfo = BaseActivity.getExtra("qqUserInfo");
        BaseLogger.info("tag", "InviteCodeActivity - openId ->" + openId);
        // tokens are secrets: only log whether they are present
        BaseLogger.info("tag", "InviteCodeActivity- accessToken ->" + (TextUtils.isEmpty(accessToken) ? "" : "***"));
        BaseLogger.info("tag", "InviteCodeActivity- refreshToken ->" + (TextUtils.isEmpty(refreshToken) ? "" : "***"));
        BaseLogger.info("tag", "InviteCodeActivity- from ->" + from);
        BaseLogger.info("tag", "InviteCodeActivity- qqUserInfo ->" + qqUserInfo);
        final ImageEdittextImage inputView = (ImageEdittextImage) findViewById(R.id.clet_input_invite_code);
        ImageText backImageText = (ImageText) this.findViewById(R.id.cl_aboutus_back);
        backImageText.setOnImageClickListener(new ViewListeners.ImageClickListener() {
            @Override
            public void onImageClick(View v) {
                InviteCodeActivity.this.toFromActivity();
            }
        });
        EditText editText = inputView.getEditText();
        // Filters run in array order, so the length filter trims input to eight characters before
        // the character check sees it.
        InputFilter[] filters = {new InputFilter.LengthFilter(maxInviteCodeLength), new AlphanumericFilter()};
        editText.setFilters(filters);

        inputView.setOnCustomEdittextChangedListener(new ViewListeners.OnCustomEdittextChangedListener() {
            @Override
            public void onTextChanged(EditText editText, CharSequence s, int start, int before, int count) {
                inputView.setTextChangedContent(ImageEdittextImage.EditType.invitecode);
            }
        });
        LinearTextButton okButton = (LinearTextButton) this.findViewById(R.id.clbt_ok);
        okButton.setOnLinearLayoutClickListener(new ViewListeners.LinearClickListener() {
            @Override
            public void onLinearLayoutClick(View v) {
                BaseLogger.info("tag", "clbt_ok  setOnClickListener---from--->" + from);
                // WeChat needs a non-empty code: an empty field shows a prompt toast and sends
                // nothing, otherwise the trimmed code goes out with the stored open id and tokens.
                if (WEIXIN_LOGIN.equals(from)) {
                    if (TextUtils.isEmpty(inputView.getText())) {
                        MyController.uiHelper.showToast(getResources().getString(R.string.invite_code_pompt));
                    } else {
                        LoginFragment.wxLoginAndRegister(InviteCodeActivity.this, "", openId, accessToken, refreshToken, inputView.getText().trim());
                    }
                } else if (QQ_LOGIN.equals(from)) {
                    // This path has no empty check, so an empty field sends an empty code.
                    LoginFragment.qqLoginAndRegister(InviteCodeActivity.this, "", qqUserInfo, inputView.getText().trim());
                }
            }
        });
    }

    /**
     * Accepts an inserted chunk only when every character is an ASCII letter or digit; otherwise
     * the whole chunk is dropped, not just the bad characters. Pasting "ab-12" inserts nothing,
     * while "ab12" is kept.
     */
    class AlphanumericFilter implements InputFilter {
        private AlphanumericFilter() {
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String value = source.toString();
            Pattern pattern = Pattern.compile("^[0-9a-zA-Z]+$");
            // An empty source, as when text is deleted, fails the one-or-more match and returns an
            // empty string, so the deletion still goes through.
            if (!pattern.matcher(value).matches()) {
                return "";
            }
            return source;
        }
    }
}

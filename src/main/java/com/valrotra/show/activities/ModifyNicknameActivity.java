/*
 * Lets the active user edit their nickname and submit it to the server. Typed input is limited to
 * Latin letters, digits and CJK ideographs, with at most 16 characters. onCreate wires every view
 * and listener: the text watcher toggles the clear icon, and submit checks a weighted length from
 * getDisplayLength, where each ideograph counts as 2, before sending UpdateNickNameRequest. On
 * success the held User gets the new nickname, is written back as the active user, and the screen
 * returns.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valrotra.lib.model.Result;
import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.ui.custom.ImageText;
import com.valrotra.lib.ui.custom.LinearTextButton;
import com.valrotra.show.R;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.FormUtils;
import unnamed.UpdateNickNameRequest;
import unnamed.ViewListeners;

/**
 * 修改昵称
 */

public class ModifyNicknameActivity extends HandleActivity {
    private ImageText backButton;
    private LinearTextButton submitButton;
    private EditText nicknameInput;
    private ImageView clearButton;
    private RelativeLayout nicknameLayout;
    /**
     * Caps both the raw character count, through LengthFilter, and the weighted length checked at
     * submit.
     */
    private final int maxLength = 16;
    private User user;
    /**
     * Matches exactly one character in the CJK ideograph range; isChineseChar applies it to
     * single-character substrings.
     */
    private String chineseCharPattern = "^[\u4e00-\u9fa5]$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nickname);
        user = MyController.baiscData.getActiveUser();
        backButton = (ImageText) findViewById(R.id.cl_nickname_back);
        submitButton = (LinearTextButton) findViewById(R.id.clbt_nickname_submit);
        nicknameInput = (EditText) findViewById(R.id.et_modify_nickname);
        if (user != null) {
            // Runs before the filters and the text watcher are attached, so this first text is
            // neither filtered nor reported to the watcher.
            nicknameInput.setText(user.getNickName());
        }
        // 汉字字母数字
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength),
                new NicknameCharFilter()};
        // Filters run in array order, so the length cap trims an insertion first and the character
        // filter then accepts or rejects what remains.
        nicknameInput.setFilters(filters);
        clearButton = (ImageView) findViewById(R.id.iv_nickname_cancel);

        //修改昵称
        nicknameLayout = (RelativeLayout) findViewById(R.id.rl_modify_nickname);
        // Tapping the surrounding row makes the field focusable and focuses it, so the whole row
        // acts as the edit target.
        nicknameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nicknameInput.setFocusable(true);
                nicknameInput.setFocusableInTouchMode(true);
                nicknameInput.requestFocus();
                nicknameInput.requestFocusFromTouch();
            }
        });
        nicknameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("before Input content", "--->>>"+s);
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text typed through the length filter stays within 16 characters, so the first
                // branch shows the clear icon for any non-empty text; emptying the field leaves
                // the icon's visibility as it was.
                if (nicknameInput.getText().length() > 0 && nicknameInput.getText().length() <= (maxLength)) {
                    clearButton.setVisibility(View.VISIBLE);
                    clearButton.setImageResource(R.drawable.login_cancel);
                }else if (nicknameInput.getText().length() > (maxLength)){
                    clearButton.setImageResource(R.drawable.cust_edittext_beyond);
                }
                // Moves the caret to the end after every change, including edits made in the
                // middle of the text.
                nicknameInput.setSelection(nicknameInput.getText().length());
                Log.e("Input content", "--->>>"+s + "start"+ start + "count"+count);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only when the text is within the 16-character cap.
                if (nicknameInput.getText().length() <= (maxLength)) {
                    nicknameInput.getText().clear();
                }
            }
        });
        backButton.setOnImageClickListener(new ViewListeners.ImageClickListener() {
            @Override
            public void onImageClick(View view) {
                toFromActivity();
            }
        });

        //提交
        submitButton.setOnLinearLayoutClickListener(new ViewListeners.LinearClickListener() {
            @Override
            public void onLinearLayoutClick(View v) {
                // Checks run in order: empty text first, then a weighted length outside 6 to 16.
                // For example "ab中文" weighs 1+1+2+2 = 6 and passes, while nine ideographs weigh 18
                // and are rejected even though they fit the 16-character filter.
                if (StringUtils.isEmpty(nicknameInput.getText().toString())) {
                    MyController.uiHelper.showToast(getResources().getString(R.string.nickname_not_null));
                } else if (getDisplayLength(nicknameInput.getText().toString()) > maxLength || getDisplayLength(nicknameInput.getText().toString()) < 6) {
                    // The toast puts the computed weighted length between two string resources.
                    MyController.uiHelper.showToast(getResources().getString(R.string.input_nickname_bit) + getDisplayLength(nicknameInput.getText().toString()) + getResources().getString(R.string.nickname_length_is_over));
                } else {
                    final String nickname = nicknameInput.getText().toString();
                    new UpdateNickNameRequest(nickname) {
                        @Override
                        protected void onSuccess(Result data) {
                            // Updates the User stored in the field at the start of onCreate, not
                            // the local one declared later, and writes it back through
                            // setActiveUser.
                            user.setNickName(nickname);
                            MyController.baiscData.setActiveUser(user);
                            MyController.uiHelper.showToast(getResources().getString(R.string.modify_success));
                            toFromActivity();
                        }

                        @Override
                        protected void onFailed(int stateCode, String statusMessage) {
                            MyController.uiHelper.showToast(statusMessage);
                            // After the toast, the failure message is passed to
                            // FormUtils.handleNotLoggedIn.
                            FormUtils.handleNotLoggedIn(ModifyNicknameActivity.this, statusMessage);
                        }
                    }.connect();
                }
            }
        });


        // Reloads the nickname after the filters and the watcher are in place. This setText
        // therefore passes through both filters and triggers onTextChanged, which shows the clear
        // icon for a non-empty name. A stored name containing any other character is dropped whole
        // by the character filter.
        User user = MyController.baiscData.getActiveUser();
        if (user != null) {
            nicknameInput.setText(user.getNickName());
        }
    }

    // 汉字字母数字过滤器
    class NicknameCharFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // The pattern must match the whole inserted text, so one disallowed character rejects
            // the entire insertion: pasting "ab!" inserts nothing. For an empty source, as in a
            // deletion, the returned "" leaves the deletion unchanged.
            Pattern pattern = Pattern.compile("^[0-9a-zA-Z\u4e00-\u9fff]+$");
            Matcher matcher = pattern.matcher(source.toString());
            if (!matcher.matches()) {
                return "";
            }
            return source;
        }
    }

    // 判断是否是汉字：
    private boolean isChineseChar(String character) {
        // find on the anchored pattern is true only when the string is exactly one character in
        // the ideograph range.
        Pattern pattern = Pattern.compile(chineseCharPattern);
        Matcher matcher = pattern.matcher(character);
        return matcher.find();
    }

    // 汉字计为2，其他字符计为1
    private int getDisplayLength(String text){
        // Walks the string one UTF-16 unit at a time, adding 2 for each ideograph and 1 for
        // anything else; "abc" gives 3 and "中a" gives 3.
        int sum = 0;
        for (int i = 0; i < text.length(); i++) {
            if(isChineseChar(text.substring(i, i + 1))){
                sum += 2;
            }else{
                sum++;
            }

        }
        return sum;
    }
}

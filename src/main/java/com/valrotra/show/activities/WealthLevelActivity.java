/*
 * Shows the active user's wealth level and how much wealth is still needed for the next level.
 * onCreate binds the back button and two text views, then loadWealthLevel runs. If a login state
 * is stored, it fetches fresh user info, passes the parsed user to the user center and fills both
 * texts. If no login state is stored, or the request fails, a toast is shown instead.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.ui.custom.ImageText;
import com.valrotra.show.R;

import unnamed.FormUtils;
import unnamed.SdkPreferences;
import unnamed.StringFormatter;
import unnamed.UserInfoRequest;
import unnamed.ViewListeners;

public class WealthLevelActivity extends HandleActivity {
    // 当前财富距下一等级还差多少
    private TextView distanceText;
    // 当前财富等级
    private TextView levelText;

    private ImageText backButton;// 返回按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wealth_level);

        backButton = (ImageText) findViewById(R.id.cl_wealth_back);

        backButton.setOnImageClickListener(new ViewListeners.ImageClickListener() {
            @Override
            public void onImageClick(View view) {
                toFromActivity();
            }
        });

        distanceText = (TextView) findViewById(R.id.tv_wealth_level_distance);
        levelText = (TextView) findViewById(R.id.tv_wealth_level_level);
        loadWealthLevel();
    }

    private void loadWealthLevel() {
        String loginState = SdkPreferences.getString(this, "login_state");
        // Only a null login_state takes the else branch. Any stored value goes on to read the
        // active user.
        if (loginState != null) {
            final User user = MyController.baiscData.getActiveUser();
            // The numeric user id is turned into a string by concatenation and sent together with
            // the uuid.
            new UserInfoRequest(user.getUserId() + "", user.getUuid()) {
                @Override
                protected void onSuccess(Result result) {
                    // The "data" field of the JSON result is parsed with fastjson into a User.
                    // notifyUserInfo below is called before the null check, so it runs whether or
                    // not parsing produced a user.
                    User userInfo = JSON.parseObject(result.getJsonData().getString("data"), User.class);
                    MyController.userCenter.notifyUserInfo(userInfo);
                    if (userInfo != null) {
                        // 当前财富距下一等级还差多少
                        distanceText.setText(userInfo.getNeedWealth() + "");
                        // 当前财富等级
                        levelText.setText(StringFormatter.format(R.string.LV1, userInfo.getWealthLevel()));
                    }
                }

                @Override
                protected void onFailed(int code, String message) {
                    MyController.uiHelper.showToast(message);
                    // Failures show the server message as a toast and pass it to handleNotLoggedIn
                    // together with this activity.
                    FormUtils.handleNotLoggedIn(WealthLevelActivity.this, message);
                }
            }.connect();
        } else {
            MyController.uiHelper.showToast("获取数据失败");
        }
    }
}

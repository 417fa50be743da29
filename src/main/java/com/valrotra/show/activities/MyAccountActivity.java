/*
 * Shows the account screen. The wealth-level row, the coin entry and the consumption-records entry
 * each start their own activity through BaseActivity.postStartActivity, and the back button
 * returns via toFromActivity. The level label is filled once in onCreate by formatting the active
 * user's wealth level into the personal_lv string. It is left unset when no user is active.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.ui.custom.ImageText;
import com.valrotra.lib.ui.custom.ImageTextImage;
import com.valrotra.show.R;

import unnamed.StringFormatter;
import unnamed.ViewListeners;

/**
 * Description: 我的账户界面
 */

public class MyAccountActivity extends HandleActivity {
    private ImageTextImage xhCoinItem;
    private ImageTextImage consumeRecordsItem;
    private TextView levelText;
    private ImageText backButton;
    private RelativeLayout wealthLevelLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        levelText = (TextView) findViewById(R.id.tv_personal_level);
        xhCoinItem = (ImageTextImage) findViewById(R.id.cl_my_xh_coin);
        consumeRecordsItem = (ImageTextImage) findViewById(R.id.cl_consume_records);
        backButton = (ImageText) findViewById(R.id.cl_my_account_back);
        wealthLevelLayout = (RelativeLayout) findViewById(R.id.rl_wealth_level);
        // A plain View click listener on the row, unlike the two ImageTextImage items, which
        // expose their own relative-layout click callback.
        wealthLevelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.postStartActivity(WealthLevelActivity.class);
            }
        });

        xhCoinItem.setOnRelativeLayoutClickListener(new ViewListeners.OnRelativeLayoutClickListener() {

            @Override
            public void onRelativeLayoutClick(View v) {
                BaseActivity.postStartActivity(MyXhCoinActivity.class);
            }
        });

        consumeRecordsItem.setOnRelativeLayoutClickListener(new ViewListeners.OnRelativeLayoutClickListener() {

            @Override
            public void onRelativeLayoutClick(View v) {
                BaseActivity.postStartActivity(ConsumingRecordsActivity.class);
            }
        });
        backButton.setOnImageClickListener(new ViewListeners.ImageClickListener() {
            @Override
            public void onImageClick(View view) {
                toFromActivity();
            }

        });

        User user=MyController.baiscData.getActiveUser();
        if (user!=null) {
			// StringFormatter.format fills the personal_lv resource with the numeric wealth level.
			levelText.setText(StringFormatter.format(R.string.personal_lv, user.getWealthLevel()));
		}

    }
}

/*
 * Confirms a coin purchase and hands it to a payment channel. The PayOrderRequest comes from
 * BaseActivity's shared extras under PAY_ORDER_REQUEST, and bindOrderInfo shows the account name,
 * coin count and price from it. The two payment rows select either Alipay or WeChat Pay. The pay
 * button passes the order and the chosen type to ShowPlatform.payWithType, after checking that
 * WeChat is installed when it is chosen.
 */
package com.valrotra.show.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.model.PayOrderRequest;
import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.pay.IPaymentManager;
import com.valrotra.lib.ui.custom.ImageText;
import com.valrotra.lib.utils.Utility;
import com.valrotra.show.R;

import unnamed.ShowPlatform;
import unnamed.StringFormatter;
import unnamed.SdkPreferences;
import unnamed.ViewListeners;
import unnamed.WeChatLoginManager;

public class BuyCoinActivity extends HandleActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    private ImageText backButton;


    private TextView accountView;
    private TextView orderView;
    private TextView countView;

    private CheckBox weixinCheck;
    private CheckBox alipayCheck;

    private Dialog tradePromptDialog;
    private Dialog paySuccessDialog;
    private Dialog payFailedDialog;

    private User user;
    private int amount;
    private PayOrderRequest order = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // May be null; bindOrderInfo then shows zero coins and a zero amount.
        order = (PayOrderRequest) BaseActivity.getAndRemoveExtra("PAY_ORDER_REQUEST");
        setContentView(R.layout.activity_buy_coin);

        backButton=(ImageText) findViewById(R.id.cl_buycoin_back);
        accountView = (TextView) findViewById(R.id.tv_buy_account);
        orderView = (TextView) findViewById(R.id.tv_buy_order);
        countView = (TextView) findViewById(R.id.tv_buy_count);


        weixinCheck = (CheckBox) findViewById(R.id.cb_weixin);
        weixinCheck.setOnCheckedChangeListener(this);
        alipayCheck = (CheckBox) findViewById(R.id.cb_alipay);

        tradePromptDialog = new Dialog(this);
        // Each dialog must request its window features before setContentView.
        tradePromptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tradePromptDialog.setContentView(R.layout.dialog_trade_prompt);

        paySuccessDialog = new Dialog(this);
        paySuccessDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        paySuccessDialog.setContentView(R.layout.dialog_pay_success);

        payFailedDialog = new Dialog(this);
        payFailedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        payFailedDialog.setContentView(R.layout.dialog_pay_failed);

        RelativeLayout alipayLayout = (RelativeLayout) findViewById(R.id.rl_alipay);
        RelativeLayout weixinLayout = (RelativeLayout) findViewById(R.id.rl_weixin);
        alipayLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);

        bindOrderInfo();
    }

    private void bindOrderInfo() {
        user = MyController.baiscData.getActiveUser();

        backButton.setOnImageClickListener(new ViewListeners.ImageClickListener() {
            @Override
            public void onImageClick(View v) {
                toFromActivity();
            }
        });

        findViewById(R.id.tv_pay).setOnClickListener(this);
        String userName,nickName;
        // These are the values used when no order was passed: zero coins, and amount keeps its
        // initial 0.
        int coinNumber = 0;
        if (order != null) {
            coinNumber = order.getCoinNumber();
            amount = order.getAmount();
        }

        userName = (String) getExtra("userName");
        nickName = (String) getExtra("nickName");

        accountView.setText(userName);
        orderView.setText(StringFormatter.format(R.string.buy_prompt_pay_coin, coinNumber + ""));
        // amount is in hundredths, so 1999 becomes 19.99 before Utility.cancelScience turns it
        // into the displayed text.
        String money = Utility.cancelScience(amount / (double)100);
        countView.setText(StringFormatter.format(R.string.buy_prompt_pay_money, money));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every onStart; the toast is only a reminder and does not block payment.
        if (!SdkPreferences.getBoolean(this,"bindPhone",false)) {
            MyController.uiHelper.showToast(getResources().getString(R.string.pay_bind_prompt));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_pay) {
            // Alipay is the default; WeChat Pay is used only when its box is checked.
            IPaymentManager.PaymentTypeDef type = IPaymentManager.PaymentTypeDef.Alipay;
            if (weixinCheck.isChecked()) {
                type = IPaymentManager.PaymentTypeDef.Wepay;
                // Returns before paying when WeChat is missing, so the user can switch to Alipay
                // and try again.
                if(!WeChatLoginManager.isWeChatInstalled((Context) this)){
                    MyController.uiHelper.showToast(getResources().getString(R.string.not_install_wx));
                    return;
                }
            }
            ShowPlatform.payWithType(order, type);
        } else if (v.getId() == R.id.rl_alipay){
            // Each row sets both boxes, so after a row click exactly one is checked; weixinCheck
            // alone decides the type at pay time.
            alipayCheck.setChecked(true);
            weixinCheck.setChecked(false);
        } else if (v.getId() == R.id.rl_weixin){
            alipayCheck.setChecked(false);
            weixinCheck.setChecked(true);
        }
    }
}

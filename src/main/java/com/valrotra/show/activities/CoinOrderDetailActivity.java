/*
 * Shows the details of one coin order, which is passed in through BaseActivity's shared extras
 * under "coin_order". onCreate takes and removes that extra, then initViews looks up the views and
 * wires the back button to toFromActivity. The views are filled by bindData only when an order was
 * present; otherwise the layout keeps its default texts.
 */
package com.valrotra.show.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.show.R;
import com.valrotra.show.model.CoinOrderHistory;
import com.valrotra.lib.ui.custom.ImageText;

import unnamed.ViewListeners;
import unnamed.ResourceUtils;

public class CoinOrderDetailActivity extends HandleActivity{

    private CoinOrderHistory order;

    private ImageText backButton;
    private TextView moneyText;
    private TextView payStateText;
    private TextView payChannelText;
    private TextView coinAmountText;
    private TextView orderIdText;
    private TextView createTimeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coinorder_detail);
        // This key matches the one CoinOrderHistoryActivity.onClick uses to store the tapped row's
        // order.
        order = BaseActivity.getAndRemoveExtra("coin_order");
        initViews();
    }

    private void initViews(){
        backButton = (ImageText) findViewById(R.id.cl_coinorder_detail_back);
        backButton.setOnImageClickListener(new ViewListeners.ImageClickListener() {
            @Override
            public void onImageClick(View view) {
                toFromActivity();
            }
        });

        moneyText = (TextView) findViewById(R.id.tv_money);
        payStateText = (TextView) findViewById(R.id.tv_pay_state);
        payChannelText = (TextView) findViewById(R.id.tv_pay_channel);
        coinAmountText = (TextView) findViewById(R.id.tv_coin_amount);
        orderIdText = (TextView) findViewById(R.id.tv_order_id);
        createTimeText = (TextView) findViewById(R.id.tv_order_create_time);

        if(order!=null){
            bindData();
        }
    }

    private void bindData(){
        // The amount is held in hundredths and printed as a double, so 1250 shows as "-12.5", not
        // as a two-decimal figure.
        moneyText.setText("-"+order.getAmount()/100.0);
        // Statuses 2 and 3 both count as paid and use the lighter colour, with 3 choosing the
        // sandbox success text. Every other status is shown as failed in the darker colour.
        if(order.getStatus() == 2||order.getStatus() == 3) {
            payStateText.setTextColor(Color.parseColor("#ACB9C6"));
            payStateText.setText(order.getStatus() == 2?R.string.pay_state_success:R.string.pay_state_apple_sanbox_success);
        }else{
            payStateText.setTextColor(Color.parseColor("#4C5256"));
            payStateText.setText(R.string.pay_state_fail);
        }
        payChannelText.setText(channelTextRes(order.getChannel()));
        coinAmountText.setText(ResourceUtils.getString(R.string.my_coinorder_coin_amount,order.getCoinNumber()+""));
        orderIdText.setText(order.getOrderId());
        createTimeText.setText(order.getCreateTime());
    }

    /**
     * Compares the channel code case-insensitively, so "wx" and "WX" both give the wx label. A
     * null or unrecognised code gives the unknown label.
     */
    private int channelTextRes(String channel) {
        if (CoinOrderHistoryActivity.CHANNEL_WX.equalsIgnoreCase(channel)) {
            return R.string.coinorder_detail_paychannel_wx;
        } else if (CoinOrderHistoryActivity.CHANNEL_IAP.equalsIgnoreCase(channel)) {
            return R.string.coinorder_detail_paychannel_apple;
        } else if (CoinOrderHistoryActivity.CHANNEL_ALI.equalsIgnoreCase(channel)) {
            return R.string.coinorder_detail_paychannel_ali;
        } else {
            return R.string.coinorder_detail_paychannel_unknown;
        }
    }
}

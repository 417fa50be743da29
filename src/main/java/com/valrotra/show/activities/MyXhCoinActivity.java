/*
 * Shows a grid of coin packages to buy, the user's masked account name and coin balance, and
 * starts payment for the chosen package. onCreate binds the back button and calls initViews.
 * initViews wires package selection and the pay button, then sends a DeviceRequest that fills
 * coinList from the server, appends an editable custom-amount cell and binds the grid. coinList
 * and viewCache are shared with CoinAdapter, so both are rebuilt before setAdapter. onStart
 * refreshes the balance from the server with UserCoinsRequest each time the screen becomes
 * visible.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.model.PayOrderRequest;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.IResponse;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.ui.custom.ImageText;
import com.valrotra.lib.utils.Utility;
import com.valrotra.show.R;
import com.valrotra.show.model.Coin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CoinAdapter;
import unnamed.DeviceRequest;
import unnamed.FormUtils;
import unnamed.BaseLogger;
import unnamed.PayResult;
import unnamed.ShowPlatform;
import unnamed.UserCoinsRequest;
import unnamed.ViewListeners;

public class MyXhCoinActivity extends HandleActivity
{
	/**
	 * Package list behind the grid; after a non-empty load its last element is the custom-amount
	 * cell, whose count amountWatcher overwrites.
	 */
	private List<Coin> coinList = new ArrayList<>();

	private GridView gridView;

	private CoinAdapter coinAdapter;

	private User activeUser;

	private TextView payCountView;

	private EditText accountView;

	private TextView balanceView;

	private ImageText backButton;

	/**
	 * Names longer than this are shortened by maskUserName.
	 */
	private static final int MAX_NAME_LENGTH = 16;

	/**
	 * Map from grid position to inflated view, handed to CoinAdapter; the last entry's EditText
	 * carries amountWatcher.
	 */
	private Map<Integer, View> viewCache = new HashMap<>();

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_xh_coin);
		activeUser = MyController.baiscData.getActiveUser();
		gridView = (GridView) findViewById(R.id.gv);
		backButton = (ImageText) findViewById(R.id.cl_mycoin_back);
		backButton.setOnImageClickListener(new ViewListeners.ImageClickListener()
		{
			@Override public void onImageClick(View v) {
				// Only the image part of the ImageText closes the screen.
				if (v.getId() == R.id.iv_it_image)
					toFromActivity();
			}
		});
		initViews();
	}

	private void initViews() {
		payCountView = (TextView) findViewById(R.id.tv_pay_count);
		accountView = (EditText) findViewById(R.id.et_pay_account);
		balanceView = (TextView) findViewById(R.id.tv_coin_balance);
		coinAdapter = new CoinAdapter(this, coinList, viewCache);
		coinAdapter.setCoinSelectListener(new CoinAdapter.CoinSelectListener()
		{
			@Override
			public void onCoinSelect(View view, int position) {
				// The custom cell shows 0 on selection because its real amount comes from
				// amountWatcher. Preset packages show their count divided by 100 with long
				// division, so 650 shows as 6.
				if (position == coinList.size() - 1)
					payCountView.setText("0");
				else {
					payCountView
							.setText(Utility.cancelScience(Long.valueOf(coinList.get(position).getCount() / 100)));
				}
			}
		});
		BaseLogger.info("tag", "activeUser.getUserName()-->" + (activeUser == null ? null : activeUser.getUserName()));
		if (activeUser != null) {
			accountView.setText(maskUserName(activeUser.getUserName()));
			// Initial balance comes from the cached user; onStart replaces it with the server
			// value.
			balanceView.setText(String.valueOf(activeUser.getRemainCoins()));
		}
		findViewById(R.id.tv_pay).setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v) {
				if (coinAdapter != null) {
					final Coin coin = coinAdapter.getSelectedCoin();
					if (coin != null) {
						// Counts below 100 are refused, which also catches the custom cell's
						// placeholder count of 1 when its field is empty.
						if (coin.getCount() < 100) {
							MyController.uiHelper.showToast(
									getResources().getString(R.string.xh_coin_count_limit) +
											getResources().getString(R.string.xh_coin));
						}
						else {
							final PayOrderRequest orderRequest = new PayOrderRequest();
							// The same count goes into both amount and coin number, narrowed to
							// int.
							orderRequest.setAmount((int) coin.getCount());
							orderRequest.setCoinNumber((int) coin.getCount());
							orderRequest.setTitle(getResources().getString(R.string.buy_xiaohua_coin));
							ShowPlatform.pay(Platform.getInstance().getTopActivity(), orderRequest, new IResponse()
							{
								@Override public void onResponse(int resultCode, Object data) {
									PayResult payResult = (PayResult) data;
									// 3: order created, continue in BuyCoinActivity
									if (payResult.getResultCode() == 3) {
										// The sign and order id from the payment result are copied
										// onto the request that BuyCoinActivity receives as an
										// extra.
										orderRequest.setSign(payResult.getSign());
										orderRequest.setOrderId(payResult.getOrderId());
										if (activeUser != null)
											putExtra("userName", maskUserName(activeUser.getUserName()));
										putExtra("PAY_ORDER_REQUEST", orderRequest);
										postStartActivity(BuyCoinActivity.class);
										BaseLogger.info("tag", "resultCode--->" + resultCode);
										BaseLogger.info("tag", "getOrderId--->" + payResult.getOrderId());
										BaseLogger.info("tag", "getResult--->" + payResult.getResultCode());
										BaseLogger.info("tag", "getSign--->" + payResult.getSign());
									}
									else if (payResult.getResultCode() == 2 ||
											payResult.getResultCode() == 4) {

										// A non-empty message is shown and passed to
										// FormUtils.handleNotLoggedIn; a null or empty one gets
										// the generic pay_failed text.
										if (payResult.getMessage() != null &&
												!payResult.getMessage().equals(""))
										{
											MyController.uiHelper.showToast(payResult.getMessage());
											FormUtils.handleNotLoggedIn(MyXhCoinActivity.this,
													payResult.getMessage());
										}
										else {
											MyController.uiHelper.showToast(R.string.pay_failed);
										}
									}
									else if (payResult.getResultCode() == 0) {
										BaseLogger.info("tag", "ResultCode.PAY_SUCCESS");
										MyController.uiHelper.showToast(R.string.pay_success);
										// After this branch the screen closes only if the top
										// activity is a BaseActivity. Result codes outside 0 to 4
										// get no feedback.
										if (Platform.getInstance()
												.getTopActivity() instanceof BaseActivity)
											toFromActivity();
									}
									else if (payResult.getResultCode() == 1) {
										MyController.uiHelper.showToast(R.string.pay_cancel);
									}

								}
							});
						}
					}
				}
			}
		});
		new DeviceRequest()
		{
			@Override protected void onSuccess(Result result) {
				BaseLogger.info("tag", "onSuccess--->" + result.getJsonData().toJSONString());
				// Clearing first keeps a repeated load from duplicating packages.
				coinList.clear();
				JSONArray jsonArray = result.getJsonData().getJSONArray("data");
				for (int i = 0; i < jsonArray.size(); i++) {
					float count = jsonArray.getFloat(i);
					Coin coin = new Coin();
					// Each JSON float is truncated to a long, so 6.9 becomes 6.
					coin.setCount((long) count);
					coin.setName(getResources().getString(R.string.xh_coin));
					coinList.add(coin);
				}
				MyController.uiHelper.post2MainThread(new Runnable()
				{
					@Override public void run() {
						// Sorting, the extra cell, view inflation and adapter binding run through
						// post2MainThread; a new Coin serves as the comparator.
						Collections.sort(coinList, new Coin());
						// The custom cell, with placeholder count 1, is appended last only when
						// the server returned at least one package.
						if (coinList.size() > 0) {
							Coin coin = new Coin();
							coin.setCount(1);
							coin.setName(getResources().getString(R.string.xh_coin_other));
							coinList.add(coinList.size(), coin);
						}
						// One view per position is inflated up front and stored in viewCache; only
						// the last one, the custom cell, listens for typed amounts.
						viewCache.clear();
						for (int i = 0; i < coinList.size(); i++) {
							View view = View.inflate(MyXhCoinActivity.this, R.layout.cl_xh_coin, null);
							viewCache.put(i, view);
							if (coinList.size() - 1 == i) {
								((EditText) view.findViewById(R.id.et_count))
										.addTextChangedListener(amountWatcher);
							}
						}
						gridView.setAdapter(coinAdapter);
						// The first package is preselected; an empty list has none.
						if (!coinList.isEmpty()) {
							coinAdapter.selectPosition(0);
							payCountView.setText(
									Utility.cancelScience(Long.valueOf(coinList.get(0).getCount() / 100)));
						}
					}
				});
			}

			@Override protected void onFailed(int code, String msg) {
				MyController.uiHelper.showToast(msg);
			}
		}.connect();
	}

	/**
	 * Names of up to 16 characters pass unchanged; longer ones become the first three characters,
	 * ** and the last three, so a 20-character abcdefghijklmnopqrst becomes abc**rst.
	 */
	private CharSequence maskUserName(String userName) {
		if (userName.length() > MAX_NAME_LENGTH) {
			StringBuilder builder = new StringBuilder();
			userName = builder.append(userName.substring(0,
					3)) .append("**") .append(userName.substring(userName.length() - 3,
					userName.length())) .toString();
		}
		return userName;
	}

	/**
	 * Mirrors the custom cell's text field into the last coin's count and the payable sum.
	 */
	private TextWatcher amountWatcher = new TextWatcher()
	{
		@Override public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
			BaseLogger.info("tag", "s--->" + s);
			if (TextUtils.isEmpty(s.toString())) {
				payCountView.setText("0");
				// A cleared field is no amount: the custom cell takes back its placeholder count.
				coinList.get(coinList.size() - 1).setCount(1);
			} else {
				BaseLogger.info("ta", "adapter.isEditTextHasFocus()-->" +
						coinAdapter.isEditTextHasFocus());
				// Typed text is applied only while the adapter reports the edit field focused. The
				// sum is divided as a double, so 650 gives 6.5, unlike the long division used for
				// preset packages.
				if (coinAdapter != null && coinAdapter.isEditTextHasFocus()) {
					Long count_tmp = Long.parseLong(s.toString());
					coinList.get(coinList.size() - 1).setCount(count_tmp);
					String money = Utility.cancelScience((double) count_tmp / 100);
					payCountView.setText(money);
				}
			}
		}

		@Override public void afterTextChanged(Editable s) {

		}
	};

	@Override protected void onStart() {
		super.onStart();
		// Fetches the current coin count on every start, taking the coins field of the first
		// element of the data array; an empty array leaves the balance unchanged.
		new UserCoinsRequest()
		{
			@Override protected void onSuccess(Result result) {
				MyController.uiHelper.post2MainThread(new Runnable()
				{
					@Override public void run() {
						BaseLogger.info("tag", result.getJsonData().toJSONString());
						if (result.getJsonData() != null) {
							JSONArray jsonArray = result.getJsonData().getJSONArray("data");
							if (jsonArray.size() > 0) {
								JSONObject jsonObject = jsonArray.getJSONObject(0);
								long remainCoins = jsonObject.getLong("coins");
								balanceView.setText(remainCoins + "");
							}
						}
					}
				});
			}

			// Failure shows the message and lets FormUtils.handleNotLoggedIn act on it.
			@Override protected void onFailed(int code, String msg) {

				MyController.uiHelper.showToast(msg);
				FormUtils.handleNotLoggedIn(MyXhCoinActivity.this, msg);
			}
		}.connect();
	}
}

/*
 * Lists coin orders in a paged, pull-to-refresh list and opens a detail screen for a tapped row.
 * The page field holds the zero-based page last requested: refresh resets it to 0, loadMore
 * advances it, and loadData sends a CoinOrderHistoryRequest for it. parseOrders turns the reply
 * into rows and also updates totalPages. Those rows either replace the shared orders list (page 0)
 * or are appended to it, and CoinOrderAdapter reads that list through the WrapperAdapter. Each
 * bound row carries its order as the view tag, which onClick hands to CoinOrderDetailActivity
 * through BaseActivity's extras.
 */
package com.valrotra.show.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.show.R;
import com.valrotra.show.model.CoinOrderHistory;
import com.valrotra.lib.ui.custom.ImageText;

import java.util.List;

import unnamed.AppConstants;
import unnamed.CoinOrderHistoryRequest;
import unnamed.ErrorReporter;
import unnamed.ViewListeners;
import unnamed.JsonUtils;
import unnamed.ListLayoutManager;
import unnamed.ResourceUtils;
import unnamed.WrapperAdapter;

public class CoinOrderHistoryActivity extends HandleActivity implements View.OnClickListener {

    /**
     * Key of the shared extra; CoinOrderDetailActivity reads the same literal.
     */
    public static final String EXTRA_COIN_ORDER ="coin_order";
    /**
     * Channel codes, compared case-insensitively here and in CoinOrderDetailActivity to choose
     * icons and labels.
     */
    protected static final String CHANNEL_WX = "WX";
    protected static final String CHANNEL_IAP = "IAP";
    protected static final String CHANNEL_ALI = "ALI";

    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private WrapperAdapter recordAdapter;
    private DisplayImageOptions imageOptions;
    /**
     * Starts at 0, so the first load asks for page 0 and takes the replace path in loadData.
     */
    private int page;
    private String TAG = "CoinOrderHistoryActivity";
    /**
     * Set by parseOrders from the reply's record count. It stays 0 until a reply is parsed, and
     * loadMore treats 0 as having no further pages.
     */
    private int totalPages = 0;
    private CoinOrderAdapter adapter;

    private ImageText backButton;
    /**
     * Shared by the adapter and the request callbacks. It is null until the first reply, when the
     * parsed list object itself becomes this list.
     */
    private List<CoinOrderHistory> orders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coinorder);
        initViews();
    }

    private void initViews(){
        backButton = (ImageText) findViewById(R.id.cl_coinorder_back);
        backButton.setOnImageClickListener(new ViewListeners.ImageClickListener() {
            @Override
            public void onImageClick(View view) {
                toFromActivity();
            }
        });
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.recycler_view_frame);
        recyclerView = (RecyclerView) findViewById(R.id.coinorder_history_recycleview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new ListLayoutManager(this));

        adapter = new CoinOrderAdapter();
        // The real adapter is wrapped, so data changes are announced on recordAdapter, as loadData
        // does.
        recordAdapter = new WrapperAdapter(adapter);
        recyclerView.setAdapter(recordAdapter);
        refreshLayout.setLoadMoreEnable(true);
        // A pull clears any no-more-data state and re-enables load-more before reloading from page
        // 0.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Log.e("", "==========start refresh");
                refreshLayout.loadMoreComplete(true);
                refreshLayout.setLoadMoreEnable(true);
                refresh();
                Log.e("", "==========refresh complete");
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                Log.e("", "=======start load more");
                CoinOrderHistoryActivity.this.loadMore();
                Log.e("", "=======load more complete");
            }
        });
        loadData();
    }

    protected void loadMore() {
        Log.e(TAG, "loadMore Called");
        // The page is advanced before the check. With totalPages 3, calls at pages 1 and 2 load,
        // and the call that reaches page 3 stops. The field stays advanced when nothing is loaded.
        page++;
        if (totalPages == 0) {
            MyController.uiHelper.showToast(R.string.no_more_data);
            refreshLayout.setNoMoreData();//没有下一页了
        } else {
            if (page >= totalPages) {
                MyController.uiHelper.showToast(R.string.no_more_data);
                refreshLayout.setNoMoreData();//没有下一页了
            } else {
                loadData();
            }
        }
    }

    /**
     * Only the counter is reset here; the existing rows stay on screen until the reply replaces
     * them.
     */
    protected void refresh() {
        page = 0;
        loadData();
    }

    private void loadData(){
        // The page this request asks for: a pull may reset the field before the reply arrives.
        final int requestedPage = page;
        // The request is built from the field, which at this moment equals requestedPage.
        new CoinOrderHistoryRequest(page){

            @Override
            protected void onSuccess(Result result) {
                Log.e(TAG, "========:onSuccess called 222...." + result.getResultJson());
                List<CoinOrderHistory> pageOrders = parseOrders(result.getResultJson());
                // Page 0 replaces the list, but once a list exists, an empty or unparsable reply
                // keeps the old rows.
                if (requestedPage == 0) {
                    if(orders == null){
                        // On the first load the parsed list is adopted as is and may be null,
                        // which leaves the adapter at zero rows.
                        orders = pageOrders;
                        recordAdapter.notifyDataSetChanged();
                    } else{
                        if (pageOrders != null && pageOrders.size() != 0) {
                            orders.clear();
                            orders.addAll(pageOrders);
                            recordAdapter.notifyDataSetChanged();
                        }
                        // The pull indicator is closed only on this branch, where an earlier list
                        // existed.
                        refreshLayout.refreshComplete();
                    }

                    // A page holding fewer than PAGE_SIZE rows marks the end.
                    if(pageOrders!=null&&pageOrders.size()<AppConstants.PAGE_SIZE) {
                        refreshLayout.setNoMoreData();//没有下一页了
                    }
                } else {
                    // Later pages are appended. An empty or null page is treated as the end,
                    // whatever totalPages says.
                    if (pageOrders != null && pageOrders.size() != 0) {
                        orders.addAll(pageOrders);
                        refreshLayout.loadMoreComplete(true);
                        recordAdapter.notifyDataSetChanged();
                    } else {
                        MyController.uiHelper.showToast(R.string.no_more_data);
                        refreshLayout.setNoMoreData();//没有下一页了
                    }
                }
            }

            @Override
            protected void onFailed(int errorCode, String errorMsg) {
                try {
                    Log.e("VideoRecommendFragment", "handleFailed:currentPage = " + page);
                    // A failure on page 0 marks the load as failed, and also closes the pull
                    // indicator when rows already exist.
                    if (requestedPage == 0) {
                        if(orders == null) {
                            refreshLayout.loadFailed();
                        }else{
                            refreshLayout.refreshComplete();
                            refreshLayout.loadFailed();
                        }
                    } else {
                        refreshLayout.loadFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    Log.e("==>>>", errorMsg + ":" + errorCode);
                    MyController.uiHelper.showToast(errorMsg);
                    ErrorReporter.report(errorMsg);
                    // This runs even if the indicator calls above throw. The field, not
                    // requestedPage, is decremented, which undoes loadMore's advance so the same
                    // page is asked for next time; at 0 it stays at 0.
                    if (page != 0) {
                        page--;
                    }
                }
            }
        }.connect();
    }

    /**
     * The reply must carry iTotalRecords as a numeric value, otherwise the parse throws.
     * totalPages is updated before the rows are parsed, so it changes even if row parsing then
     * fails. A missing "data" key, or data that fails to parse, gives null.
     */
    protected List<CoinOrderHistory> parseOrders(String json) {
        List<CoinOrderHistory> orders = null;
        JSONObject root = JSONObject.parseObject(json);
        int totalRecords = Integer.parseInt(root.getString("iTotalRecords").toString());
        Log.e(TAG, "======totalRecords:" + totalRecords);
        totalPages = pageCount(totalRecords);

        if (root.containsKey("data")) {
            String dataStr = root.getString("data").toString();
            try {
                orders = JsonUtils.parseList(dataStr,CoinOrderHistory.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return orders;
    }

    private int pageCount(int totalRecords) {
        // Ceiling division: if PAGE_SIZE were 10, 25 records would give 2 + 1 = 3 pages, 20
        // records would give 2, and 0 records would give 0.
        return totalRecords % AppConstants.PAGE_SIZE == 0 ? totalRecords / AppConstants.PAGE_SIZE : (totalRecords / AppConstants.PAGE_SIZE + 1);
    }

    @Override
    public void onClick(View v) {
        // Only views whose tag is an order, as set in CoinOrderViewHolder.bind, open the detail
        // screen; the instanceof test alone already rejects a null tag.
        if(v.getTag()!=null&& v.getTag() instanceof CoinOrderHistory){
            CoinOrderHistory order = (CoinOrderHistory) v.getTag();
            BaseActivity.putExtra("coin_order",order);
            BaseActivity.postStartActivity(CoinOrderDetailActivity.class);
        }
    }

    /**
     * Reads the activity's orders field directly, so rows change only when that list is replaced
     * or modified and the wrapper is then notified.
     */
    class CoinOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private CoinOrderAdapter() {
        }

        @Override
        public int getItemCount() {
            return orders == null ? 0 : orders.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((CoinOrderViewHolder) holder).bind(orders.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the platform's top activity as the layout inflater's context, not with
            // the parent view's context.
            return new CoinOrderViewHolder(LayoutInflater.from(Platform.getInstance().getTopActivity())
                    .inflate(R.layout.listview_inner_coin_order_records, parent, false));
        }
    }

    class CoinOrderViewHolder extends RecyclerView.ViewHolder{
        private TextView weekText;
        private TextView dateText;
        private ImageView channelIcon;
        private TextView amountText;
        private TextView coinText;
        private TextView stateText;
        private View rootView;

        public CoinOrderViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            weekText = (TextView) itemView.findViewById(R.id.tv_time_week);
            dateText = (TextView) itemView.findViewById(R.id.tv_time_date);
            channelIcon = (ImageView) itemView.findViewById(R.id.iv_pay_channel);
            amountText = (TextView) itemView.findViewById(R.id.tv_money);
            coinText = (TextView) itemView.findViewById(R.id.tv_xhcoin);
            stateText = (TextView) itemView.findViewById(R.id.tv_pay_state);
        }

        public void bind(CoinOrderHistory order){
            // The amount is in hundredths and is formatted into the amount string; for example,
            // 990 becomes "9.9", which then gets a leading minus sign.
            double amount = order.getAmount()/100.0;
            amountText.setText("-"+ResourceUtils.getString(R.string.my_coinorder_amount,amount+""));
            dateText.setText(order.getDate());
            coinText.setText(ResourceUtils.getString(R.string.my_coinorder_coin_amount,order.getCoinNumber()+""));
            weekText.setText(order.getWeek());
            channelIcon.setImageResource(channelIconRes(order.getChannel()));
            // Uses the same status rule as the detail screen: 2 and 3 count as paid in green, with
            // 3 showing the sandbox text, and anything else is shown as failed in red.
            if(order.getStatus() == 2||order.getStatus() == 3) {
                stateText.setTextColor(Color.parseColor("#26A65B"));
                stateText.setText(order.getStatus() == 2?R.string.pay_state_success:R.string.pay_state_apple_sanbox_success);
            }else{
                stateText.setTextColor(Color.parseColor("#EF4836"));
                stateText.setText(R.string.pay_state_fail);
            }
            // The tag carries the order to onClick. The activity itself is the listener, and it is
            // set again on every bind because views are recycled.
            rootView.setTag(order);
            rootView.setOnClickListener(CoinOrderHistoryActivity.this);
        }

        private int channelIconRes(String channel) {
            // Case-insensitive, like the detail screen; a null or unknown code gets the unknown
            // icon.
            if (CHANNEL_IAP.equalsIgnoreCase(channel)) {
                return R.drawable.pay_channel_apple;
            } else if (CHANNEL_WX.equalsIgnoreCase(channel)) {
                return R.drawable.pay_channel_wechat;
            } else if (CHANNEL_ALI.equalsIgnoreCase(channel)) {
                return R.drawable.pay_channel_zhifubao;
            } else {
                return R.drawable.pay_channel_unkown;
            }
        }
    }
}

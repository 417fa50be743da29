/*
 * Shows the user's consumption records in a pull-to-refresh list that loads one page at a time
 * from the server. loadRecords sends a ConsumptionHistoryRequest for currentPage. Its success
 * callback recomputes totalPages, appends the page to records (clearing the list first on a
 * refresh) and posts an adapter update to the main thread. A downward scroll that reaches the last
 * item asks for the next page, and pulling to refresh restarts at page 0 after one second. The
 * loading flag is set when a request starts and cleared in either callback, which keeps the scroll
 * listener from sending a second page request in the meantime.
 */
package com.valrotra.show.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrotra.lib.model.EntityUtility;
import com.valrotra.lib.model.PageEntityList;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.ui.custom.ImageText;
import com.valrotra.lib.ui.pull.PullToRefreshBase;
import com.valrotra.lib.ui.pull.PullToRefreshRecyclerView;
import com.valrotra.show.R;
import com.valrotra.show.model.ConsumptionHistory;

import unnamed.ApiPaths;
import unnamed.FormUtils;
import unnamed.ConsumptionHistoryRequest;
import unnamed.ServerUrls;
import unnamed.ViewListeners;

public class ConsumingRecordsActivity extends HandleActivity {
    /**
     * Only gates the no-more-data toast, and nothing in this class changes it.
     */
    private static boolean showEmptyToast = true;

    private ImageText backButton;
    private RecyclerView recordsList;
    private PullToRefreshRecyclerView refreshLayout;
    private RecyclerView.LayoutManager layoutManager;
    private ConsumptionAdapter adapter;
    /**
     * Holds every page loaded so far. The adapter reads its size and elements from it directly.
     */
    private PageEntityList<ConsumptionHistory> records = new PageEntityList<>();

    /**
     * Derived from the total record count in each successful reply. It stays 0 until the first
     * page arrives, so a scroll before then shows the no-more-data toast.
     */
    private int totalPages = 0;
    /**
     * Zero-based index of the most recently requested page. It is advanced before the request is
     * sent.
     */
    private int currentPage;
    private boolean loading;
    private int firstVisiblePosition;
    private int visibleCount;
    private int totalItemCount;

    private DisplayImageOptions imageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_consuming);
        refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.consuming_records);
        recordsList = refreshLayout.getRefreshableView();
        backButton = (ImageText) findViewById(R.id.cl_consuming_back);
        backButton.setOnImageClickListener(new ViewListeners.ImageClickListener() {
            @Override
            public void onImageClick(View view) {
                toFromActivity();
            }
        });

        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // The reload starts one second after the pull and resets to page 0, so the cleared
                // list is refilled from the first page.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage = 0;
                        loadRecords(true);
                    }
                }, 1000);
            }
        });
        recordsList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        //设置layoutManager,默认为LinearLayoutManager
        recordsList.setLayoutManager(layoutManager);
        //设置adapter
        adapter = new ConsumptionAdapter();
        recordsList.setAdapter(adapter);
        //记载数据
        loadRecords(false);
        //监听滚动事件,滑到底部时加载下一页
        recordsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (positive dy) can trigger paging. For example, with 20
                // items, 5 visible and the first visible at 15, 5 + 15 >= 20 fires.
                if (dy > 0) {
                    visibleCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    // This fires whenever the last item is visible during a downward scroll, unless
                    // a page is still loading.
                    if ((visibleCount + firstVisiblePosition) >= totalItemCount && !loading) {
                        Log.e("==addOnScrollListener==>>", currentPage + "===" + totalPages);
                        // Pages count from 0, so the last one is totalPages - 1.
                        if (currentPage + 1 < totalPages) {
                            currentPage = currentPage + 1;
                            loadRecords(false);
                        } else {
                            showNoMoreData();
                        }
                    }
                }

            }
        });

        //初始化图片加载属性
        initImageOptions();
    }

    /**
     * Gift icons are cached in memory and on disk, and show the placeholder while loading, on
     * failure and for an empty URI. They decode as RGB_565, which uses 2 bytes per pixel instead
     * of 4.
     */
    private void initImageOptions() {
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.gift_place_holder)
                .showImageOnFail(R.drawable.gift_place_holder)
                .showImageOnLoading(R.drawable.gift_place_holder)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    private void showNoMoreData() {
        if (showEmptyToast) {
            Toast.makeText(this, "没有数据了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When refresh is true the list is replaced and the pull-to-refresh animation is ended. When
     * it is false the page is appended.
     */
    private void loadRecords(final boolean refresh) {
        loading = true;
        ConsumptionHistoryRequest consumptionHistoryRequest = new ConsumptionHistoryRequest(currentPage) {
            @Override
            protected void onSuccess(Result result) {
                loading = false;
                // Each reply carries the total record count, so totalPages is recomputed from the
                // server on every page.
                PageEntityList<ConsumptionHistory> datas = EntityUtility.initPageList(result.getJsonData(), ConsumptionHistory.class);
                totalPages = calculatePages(datas.getiTotalRecords());
                if (refresh) {
                    records.clear();
                }
                records.addAll(datas.getData());
                // The list is changed inside the callback, while the adapter notification and the
                // end of the refresh animation are posted to the main thread.
                MyController.uiHelper.post2MainThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                        if (refresh) {
                            refreshLayout.setRefreshing(false);
                            refreshLayout.onRefreshComplete();
                        }
                    }
                });
                Log.e("Consumption--->>>", result.toString());
            }

            @Override
            protected void onFailed(int code, String message) {
                Log.e("==>>>", message + ":" + code);
                // Clearing the flag lets a later scroll send a request again. The server message
                // is shown and also passed to handleNotLoggedIn.
                loading = false;
                if (refresh) {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.onRefreshComplete();
                }
                MyController.uiHelper.showToast(message);
                FormUtils.handleNotLoggedIn(ConsumingRecordsActivity.this, message);
            }

        };
        consumptionHistoryRequest.connect();
    }

    /**
     * Ceiling division by ApiPaths.pageSize. With a page size of 10, 25 records give 3 pages, 20
     * give 2 and 0 give 0.
     */
    private int calculatePages(int total) {
        return total % ApiPaths.pageSize == 0 ? total / ApiPaths.pageSize : total / ApiPaths.pageSize + 1;
    }

    /**
     * Binds rows straight from records and keeps no copy, so notifyDataSetChanged must follow
     * every change to that list.
     */
    class ConsumptionAdapter extends RecyclerView.Adapter<ConsumptionAdapter.ConsumptionViewHolder> {

        @Override
        public int getItemCount() {
            return records.getDataSize();
        }

        @Override
        public void onBindViewHolder(ConsumptionViewHolder holder, int position) {
            bindConsumptionItem(holder, position);
        }

        @Override
        public ConsumptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createConsumptionHolder(parent, viewType);
        }

        class ConsumptionViewHolder extends RecyclerView.ViewHolder {
            TextView nameText, timeText, countText, amountText;
            ImageView iconView;

            public ConsumptionViewHolder(View view) {
                super(view);
                nameText = (TextView) view.findViewById(R.id.tv_consume_present);
                countText = (TextView) view.findViewById(R.id.tv_consume_present_count);
                timeText = (TextView) view.findViewById(R.id.tv_consume_ymd);
                amountText = (TextView) view.findViewById(R.id.tv_consume_xh_coin);
                iconView = (ImageView) view.findViewById(R.id.iv_present);
            }
        }

        /**
         * Fills a row from the record at position. Count and amount become text by string
         * concatenation, and the icon URL is the resources base URL followed by the record's gift
         * path.
         */
        public void bindConsumptionItem(ConsumptionViewHolder holder, int position) {
            holder.nameText.setText(records.getElement(position).getGoodName());
            holder.countText.setText(records.getElement(position).getNumber() + "");
            holder.timeText.setText(records.getElement(position).getCreateTime());
            holder.amountText.setText(records.getElement(position).getAmount() + "");
            ImageLoader.getInstance().displayImage(ServerUrls.getResourcesUrl() + records.getElement(position).getGiftUrl(), holder.iconView, imageOptions);
        }

        /**
         * Inflates the row with the platform's top activity as the inflater context. The parent is
         * used only for layout params, since the row is not attached to it.
         */
        public ConsumptionViewHolder createConsumptionHolder(ViewGroup parent, int viewType) {
            return new ConsumptionViewHolder(LayoutInflater.from(Platform.getInstance().getTopActivity()).inflate(R.layout.listview_inner_consuming_records, parent, false));
        }
    }
}

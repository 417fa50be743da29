/*
 * Shows the user's sent-gift records in a RecyclerView, loaded one page at a time through
 * GiftHistoryRequest of the send kind. currentPage starts at 0, and the loading flag stays true
 * while a request is pending. Scrolling down to the last row asks for the next page if one
 * remains. Otherwise it shows a no-more-data toast. Each reply recomputes totalPages from the
 * total record count, appends its rows to giftList, and posts an adapter refresh to the main
 * thread.
 */
package com.valrotra.show.activities;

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

import com.valrotra.lib.model.EntityUtility;
import com.valrotra.lib.model.PageEntityList;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.ui.custom.ImageText;
import com.valrotra.show.R;
import com.valrotra.show.model.GiftHistory;
import com.valrotra.show.net.GiftHistoryRequest;

import unnamed.ApiPaths;
import unnamed.FormUtils;
import unnamed.GiftDrawables;
import unnamed.ViewListeners;

public class GivingGiftActivity extends HandleActivity {

    private ImageText backButton;

    private RecyclerView.LayoutManager layoutManager;
    private GiftAdapter adapter;

    /**
     * Zero-based page index sent with each request. It starts at the Java default of 0 and is only
     * ever increased.
     */
    private int currentPage;
    /**
     * Set on every loadRecords call and cleared in both callbacks, so the scroll listener never
     * starts a second request while one is outstanding.
     */
    private boolean loading;
    /**
     * Stays 0 if the first request fails. In that case, reaching the end of the list shows the
     * no-data toast, because 0 + 1 < 0 is false.
     */
    private int totalPages = 0;
    private int firstVisiblePosition, visibleItemCount, totalItemCount;
    /**
     * Every page loaded so far, in the order loaded; GiftAdapter reads it directly for counts and
     * rows.
     */
    private PageEntityList<GiftHistory> giftList = new PageEntityList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giving_gift_records);

        backButton = (ImageText) findViewById(R.id.clbt_giving_gift);

        backButton.setOnImageClickListener(new ViewListeners.ImageClickListener() {

            @Override
            public void onImageClick(View view) {
                toFromActivity();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.giving_records_rv);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GiftAdapter();
        recyclerView.setAdapter(adapter);
        // The first page (currentPage 0) is requested before the scroll listener is attached;
        // false means it appends.
        loadRecords(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (positive dy) can trigger the next page.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    // At the end when the first visible index plus the visible count reaches the
                    // item count: with 10 items, first visible 4 and 6 visible, 4 + 6 >= 10 loads
                    // more.
                    if ((visibleItemCount + firstVisiblePosition) >= totalItemCount && !loading) {
                        Log.e("==addOnScrollListener==>>", currentPage + "===" + totalPages);
                        // The page number grows once the earlier request has answered; pages
                        // count from 0, so the last one is totalPages - 1.
                        if (currentPage + 1 < totalPages) {
                            currentPage = currentPage + 1;
                            loadRecords(false);
                        } else {
                            Toast.makeText(GivingGiftActivity.this, "没有数据了", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * isRefresh true would clear giftList before appending the reply; each call shown passes
     * false, so pages accumulate.
     */
    private void loadRecords(final boolean isRefresh){
        loading = true;
        new GiftHistoryRequest(GiftHistoryRequest.GiftActionDef.send, currentPage) {
            @Override
            protected void onSuccess(Result result) {
                loading = false;
                PageEntityList<GiftHistory> response = EntityUtility.initPageList(result.getJsonData(), GiftHistory.class);
                // Recomputed from each reply, so a change in the server's total moves the
                // last-page limit.
                totalPages = calcPageCount(response.getiTotalRecords());
                if(isRefresh){
                    giftList.clear();
                }
                giftList.addAll(response.getData());
                // Only the adapter notification is posted to the main thread; the list itself is
                // filled inside this callback.
                MyController.uiHelper.post2MainThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
                Log.e("===GivingGiftActivity==>>>>>>", result.toString());
            }

            @Override
            protected void onFailed(int errorCode, String errorMessage) {
                Log.e("===GivingGiftActivity==>>>>>>", errorCode + "=====" + errorMessage);
                loading = false;
                // The error message is passed to FormUtils.handleNotLoggedIn; currentPage is not
                // changed here.
                FormUtils.handleNotLoggedIn(GivingGiftActivity.this, errorMessage);
            }
        }.connect();
    }

    /**
     * Ceiling division of records by ApiPaths.pageSize: with a page size of 10, 25 records give 2
     * + 1 = 3 pages, 20 give exactly 2, and 0 gives 0.
     */
    private int calcPageCount(int totalRecords){
        return totalRecords % ApiPaths.pageSize == 0 ? totalRecords / ApiPaths.pageSize : totalRecords / ApiPaths.pageSize + 1;
    }

    /**
     * Adapter over giftList: getItemCount reports the list's size, and each row is bound from the
     * record at the same position.
     */
    class GiftAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindHolder((GiftHolder) viewHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return createHolder(viewGroup, viewType);
        }

        @Override
        public int getItemCount() {
            return giftList.getDataSize();
        }

        public void bindHolder(GiftHolder viewHolder, int position) {
            GiftHistory entity = giftList.getData().get(position);
            // Concatenating with "" turns each value into a String for setText; a null field shows
            // as the text null.
            viewHolder.giftNameView.setText(entity.getGiftName() + "");
            viewHolder.giftCountView.setText(entity.getGiftNumber() + "");
            viewHolder.hostNameView.setText(entity.getNickName() + "");
            viewHolder.dateView.setText(entity.getCreateTime() + "");
            // The icon resource is looked up from the gift id through GiftDrawables.
            viewHolder.giftIconView.setImageResource(GiftDrawables.getGiftDrawable(entity.getGiftId()));
        }

        public GiftHolder createHolder(ViewGroup viewGroup, int viewType) {
            // Inflates with Platform's top activity as context; attachToRoot is false because
            // RecyclerView attaches the row itself.
            return new GiftHolder(LayoutInflater.from(Platform.getInstance().getTopActivity()).inflate(
                    R.layout.listview_inner_giving_gift_records, viewGroup, false));
        }

        /**
         * Caches the row's four text views and the gift icon so binding does no view lookups.
         */
        class GiftHolder extends RecyclerView.ViewHolder{
            TextView giftNameView;
            TextView giftCountView;
            TextView hostNameView;
            TextView dateView;
            ImageView giftIconView;
            public GiftHolder(View itemView){
                super(itemView);
                giftNameView = (TextView) itemView.findViewById(R.id.gift_name_tv);
                giftCountView = (TextView) itemView.findViewById(R.id.gift_count_tv);
                hostNameView = (TextView) itemView.findViewById(R.id.tv_host_name);
                dateView = (TextView) itemView.findViewById(R.id.tv_consume_ymd);
                giftIconView = (ImageView) itemView.findViewById(R.id.iv_giving_present);
            }
        }
    }
}

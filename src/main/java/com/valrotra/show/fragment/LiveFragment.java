/*
 * Shows a pull-to-refresh list of live anchors, topped by an auto-scrolling banner of hot news
 * when any news exists. Each refresh asks for the news first and then, whether that succeeds or
 * fails, for the anchor list; both responses are stored in fields that the two adapters read for
 * their counts. The banner pages in a loop through a very large page count and a handler that
 * advances it every few seconds. Tapping an anchor row fetches that anchor's room, stores it with
 * the anchor in DataManager, sets the next scene and starts StartActivity.
 */
package com.valrotra.show.fragment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.fragment.XFragment;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.ui.custom.RoundImageView;
import com.valrotra.lib.ui.pull.PullToRefreshBase;
import com.valrotra.lib.ui.pull.PullToRefreshRecyclerView;
import com.valrotra.show.R;
import com.valrotra.show.activities.HotWebViewActivity;
import com.valrotra.show.activities.StartActivity;
import com.valrotra.show.model.HotNews;
import com.valrotra.show.model.LiveAnchor;
import com.valrotra.show.model.LiveAnchorData;
import com.valrotra.show.model.Room;
import com.valrotra.show.modules.DataManager;
import com.valrotra.show.utils.GlobalType;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnchorRankRequest;
import unnamed.FormUtils;
import unnamed.JsonUtils;
import unnamed.NormalNoticeRequest;
import unnamed.RoomRequest;
import unnamed.ServerUrls;

public class LiveFragment extends XFragment implements View.OnClickListener{
    public  static LiveFragment getInstance() {
        return instance;
    }
    /**
     * One instance is created when the class loads, and getInstance always returns that same
     * object.
     */
    public static LiveFragment instance = new LiveFragment();
	private PullToRefreshRecyclerView pullRefreshView;
	/**
	 * Filled by the scroll listener on each downward scroll to tell whether the end of the list
	 * has been reached.
	 */
	private int firstVisibleItem, visibleItemCount, totalItemCount;
	private RecyclerView recyclerView;
	private AnchorAdapter anchorAdapter;
	/**
	 * Stays null until the first successful anchor response; the adapter counts a null value or
	 * null data as zero rows.
	 */
	private LiveAnchorData anchorData = null;
	// Notice
    //ui
    private ViewPager bannerPager;
    private LinearLayout pointIndicators;
    private DisplayImageOptions bannerOptions;
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions bigHeadOptions;
    //other
    private BannerAdapter bannerAdapter;
    private RecyclerView listView;
    private static final String liveTimeLabel = "开播时间:";
    private LinearLayoutManager layoutManager;
    /**
     * Shared by the banner and the anchor adapter; the list header exists only while this holds at
     * least one item.
     */
    private List<HotNews> hotNews = new ArrayList<HotNews>();
    /**
     * Index of the banner dot currently marked by being disabled.
     */
    private int currentPoint;
    /**
     * Preference key under which the raw news JSON array text is saved.
     */
    private static final String NEWS_CACHE_KEY = "xhx_cache_news";
	@Override
	protected View createContentView() {
		View contentView = View.inflate(context, R.layout.fragment_live, null);
		pullRefreshView = (PullToRefreshRecyclerView) contentView.findViewById(R.id.fragment_live_rv);
		// The refreshable view is the RecyclerView that gets the linear layout manager and the
		// anchor adapter.
		recyclerView = pullRefreshView.getRefreshableView();
		recyclerView.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(layoutManager);
		anchorAdapter = new AnchorAdapter(this);
		recyclerView.setAdapter(anchorAdapter);
		pullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
			@Override
			public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				refresh();
			}
		});
		//implements scrollListener
		listView = pullRefreshView.getRefreshableView();
		listView.addOnScrollListener(
		   new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Only downward scrolls are checked; dy is zero or negative when scrolling up or
				// standing still.
				if (dy>0) {
					visibleItemCount = layoutManager.getChildCount();
					totalItemCount = layoutManager.getItemCount();
				    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
				    // Example: 5 children on screen from position 15 in a total of 20 gives 20 >=
				    // 20, so the toast shows, and it shows again on each further downward scroll
				    // event at the end.
				    if ( (visibleItemCount + firstVisibleItem) >= totalItemCount) {
					  MyController.uiHelper.showToast("没有啦~~~");
				    }
				}
			}
			});
		// The image options are built before the first request starts, so they already exist when
		// a response triggers binding.
		initImageOptions();
        refresh();
        return contentView;
	}

    /**
     * 刷新: 先请求热门新闻, 再请求主播列表
     */
    private void refresh() {
        // Only the news request starts here; its callbacks chain to the anchor request.
        requestHotNews();
    }
    /**
     * Notice Request
     */
    private void requestHotNews() {

        // On success the news is parsed and stored before the anchors are requested, so the header
        // count is already known when the anchor list is redrawn.
        new NormalNoticeRequest() {
            @Override
            protected void onSuccess(Result result) {
                handleHotNewsJson(result.getResultJson());
                requestLiveAnchors();
            }

            // A failed news request still loads the anchors, so the list can show without a
            // banner.
            @Override
            protected void onFailed(int errorCode, String errorMsg) {
                requestLiveAnchors();
            }
        }.connect();
    }

	@Override
	public void onClick(View v) {
		// The avatar view has the id checked here; the row root shares the same listener and falls
		// through to default.
		switch (v.getId()) {
		case R.id.iv_small_img:
			onAvatarClick(v);
			break;
		default:
			enterLiveRoom(v);
			break;
		}
	}
	private void onAvatarClick(View v) {
		final int position = (Integer) v.getTag();
		LiveAnchor liveAnchor = anchorData.getData().get(position);
	}
	
	/**
	 * The position tag sits on the name view and is set in onBindViewHolder after the header
	 * offset is removed, so it indexes anchorData directly.
	 */
	private void enterLiveRoom(View v) {
        TextView nameText = (TextView) v.findViewById(R.id.tv_name);
        int position = (Integer) nameText.getTag();
        /** 获取房间信息 **/
        final LiveAnchor anchor = anchorData.getData().get(position);
        new RoomRequest(anchor.getRoomId()) {

            @Override
            protected void onSuccess(Result result) {
                Log.e("Show", result.getJsonData().toJSONString());
                // The room comes from the "data" object of the response, and the stored room
                // always carries the anchor's room id, whatever the response holds.
                Room room = JSON.toJavaObject(result.getJsonData().getJSONObject("data"), Room.class);
                room.setRoomId(anchor.getRoomId());
                DataManager.getInstance().setCurrentRoom(room);
                DataManager.getInstance().setCurrentLiveAnchor(anchor);
                Log.e("Show", "Room:" + JSON.toJSONString(room));
                Log.e("Show", "LiveRoom:" + JSON.toJSONString(anchor));
                // The next scene is set before StartActivity is posted.
                MyController.vrPlugin.setNextScene(GlobalType.SceneType.LiveRoom.toString());
                BaseActivity.postStartActivity(StartActivity.class);
            }

            @Override
            protected void onFailed(int errorCode, String errorMsg) {
                Log.e("LiveFragment", "=======onFailed:" + errorMsg);
                // The toast shows only a non-empty message, but handleNotLoggedIn receives the
                // message either way.
                if (errorMsg != null && !errorMsg.equals("")) {
                    MyController.uiHelper.showToast(errorMsg);
                }
                FormUtils.handleNotLoggedIn(getActivity(), errorMsg);
            }
        }.connect();
    }
	private void initHeader(View header) {
        initBanner(header);
    }


	@Override
    public void onDestroy() {
        super.onDestroy();
        // Pending scroll messages are removed, so no message runs against the pager after the
        // fragment is destroyed; the handler stays for a later showBanner.
        if (bannerHandler != null) {
            bannerHandler.removeCallbacksAndMessages(null);
        }
    }
    /**
     * Pages in a loop: each page position is taken modulo the list size to pick a news item.
     */
    class BannerAdapter extends PagerAdapter {

        private BannerAdapter() {}

        @Override
        public int getCount() {
            // Empty or null news gives 0 pages and one item gives 1 page, with no looping; with 3
            // items the count is Integer.MAX_VALUE.
            return hotNews == null ? 0 : (hotNews.size() > 1 ? Integer.MAX_VALUE : hotNews.size());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(getActivity());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            // Example: page 31 with 3 news items gives index 31 % 3 = 1, the second item.
            final HotNews news = hotNews.get(position % hotNews.size());
            // Type "-1" shows the placeholder drawable; any other type loads the picture at the
            // resources URL plus picPath.
            if (news.getType().equals("-1")) {
                iv.setImageResource(R.drawable.banner_holder);
                Log.e("LiveFragment", "show defualt place holder");
            } else {
                ImageLoader.getInstance().displayImage(ServerUrls.getResourcesUrl() + news.getPicPath(),
                        iv , bannerOptions);
                Log.e("", "news_pic_full_path:" + ServerUrls.getResourcesUrl() + news.getPicPath());
            }
            // The ImageView is both added to the container and returned as the page key, which is
            // why isViewFromObject compares by identity.
            container.addView(iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type "1" opens HotWebViewActivity with details as the URL and the title as
                    // extras; type "2" treats details as a class name loaded by reflection; any
                    // other type does nothing on click.
                    if (news.getType().equals("1")) {//1: html 页面
                        BaseActivity.putExtra("HOT_WEBVIEW_URL",news.getDetails());
                        BaseActivity.putExtra("HOT_WEBVIEW_TITle", news.getTitle());
                        BaseActivity.postStartActivity(HotWebViewActivity.class);
                        Log.e("LiveFragment", "======跳转到 html 页面:" + news.getDetails());
                    } else if (news.getType().equals("2")) {//2: 本地页面 (类名)
                        Log.e("LiveFragment", "======跳转到  本地页面:" + news.getDetails());
                        try {
                            BaseActivity.postStartActivity(Class.forName(news.getDetails()));
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });


            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the page view itself, so it is removed straight from the
            // container.
            container.removeView((View)object);
        }

    };

    /**
     * handle hotnews data
     */
    protected void handleHotNewsJson(String resultJson) {
        // The news changes only if the response has a "data" key; otherwise the list and both
        // adapters stay as they were.
        Log.e("LiveFragment", "====hotnewsData:" + resultJson);

        JSONObject hotnewsData = JSONObject.parseObject(resultJson);
        if (hotnewsData.containsKey("data")) {
            String jsonArrayData = hotnewsData.getString("data").toString();
            // The raw array text is cached before it is parsed, so it is stored even if parsing
            // later fails.
            cacheHotNews(jsonArrayData);
            if (hotNews == null) {
                hotNews= parseHotNewsList(jsonArrayData);
            } else {
                // Clearing and refilling keeps the same list object, which the adapters and the
                // page listener read directly.
                hotNews.clear();
                hotNews.addAll(parseHotNewsList(jsonArrayData));
            }
            // Both adapters read hotNews for their counts, so they learn of the change at once.
            if (bannerAdapter != null) {
                bannerAdapter.notifyDataSetChanged();
            }
            anchorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * parse json data
     */
    private List<HotNews> parseHotNewsList(String jsonArrayData) {
        // If parsing throws, the empty list made here is returned, so the news is cleared rather
        // than left stale.
        List<HotNews> hotNewsList = new ArrayList<HotNews>();

        try {
            hotNewsList = JsonUtils.parseArray(jsonArrayData, HotNews.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hotNewsList;
    }

    /**
     * 缓存新闻
     */
    private void cacheHotNews(String jsonArrayData) {
        MyController.preferences.putString(NEWS_CACHE_KEY, jsonArrayData);
    }

    /**
     * 加载缓存的Notices信息
     */
    private void loadCachedHotNews() {
        String cacheNew = MyController.preferences.getString(NEWS_CACHE_KEY);
        Log.e("","====cacheNew:" + cacheNew);
        if (cacheNew != null && !cacheNew.trim().isEmpty()) {
            hotNews = JsonUtils.parseArray(cacheNew, HotNews.class);
            showBanner(hotNews);
        }
    }
    /**
     * Setting the adapter again on each call makes the pager rebuild its pages from the current
     * list.
     */
    private void showBanner(List<HotNews> hotNewsList) {
        if (hotNewsList != null) {
            Log.e("","========>displayAds:" + hotNewsList.size());
            if (bannerAdapter == null) {
                Log.e("", "========>bbbb");
                bannerAdapter = new BannerAdapter();
                bannerPager.setAdapter(bannerAdapter);
            } else {
                bannerPager.setAdapter(bannerAdapter);
                Log.e("", "========>notifyDataSetChangedssss");
            }

            if (hotNewsList.size() > 1) {
                pointIndicators.setVisibility(View.VISIBLE);
                // Starting at ten times the size leaves room to swipe backward; with 3 items the
                // start is page 30, and 30 % 3 = 0 shows the first item.
                int currentIndex = hotNewsList.size() * 10;
                bannerPager.setCurrentItem(currentIndex);
                // Pending scroll messages are cleared before one new one is queued, so repeated
                // calls never run two scroll chains at once.
                bannerHandler.removeCallbacksAndMessages(null);
                bannerHandler.sendEmptyMessageDelayed(MSG_SCROLL, SCROLL_INTERVAL_MS);
                //建立指示点
                buildPointIndicators(hotNewsList);
            } else {
                 // With zero or one item there are no dots and no auto-scroll is started here.
                 pointIndicators.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 建立Banner的指示点
     *
     */
    private void buildPointIndicators(List<HotNews> hotNewsList) {
        // Old dots are removed first, so the dot count always equals the item count.
        pointIndicators.removeAllViews();
        int count = hotNewsList.size();

        for (int i = 0; i < count; i++) {
            View point = new View(getActivity());
            int px = MyController.uiHelper.dp2px(8);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px, px);
            // Every dot after the first gets a 13 pixel left gap, in raw pixels; the dot size
            // itself is 8 dp converted to pixels.
            if (i != 0) {
                params.leftMargin = 13;
            }
            point.setLayoutParams(params);
            point.setBackgroundResource(R.drawable.point_selector);
            pointIndicators.addView(point);
        }

        //刷新指示点数据
        currentPoint = 0;
        // The first dot starts as current, matching the start page whose index modulo the size is
        // 0.
        pointIndicators.getChildAt(currentPoint).setEnabled(false);
    }
    private static final int MSG_SCROLL = 1;
    /**
     * Delay between automatic page advances, in milliseconds.
     */
    private static final int SCROLL_INTERVAL_MS = 4000;
    /**
     * Set once the header views exist, so later anchor responses know the banner can be redrawn.
     */
    private boolean bannerReady = false;

    /**
     * Each message moves the pager one page forward and queues the next, so scrolling repeats
     * every 4 seconds until the messages are removed.
     */
    private Handler bannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int nextIndex = bannerPager.getCurrentItem() + 1;
            bannerPager.setCurrentItem(nextIndex);
            sendEmptyMessageDelayed(MSG_SCROLL, SCROLL_INTERVAL_MS);
        }
    };
    /**
     * The three option sets differ only in their placeholder drawable; all cache in memory and on
     * disk and decode as RGB_565, which uses 2 bytes per pixel instead of the 4 of ARGB_8888.
     */
    private void initImageOptions() {
        bannerOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.banner_holder)
                .showImageOnFail(R.drawable.banner_holder)
                .showImageOnLoading(R.drawable.banner_holder)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        avatarOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.edit_profile_head_portrait)
                .showImageOnFail(R.drawable.edit_profile_head_portrait)
                .showImageOnLoading(R.drawable.edit_profile_head_portrait)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        bigHeadOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.big_head_default)
                .showImageOnFail(R.drawable.big_head_default)
                .showImageOnLoading(R.drawable.big_head_default)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
    /**
     * init head_fl_ads
     */
    private void initBanner(View view) {
        // The banner frame is as wide as the screen and a third as tall; for example, a 1080 pixel
        // width gives a 360 pixel height.
        bannerPager = (ViewPager) view.findViewById(R.id.vp_hot_news);
        view.findViewById(R.id.fl_ads).setLayoutParams(
                new LinearLayout.LayoutParams(MyController.uiHelper.getScreenX(),
                        MyController.uiHelper.getScreenX() / 3));

        pointIndicators = (LinearLayout) view.findViewById(R.id.ll_pt_group);
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int j) {}
            @Override
            public void onPageScrollStateChanged(int i) {}
            @Override
            public void onPageSelected(int position) {
                // Example: with 3 items, moving to page 31 re-enables the old dot and disables dot
                // 31 % 3 = 1; the null checks skip dots that are not built yet.
                if (hotNews.size() > 1) {
                    if (pointIndicators.getChildAt(currentPoint) != null) {
                        pointIndicators.getChildAt(currentPoint).setEnabled(true);
                    }
                    if (pointIndicators.getChildAt(position % hotNews.size()) != null) {
                    pointIndicators.getChildAt(position % hotNews.size()).setEnabled(false);
                    }
                    currentPoint = position % hotNews.size();
                }
            }
        });
        // The banner is drawn with whatever news is already held when the header view is created.
        showBanner(hotNews);
        bannerReady = true;
    }
	/**
	 * The response is stored both here and in DataManager, so the room screen can read the same
	 * anchor data.
	 */
	private void requestLiveAnchors() {

		new AnchorRankRequest(-3) {
		
			@Override
			protected void onSuccess(Result result) {
                String resultJson = result.getResultJson();
                anchorData = JSON.parseObject(resultJson, LiveAnchorData.class);
                DataManager.getInstance().setLiveAnchorData(anchorData);
                // Refreshing stops before the list redraws, on both success and failure.
                pullRefreshView.stopRefreshing();
                anchorAdapter.notifyDataSetChanged();
                // The banner is redrawn only after the header has been bound, since showBanner
                // needs the pager and dot views.
                if (bannerReady) {
                    showBanner(hotNews);
                }
            }

			@Override
			protected void onFailed(int errorCode, String errorMsg) {
                // Any non-empty error is shown, and the not-logged-in check always runs after
                // refreshing stops.
                if (!TextUtils.isEmpty(errorMsg)) {
                    MyController.uiHelper.showToast(errorMsg);
                }
                pullRefreshView.stopRefreshing();
                FormUtils.handleNotLoggedIn(getActivity(), errorMsg);
			}
		}.connect();
	}
	private void setLiveStateStyle(TextView state, boolean isLive) {
        if (isLive) {
            state.setBackgroundResource(R.drawable.hall_work);
            state.setTextColor(getActivity().getResources().getColor(R.color.login_line_color));
            state.setText(context.getResources().getString(R.string.hall_anchor));
        } else {
            state.setBackgroundResource(R.drawable.hall_rest);
            state.setTextColor(getActivity().getResources().getColor(R.color.consume_present_text));
            state.setText(context.getResources().getString(R.string.hall_rest));
        }
    }
	/**
	 * When there is news, position 0 is the banner header and the anchor rows follow, shifted down
	 * by one.
	 */
	class AnchorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private static final int TYPE_HEADER = 0;
		private static final int TYPE_ITEM = 1;
	    private View.OnClickListener clickListener;

	    public AnchorAdapter(View.OnClickListener clickListener) {
	    	this.clickListener = clickListener;
	    }

		@Override
		public int getItemCount() {
			 int count = 0;
			 if (anchorData != null && anchorData.getData() != null) {
				 count = anchorData.getData().size();
			 }
			 // Example: 5 anchors with news gives 6 positions; 5 anchors without news gives 5.
			 return hasHotNews() ? count + 1 : count;
		 }
		 
		 @Override
		 public int getItemViewType(int position) {
			 // Without news every position is an anchor row, so no header is created.
			 return position == 0 && hasHotNews() ? TYPE_HEADER : TYPE_ITEM;
		 }

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder instanceof HeaderViewHolder) {
				Log.e("LiveFragment", "========show HeadViewHolder");
			} else {
				AnchorViewHolder anchorVH = (AnchorViewHolder) holder;
	            if (hasHotNews()) {
	                // Example: with a header, adapter position 3 maps to anchor index 2.
	                position -= 1;//head
	            }
	            LiveAnchor anchor = anchorData.getData().get(position);
                String smallHeadUrl = ServerUrls.getResourcesUrl() + anchor.getAvatar();
                ImageLoader.getInstance().displayImage(smallHeadUrl, anchorVH.avatarView, avatarOptions);
	            String bigHeadUrl = ServerUrls.getResourcesUrl() + anchor.getPicPath();
                ImageLoader.getInstance().displayImage(bigHeadUrl, anchorVH.bigImageView, bigHeadOptions);
                Log.e("LiveFragment", "========show bigHeadUrl:" + bigHeadUrl);
                Log.e("LiveFragment", "========show smallHeadUrl:" + smallHeadUrl);
	            anchorVH.nameView.setText(anchor.getNickName());
	            boolean isLive  = anchor.getIsStream();
	            // Every branch sets the visibility of the state, time and charge views, because
	            // recycled holders keep the settings of the row they showed before.
	            if (anchor.getRoomId()>0) {
                    anchorVH.stateView.setVisibility(View.VISIBLE);
                    if (isLive) {
                        anchorVH.stateView.setBackgroundResource(R.drawable.room_state_live);
                        anchorVH.timeIcon.setVisibility(View.VISIBLE);
                        anchorVH.timeView.setText(anchor.getDuringTime());
                    } else {
                        anchorVH.stateView.setBackgroundResource(R.drawable.room_state_unlive);
                        // A rest state shows the start time with its label only when liveTime is
                        // non-empty; otherwise the text is cleared and the icon hidden, keeping
                        // its space.
                        if (anchor.getLiveTime() != null && !anchor.getLiveTime().equals("")) {
                            anchorVH.timeIcon.setVisibility(View.VISIBLE);
                            anchorVH.timeView.setText(liveTimeLabel +anchor.getLiveTime());
                        } else {
                            anchorVH.timeView.setText("");
                            anchorVH.timeIcon.setVisibility(View.INVISIBLE);
                        }
                    }
                    // A free value of 2 shows the charge tag; any other value hides it.
                    if (anchor.getIsFree() == 2) {
                        anchorVH.chargeTagView.setVisibility(View.VISIBLE);
                    } else {
                        anchorVH.chargeTagView.setVisibility(View.GONE);
                    }
                } else {
                    anchorVH.timeIcon.setVisibility(View.INVISIBLE);
                    anchorVH.timeView.setText("");
                    anchorVH.stateView.setVisibility(View.GONE);
                    if (anchor.getIsFree() == 2) {
                        anchorVH.chargeTagView.setVisibility(View.VISIBLE);
                    } else {
                        anchorVH.chargeTagView.setVisibility(View.GONE);
                    }
                }
	            anchorVH.viewerCountView.setText(anchor.getOnlineUsers() + "");
	            // Both tags hold the anchor index after the header offset, which onClick reads
	            // back.
	            anchorVH.nameView.setTag(position);
                anchorVH.avatarView.setTag(position);
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// The header view type inflates the banner layout; every other type inflates an anchor
			// row.
			return viewType == TYPE_HEADER ?
                    new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.livefragmentheader, parent, false)) :
                    new AnchorViewHolder(LayoutInflater.from(context).inflate(R.layout.live_item, parent, false));
		}
		
		/**
		 * 顶部banner区
		 *
		 */
		class HeaderViewHolder extends RecyclerView.ViewHolder {

            /**
             * Binding the banner here means initBanner runs each time a header holder is created,
             * and that marks the banner as ready.
             */
            public HeaderViewHolder(View view) {
                super(view);
                initHeader(view);
            }
        }

        class AnchorViewHolder extends RecyclerView.ViewHolder {

            TextView nameView;
            TextView timeView;
            ImageView timeIcon;
            TextView viewerCountView;
            ImageView stateView;
            RoundImageView avatarView;
            ImageView bigImageView;
            ImageView chargeTagView;

            /**
             * The avatar and the row root share one listener; onClick tells them apart by view id.
             */
            public AnchorViewHolder(View view) {
                super(view);
                avatarView = (RoundImageView)view.findViewById(R.id.iv_small_img);
                avatarView.setOnClickListener(clickListener);
                nameView = (TextView) view.findViewById(R.id.tv_name);
                timeView = (TextView) view.findViewById(R.id.tv_time);
                timeIcon = (ImageView) view.findViewById(R.id.hall_time_iv);
                viewerCountView = (TextView) view.findViewById(R.id.tv_viewer_count);
                stateView = (ImageView) view.findViewById(R.id.tv_state);
                bigImageView = (ImageView) view.findViewById(R.id.iv_big_img);
                chargeTagView = (ImageView) view.findViewById(R.id.iv_charge_tag);
                view.setOnClickListener(clickListener);
            }

        }
		
	}
	/**
	 * News counts as present only when the list is non-null and has at least one item.
	 */
	public boolean hasHotNews() {
        return hotNews != null && hotNews.size() > 0 ;
    }


}

// Stand-in for chanven's CommonPullToRefresh (not served): pull down to refresh, scroll a RecyclerView to its end to load more.
package com.chanven.lib.cptr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

public class PtrFrameLayout extends FrameLayout {
    protected static final int STATE_PULL = 1, STATE_RELEASE = 2, STATE_REFRESHING = 3;
    private PtrHandler ptrHandler;
    private OnLoadMoreListener loadMoreListener;
    private View header;
    private boolean pulling, refreshing, loadingMore, loadMoreEnable, hasMore = true;
    private float downY;
    private int offset;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void setHeaderView(View header) {
        this.header = header;
        header.setVisibility(INVISIBLE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Tells the header what the pull is at. */
    protected void onState(int state) {
    }

    private View content() {
        View last = getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
        return last == header ? null : last;
    }

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        boolean first = loadMoreListener == null;
        loadMoreListener = listener;
        // Load-more here only hooks a RecyclerView that is already the last child when the first
        // listener is set, and shows no footer; the library also serves ListView and GridView and
        // adds a loading footer.
        if (first && content() instanceof RecyclerView) {
            ((RecyclerView) content()).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    if (dy > 0 && !view.canScrollVertically(1) && loadMoreEnable && hasMore && !loadingMore && !refreshing) {
                        loadingMore = true;
                        loadMoreListener.loadMore();
                    }
                }
            });
        }
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    public void setNoMoreData() {
        loadingMore = false;
        hasMore = false;
    }

    public void loadMoreComplete(boolean hasMore) {
        loadingMore = false;
        this.hasMore = hasMore;
    }

    public void refreshComplete() {
        if (refreshing) {
            refreshing = false;
            move(0);
        }
    }

    /** Loading failed: ends a running refresh and load-more. */
    public void loadFailed() {
        refreshComplete();
        loadingMore = false;
    }

    /** Starts a refresh as a full pull would. */
    public void autoRefresh() {
        if (!refreshing && ptrHandler != null) {
            refreshing = true;
            move(threshold());
            onState(STATE_REFRESHING);
            ptrHandler.onRefreshBegin(this);
        }
    }

    private int threshold() {
        return header != null && header.getHeight() > 0 ? header.getHeight() : (int) (60 * getResources().getDisplayMetrics().density);
    }

    /**
     * Offsets jump at once by translation here; the library scrolls the header and content back
     * with an animation.
     */
    private void move(int to) {
        offset = to;
        if (content() != null) {
            content().setTranslationY(to);
        }
        if (header != null) {
            header.setVisibility(to > 0 ? VISIBLE : INVISIBLE);
        }
    }

    private boolean track(MotionEvent e) {
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && !refreshing && ptrHandler != null && content() != null
                        && y - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && ptrHandler.checkCanDoRefresh(this, content(), header)) {
                    pulling = true;
                    downY = y;
                }
                if (pulling) {
                    // Drag resistance is fixed at 2 here; the library's default resistance is 1.7
                    // and can be changed.
                    move((int) Math.max(0, (y - downY) / 2));
                    onState(offset >= threshold() ? STATE_RELEASE : STATE_PULL);
                }
                break;
            default:
                if (pulling) {
                    pulling = false;
                    if (offset >= threshold()) {
                        autoRefresh();
                    } else {
                        move(0);
                    }
                }
        }
        return pulling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return track(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        track(e);
        return true;
    }
}

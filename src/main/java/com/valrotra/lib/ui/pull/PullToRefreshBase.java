/*
 * Stacks a zero-height text header above a child view built by the subclass, and grows the header
 * as the user drags down. onInterceptTouchEvent takes the gesture only when no refresh is running,
 * the drag has passed the touch slop and the child cannot scroll further up. onTouchEvent then
 * sizes the header. On release past the threshold with a listener set, it enters the refreshing
 * state and calls that listener. The refreshing flag is shared by both handlers and blocks new
 * pulls until setRefreshing(false).
 */
package com.valrotra.lib.ui.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A header above a refreshable view: pulling down while that view is at its top and releasing
 * past the threshold starts a refresh and calls the listener; onRefreshComplete() or stopRefreshing() ends it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** The refresh listener. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header;
    /**
     * Pull distance in pixels (60dp) that arms a refresh; it is also the header height while
     * refreshing.
     */
    private final int threshold;
    private final int touchSlop;
    private OnRefreshListener<T> listener;
    private boolean refreshing;
    /**
     * Y of the last touch-down, set in both touch handlers because either one may receive the
     * DOWN.
     */
    private float startY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Called from the base constructor, so a subclass's own fields are not yet assigned when
        // createRefreshableView runs.
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        showHeader(refreshing ? threshold : 0, "Refreshing…");
    }

    /** Ends the refresh. */
    public void onRefreshComplete() {
        setRefreshing(false);
    }

    /** Ends the refresh. */
    public void stopRefreshing() {
        setRefreshing(false);
    }

    private void showHeader(int height, String text) {
        header.setText(text);
        header.getLayoutParams().height = height;
        header.requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = event.getY();
        }
        return !refreshing && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && event.getY() - startY > touchSlop && !refreshableView.canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Half the finger travel, so the header grows at half speed. For example, with a 120 px
        // threshold a 300 px drag gives 150 and arms the refresh.
        int pulled = (int) Math.max(0, (event.getY() - startY) / 2);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing) {
                    showHeader(pulled, pulled > threshold ? "Release to refresh" : "Pull to refresh");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (refreshing) {
                    break;
                }
                // Without a listener, a release past the threshold only collapses the header.
                if (pulled > threshold && listener != null) {
                    setRefreshing(true);
                    listener.onRefresh(this);
                } else {
                    showHeader(0, null);
                }
                break;
        }
        return true;
    }
}

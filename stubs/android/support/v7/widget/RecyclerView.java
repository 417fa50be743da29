// Stand-in for the support-v7 RecyclerView (not served): lays out one holder per adapter position in a line and scrolls it; no recycling.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    private Adapter adapter;
    private LayoutManager layout;
    private final List<ViewHolder> holders = new ArrayList<ViewHolder>();
    private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();
    private final State state = new State();
    private int offset, content, lastX, lastY;
    private boolean dragging;
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            bindAll();
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.observers.remove(observer);
        }
        this.adapter = adapter;
        removeAllViews();
        holders.clear();
        if (adapter != null) {
            adapter.observers.add(observer);
        }
        bindAll();
    }

    /**
     * The library accepts null and throws if the manager is already attached to another
     * RecyclerView; this stub throws NullPointerException on null and takes any manager.
     */
    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        layout.recyclerView = this;
        requestLayout();
    }

    /**
     * Empty body: the library stores this flag and uses it to skip some relayouts on adapter
     * changes.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** Creates holders for new positions (or where the view type changed) and binds every position. */
    @SuppressWarnings("unchecked")
    private void bindAll() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        while (holders.size() > count) {
            removeView(holders.remove(holders.size() - 1).itemView);
        }
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder h = i < holders.size() ? holders.get(i) : null;
            if (h == null || h.viewType != type) {
                ViewHolder created = adapter.onCreateViewHolder(this, type);
                created.viewType = type;
                if (h != null) {
                    removeView(h.itemView);
                    holders.set(i, created);
                } else {
                    holders.add(created);
                }
                addView(created.itemView, i);
                h = created;
            }
            h.position = i;
            adapter.onBindViewHolder(h, i);
        }
        requestLayout();
        invalidate();
    }

    /**
     * With no layout manager, this stub still lays out and scrolls children vertically, while the
     * library skips layout and scrolling until a manager is set.
     */
    private boolean vertical() {
        return layout == null || layout.canScrollVertically();
    }

    private Rect offsets(View child) {
        Rect sum = new Rect(), r = new Rect();
        for (ItemDecoration d : decorations) {
            r.setEmpty();
            d.getItemOffsets(r, child, this, state);
            sum.set(sum.left + r.left, sum.top + r.top, sum.right + r.right, sum.bottom + r.bottom);
        }
        return sum;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean v = vertical();
        int padW = getPaddingLeft() + getPaddingRight(), padH = getPaddingTop() + getPaddingBottom();
        int total = 0, cross = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) {
                continue;
            }
            Rect o = offsets(c);
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int mw = lp.leftMargin + lp.rightMargin + o.left + o.right, mh = lp.topMargin + lp.bottomMargin + o.top + o.bottom;
            c.measure(v ? getChildMeasureSpec(widthSpec, padW + mw, lp.width) : along(lp.width),
                    v ? along(lp.height) : getChildMeasureSpec(heightSpec, padH + mh, lp.height));
            total += v ? c.getMeasuredHeight() + mh : c.getMeasuredWidth() + mw;
            cross = Math.max(cross, v ? c.getMeasuredWidth() + mw : c.getMeasuredHeight() + mh);
        }
        content = total;
        setMeasuredDimension(resolveSize((v ? cross : total) + padW, widthSpec), resolveSize((v ? total : cross) + padH, heightSpec));
    }

    /** Along the list a child takes its fixed size, or what its content needs. */
    private static int along(int size) {
        return size >= 0 ? MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean v = vertical();
        offset = Math.max(0, Math.min(offset, maxOffset()));
        int pos = (v ? getPaddingTop() : getPaddingLeft()) - offset;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) {
                continue;
            }
            Rect o = offsets(c);
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int w = c.getMeasuredWidth(), h = c.getMeasuredHeight();
            if (v) {
                int left = getPaddingLeft() + lp.leftMargin + o.left, top = pos + lp.topMargin + o.top;
                c.layout(left, top, left + w, top + h);
                pos = top + h + lp.bottomMargin + o.bottom;
            } else {
                int left = pos + lp.leftMargin + o.left, top = getPaddingTop() + lp.topMargin + o.top;
                c.layout(left, top, left + w, top + h);
                pos = left + w + lp.rightMargin + o.right;
            }
        }
    }

    private int maxOffset() {
        int size = vertical() ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
        return Math.max(0, content - size);
    }

    /** Scrolls the content by moving the children, and tells the scroll listeners. */
    @Override
    public void scrollBy(int x, int y) {
        boolean v = vertical();
        int d = Math.max(-offset, Math.min(v ? y : x, maxOffset() - offset));
        if (d == 0) {
            return;
        }
        offset += d;
        for (int i = 0; i < getChildCount(); i++) {
            if (v) {
                getChildAt(i).offsetTopAndBottom(-d);
            } else {
                getChildAt(i).offsetLeftAndRight(-d);
            }
        }
        invalidate();
        for (OnScrollListener l : new ArrayList<OnScrollListener>(scrollListeners)) {
            l.onScrolled(this, v ? 0 : d, v ? d : 0);
        }
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return vertical() ? offset : 0;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return vertical() ? content + getPaddingTop() + getPaddingBottom() : getHeight();
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return vertical() ? 0 : offset;
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return vertical() ? getWidth() : content + getPaddingLeft() + getPaddingRight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return track(e) && dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        track(e);
        return true;
    }

    private boolean track(MotionEvent e) {
        int x = (int) e.getX(), y = (int) e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int d = vertical() ? lastY - y : lastX - x;
                if (!dragging && Math.abs(d) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    scrollBy(d, d);
                }
                break;
            default:
                dragging = false;
        }
        if (e.getActionMasked() != MotionEvent.ACTION_MOVE || dragging) {
            lastX = x;
            lastY = y;
        }
        return true;
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration d : decorations) {
            d.onDraw(c, this, state);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /**
     * The library asks its LayoutManager here (LinearLayoutManager gives WRAP_CONTENT for both
     * sides), and throws without one; this stub always gives a MATCH_PARENT width.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    /** Position of the first or last child that shows inside the list, or -1. */
    int visibleEdge(boolean first) {
        int found = -1;
        for (ViewHolder h : holders) {
            View c = h.itemView;
            boolean shown = vertical() ? c.getBottom() > 0 && c.getTop() < getHeight() : c.getRight() > 0 && c.getLeft() < getWidth();
            if (shown && c.getVisibility() != GONE) {
                if (first) {
                    return h.position;
                }
                found = h.position;
            }
        }
        return found;
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public static class State {
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<AdapterDataObserver> observers = new ArrayList<AdapterDataObserver>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * This only rebinds through onChanged, and every position is bound again each time; the
         * library rebinds only the views it has attached.
         */
        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : new ArrayList<AdapterDataObserver>(observers)) {
                o.onChanged();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;
        int viewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        public boolean canScrollVertically() {
            return false;
        }

        /** Children attached to the list: those showing on screen. */
        public int getChildCount() {
            if (recyclerView == null || recyclerView.visibleEdge(true) < 0) {
                return 0;
            }
            return recyclerView.visibleEdge(false) - recyclerView.visibleEdge(true) + 1;
        }

        public int getItemCount() {
            return recyclerView == null || recyclerView.adapter == null ? 0 : recyclerView.adapter.getItemCount();
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}

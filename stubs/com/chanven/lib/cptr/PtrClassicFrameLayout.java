// Stand-in for chanven's CommonPullToRefresh (not served): PtrFrameLayout with the classic text header.
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class PtrClassicFrameLayout extends PtrFrameLayout {
    private final TextView header;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A bare text header here; the library's classic header also shows an arrow and a spinner.
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        header.setPadding(pad, pad, pad, pad);
        setHeaderView(header);
    }

    @Override
    protected void onState(int state) {
        header.setText(state == STATE_PULL ? "下拉刷新" : state == STATE_RELEASE ? "释放立即刷新" : "正在刷新...");
    }
}

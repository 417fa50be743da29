// Stand-in for chanven's CommonPullToRefresh (not served, obfuscated names as the app calls them): decides and starts a refresh.
package com.chanven.commonpulltorefresh;

import android.view.View;

public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /** onRefreshBegin. */
    void a(PtrFrameLayout frame);
}

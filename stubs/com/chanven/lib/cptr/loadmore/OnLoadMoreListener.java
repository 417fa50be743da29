// Stand-in for chanven's CommonPullToRefresh (not served): told when the list is scrolled to its end.
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {
    void loadMore();
}

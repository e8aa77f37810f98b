/*
 * Turns a pull-down swipe into an onPullDownRefresh event sent to the page, with an empty JSON
 * object as its data.
 */
package com.vallavan.lib.leto.page;

import android.support.v4.widget.SwipeRefreshLayout;

import com.vallavan.lib.leto.log.LetoLogger;

final class PullRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final Page page;

    PullRefreshListener(Page page) {
        this.page = page;
    }

    @Override
    public final void onRefresh() {
        LetoLogger.log("Page", "start onPullDownRefresh");
        page.sendEvent("onPullDownRefresh", "{}");
    }
}

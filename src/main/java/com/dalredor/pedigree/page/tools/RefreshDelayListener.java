/*
 * Shared stateless refresh listener that loads nothing and only ends the pull-to-refresh animation
 * after 2000 milliseconds, so a pull shows a brief spinner.
 */
package com.dalredor.pedigree.page.tools;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

final class RefreshDelayListener implements OnRefreshListener {
    public static final RefreshDelayListener INSTANCE;

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh(2000);
    }

    static {
        INSTANCE = new RefreshDelayListener();
    }
}

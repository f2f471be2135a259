package com.dalredor.pedigree.page.tools;

import com.scwang.smart.refresh.layout.a.f_2;
import com.scwang.smart.refresh.layout.c.g_2;

/**
 * Stateless refresh listener shared through INSTANCE.
 */
final class RefreshDelayListener implements g_2 {
    public static final RefreshDelayListener INSTANCE;

    @Override
    public final void e(f_2 refreshLayout) {
        // Ends the refresh after 2000 ms, so the indicator shows for about two seconds.
        refreshLayout.e(2000);
    }

    static {
        RefreshDelayListener listener = new RefreshDelayListener();
        INSTANCE = listener;
    }
}

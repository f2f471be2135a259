/*
 * Applies app-wide defaults to each SmartRefreshLayout as it is created. Load-more fires on its
 * own at the end, and also when the content is shorter than the screen. Overscroll bounce is off,
 * and the layout view gets a fixed tag.
 */
package com.dalredor.pedigree;

import android.content.Context;
import android.view.ViewGroup;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshInitializer;

final class AppRefreshInitializer implements DefaultRefreshInitializer {
    public static final AppRefreshInitializer INSTANCE = new AppRefreshInitializer();

    @Override
    public final void initialize(Context context, RefreshLayout layout) {
        //全局设置
        layout.setEnableAutoLoadMore(true);
        layout.setEnableLoadMoreWhenContentNotFull(true);
        layout.setEnableOverScrollBounce(false);
        layout.setPrimaryColorsId(R.color.transparent, R.color.jp_cornflower_blue);//全局设置主题颜色
        ViewGroup layOut = layout.getLayout();
        layOut.setTag("close egg");
    }
}

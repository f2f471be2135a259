/*
 * Builds the default load-more footer that SmartRefreshLayout uses when a layout has none of its
 * own: a classic footer with smaller drawables and the app's white-lilac and cornflower-blue
 * colors, shared through one INSTANCE.
 */
package com.dalredor.pedigree;

import android.content.Context;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;

final class AppRefreshFooterCreator implements DefaultRefreshFooterCreator {
    public static final AppRefreshFooterCreator INSTANCE = new AppRefreshFooterCreator();

    @Override
    public final ClassicsFooter createRefreshFooter(Context context, RefreshLayout layout) {
        //指定为经典Footer
        ClassicsFooter footer = new ClassicsFooter(context);
        footer.setDrawableSize(20F);
        footer.setPrimaryColorId(R.color.jp_white_lilac);
        footer.setAccentColorId(R.color.jp_cornflower_blue);
        return footer;
    }
}

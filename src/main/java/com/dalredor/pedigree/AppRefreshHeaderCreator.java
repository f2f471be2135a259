/*
 * Builds the default pull-to-refresh header for SmartRefreshLayout: a material-style spinner with
 * a bezier wave, drawn as cornflower-blue progress on a white-lilac background. A new header is
 * returned for each layout through one shared INSTANCE.
 */
package com.dalredor.pedigree;

import android.content.Context;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;

final class AppRefreshHeaderCreator implements DefaultRefreshHeaderCreator {
    public static final AppRefreshHeaderCreator INSTANCE = new AppRefreshHeaderCreator();

    @Override
    public final MaterialHeader createRefreshHeader(Context context, RefreshLayout layout) {
        MaterialHeader materialHeader = new MaterialHeader(context);
        materialHeader.setShowBezierWave(true);
        materialHeader.setColorSchemeResources(R.color.jp_cornflower_blue);
        materialHeader.setProgressBackgroundColorSchemeResource(R.color.jp_white_lilac);
        return materialHeader;
    }
}

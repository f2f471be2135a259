/*
 * Builds a spinner inside a container the caller gives: SpriteFactory makes the sprite for the
 * chosen style, which is set and colored on the inflated SpinKitView.
 */
package com.dalredor.pedigree.page.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ColorUtils;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.dalredor.pedigree.R;

/**
 * Inflates the spinner loading layout into the given container.
 */
public final class LoadingView {

    private final Activity activity;
    private View loadingView;
    private Style style;

    public LoadingView(Activity context, ViewGroup bodyView, Style style) {
        this.activity = context;
        this.style = style;
        // With a non-null root this inflate attaches the layout to bodyView and returns bodyView,
        // so loadingView holds the container and the lookups below search inside it.
        this.loadingView = context.getLayoutInflater().inflate(R.layout.d_spin_loading, bodyView);
        final Sprite drawable = SpriteFactory.create(this.style);
        ((SpinKitView) loadingView.findViewById(R.id.pld_spinkit)).setIndeterminateDrawable(drawable);
        ((SpinKitView) loadingView.findViewById(R.id.pld_spinkit)).setColor(ColorUtils.getColor(R.color.jp_cornflower_blue));

    }

    // Uses the double bounce spinner when no style is given.
    public LoadingView(Activity context, ViewGroup bodyView) {
        this(context, bodyView, Style.DOUBLE_BOUNCE);
    }
}

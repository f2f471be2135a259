/*
 * Pages through a list of media in a ViewPager, one full-size image per page. instantiateItem
 * builds a RelativeLayout tagged with its position, puts it in the container, adds an ImageView
 * and starts a centre-cropped image load. Pages are identified by the view itself: instantiateItem
 * returns it, isViewFromObject compares by equality and destroyItem removes it. An optional
 * callback, if set, runs after each page is created.
 */
package com.dalredor.pedigree.feature.inslist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.dalredor.pedigree.R;
import com.dalredor.pedigree.entity.InsMediaServerEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * InsItem ViewPager 适配器
 */
public final class InsItemVpAdapter extends PagerAdapter {
    public InsItemVpAdapter(Context context,
                                List<InsMediaServerEntity> mediaList) {
        super();

        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(mediaList, "mediaList");

        // The list is kept as given, so the page count follows its current size.
        this.context = context;
        this.mediaList = mediaList;
    }

    private final Context context;

    private Function0<Unit> instantiatedCallback;

    private final List<InsMediaServerEntity> mediaList;

    private final Map<Integer, View> viewMap =
            new LinkedHashMap<Integer, View>();

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(object, "object");
        // Valid because instantiateItem returns the page view itself as the key object.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Intrinsics.checkParameterIsNotNull(container, "container");

        // 最外层view
        RelativeLayout bodyLayout = new RelativeLayout(context);
        // The tag lets a page view be matched back to its position later.
        bodyLayout.setTag(position);
        bodyLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        bodyLayout.setId(R.id.ii_pv_body);
        // The page is attached before it is filled; its children still show because the loaded
        // image is set on the ImageView later.
        container.addView(bodyLayout);

        InsMediaServerEntity itemMedia = mediaList.get(position);

        // 显示图像的view
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        bodyLayout.addView(imageView);

        // load image
        String imageUrl = itemMedia.getMediaType() == 2 ?
                itemMedia.getMediaCover() :
                itemMedia.getMediaUrl();
        // Glide binds the request to this context, so the load finishes asynchronously after the
        // method returns.
        Glide
                .with(context)
                .load(imageUrl)
                .centerCrop()
                .into(imageView);

        // call loaded callback
        Function0<Unit> callback = instantiatedCallback;
        // It runs once per created page, including pages the pager builds ahead of view, not once
        // per image load.
        if (callback != null) {
            callback.invoke();
        }

        return bodyLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(object, "object");
        return Intrinsics.areEqual(view, object);
    }
}

package com.dalredor.pedigree.widget.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.j_2;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.h_2;
import com.bumptech.glide.manager.m_2;

/**
 * Request manager that hands out PedigreeRequestBuilder and keeps its options as
 * PedigreeRequestOptions.
 */
public class PedigreeRequestManager extends j_2 {
    public PedigreeRequestManager(@NonNull com.bumptech.glide.c_2 glide, @NonNull h_2 lifecycle, @NonNull m_2 treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void x(@NonNull com.bumptech.glide.p.f_2 requestOptions) {
        // Options of another type are passed to b on a fresh PedigreeRequestOptions, so super.x
        // only receives PedigreeRequestOptions.
        if (requestOptions instanceof PedigreeRequestOptions) {
            super.x(requestOptions);
        } else {
            super.x(new PedigreeRequestOptions().b(requestOptions));
        }
    }

    @NonNull
    @Override
    @CheckResult
    public <ResourceType> PedigreeRequestBuilder<ResourceType> j(@NonNull Class<ResourceType> resourceClass) {
        // Every builder is created here. The casts below hold only if super returns such a
        // builder.
        return new PedigreeRequestBuilder<>(d, this, resourceClass, e);
    }

    @NonNull
    @Override
    @CheckResult
    public PedigreeRequestBuilder<Bitmap> k() {
        return (PedigreeRequestBuilder<Bitmap>) super.k();
    }

    @NonNull
    @Override
    @CheckResult
    public PedigreeRequestBuilder<Drawable> l() {
        return (PedigreeRequestBuilder<Drawable>) super.l();
    }

    @NonNull
    @Override
    @CheckResult
    public PedigreeRequestBuilder<GifDrawable> m() {
        return (PedigreeRequestBuilder<GifDrawable>) super.m();
    }

    @NonNull
    @Override
    @CheckResult
    public PedigreeRequestBuilder<Drawable> r(@Nullable Uri uri) {
        return (PedigreeRequestBuilder<Drawable>) super.r(uri);
    }

    @NonNull
    @Override
    @CheckResult
    public PedigreeRequestBuilder<Drawable> s(@Nullable String string) {
        return (PedigreeRequestBuilder<Drawable>) super.s(string);
    }
}

/*
 * Glide request manager that hands out PedigreeRequestBuilder instances and keeps its default
 * options as PedigreeRequestOptions. as creates the builder. Because the base asBitmap,
 * asDrawable, asGif and load methods start from as, their results can be cast to the subclass.
 */
package com.dalredor.pedigree.widget.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public class PedigreeRequestManager extends RequestManager {
    public PedigreeRequestManager(@NonNull com.bumptech.glide.Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(@NonNull com.bumptech.glide.request.RequestOptions requestOptions) {
        // Options of another type are passed to apply on a fresh PedigreeRequestOptions, so super.setRequestOptions
        // only receives PedigreeRequestOptions.
        if (requestOptions instanceof PedigreeRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            // For example, plain RequestOptions carrying centerCrop become a
            // PedigreeRequestOptions with the same centerCrop.
            super.setRequestOptions(new PedigreeRequestOptions().apply(requestOptions));
        }
    }

    @NonNull
    @Override
    @CheckResult
    public <ResourceType> PedigreeRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Passes this manager so the builder's requests are tracked, started and stopped by it.
        return new PedigreeRequestBuilder<>(glide, this, resourceClass, context);
    }

    @NonNull
    @Override
    @CheckResult
    public PedigreeRequestBuilder<Bitmap> asBitmap() {
        // asBitmap applies a bitmap decode option on top of as, so the cast still sees the builder
        // made by as.
        return (PedigreeRequestBuilder<Bitmap>) super.asBitmap();
    }

    @NonNull
    @Override
    @CheckResult
    public PedigreeRequestBuilder<Drawable> asDrawable() {
        return (PedigreeRequestBuilder<Drawable>) super.asDrawable();
    }

    @NonNull
    @Override
    @CheckResult
    public PedigreeRequestBuilder<GifDrawable> asGif() {
        return (PedigreeRequestBuilder<GifDrawable>) super.asGif();
    }

    @NonNull
    @Override
    @CheckResult
    public PedigreeRequestBuilder<Drawable> load(@Nullable Uri uri) {
        // load(Uri) and load(String) go through asDrawable, so they yield Drawable builders.
        return (PedigreeRequestBuilder<Drawable>) super.load(uri);
    }

    @NonNull
    @Override
    @CheckResult
    public PedigreeRequestBuilder<Drawable> load(@Nullable String string) {
        return (PedigreeRequestBuilder<Drawable>) super.load(string);
    }
}

/*
 * Glide request builder whose chaining methods are overridden only to return
 * PedigreeRequestBuilder, so a chain started from PedigreeRequestManager keeps this type through
 * each call. Most overrides cast the base result. That cast relies on the base returning this
 * builder or a clone of it, since a clone keeps the runtime class. addListener and the load(Uri),
 * load(Object) and load(String) overloads call the base and return this instead.
 */
package com.dalredor.pedigree.widget.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public class PedigreeRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private, so instances come from code in this package such as
     * PedigreeRequestManager.as.
     */
    PedigreeRequestBuilder(@NonNull com.bumptech.glide.Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> addListener(@Nullable com.bumptech.glide.request.RequestListener<TranscodeType> listener) {
        // The base call's return value is not used; the receiver is returned.
        super.addListener(listener);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> options) {
        // Settings made in options overwrite the values this builder already holds.
        return (PedigreeRequestBuilder<TranscodeType>) super.apply(options);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> centerCrop() {
        return (PedigreeRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @Override
    @CheckResult
    public PedigreeRequestBuilder<TranscodeType> clone() {
        // Returns a separate builder that can be changed without touching this one; the cast holds
        // because cloning keeps the runtime class.
        return (PedigreeRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> decode(@NonNull Class<?> clazz) {
        return (PedigreeRequestBuilder<TranscodeType>) super.decode(clazz);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (PedigreeRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        // Chooses how the source is scaled down during decode to fit the target size.
        return (PedigreeRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        super.load(uri);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer resId) {
        // Unlike the other load overloads, this one casts and returns the base result.
        return (PedigreeRequestBuilder<TranscodeType>) super.load(resId);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> load(@Nullable Object model) {
        super.load(model);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> load(@Nullable String string) {
        super.load(string);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> optionalCenterCrop() {
        // The optional variants, unlike centerCrop, skip the transform for resource types it
        // cannot apply to instead of failing.
        return (PedigreeRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> optionalCenterInside() {
        return (PedigreeRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> optionalFitCenter() {
        return (PedigreeRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> override(int width, int height) {
        // Fixes the target size in pixels for this load instead of using the view's measured size.
        return (PedigreeRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> placeholder(@DrawableRes int res) {
        // Takes a drawable resource id shown while the load is in progress.
        return (PedigreeRequestBuilder<TranscodeType>) super.placeholder(res);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (PedigreeRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> PedigreeRequestBuilder<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        // Generic setter; Y ties the value's type to the option's type.
        return (PedigreeRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> signature(@NonNull com.bumptech.glide.load.Key signature) {
        // Adds the key to the cache key, so a changed signature makes an earlier cached image
        // miss.
        return (PedigreeRequestBuilder<TranscodeType>) super.signature(signature);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float multiplier) {
        // The annotation limits multiplier to 0 through 1; for example 0.5 requests half the
        // target width and height.
        return (PedigreeRequestBuilder<TranscodeType>) super.sizeMultiplier(multiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> skipMemoryCache(boolean flag) {
        // true bypasses the memory cache for this request only.
        return (PedigreeRequestBuilder<TranscodeType>) super.skipMemoryCache(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (PedigreeRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        // When true, this load's source fetch runs on Glide's unbounded source thread pool.
        return (PedigreeRequestBuilder<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
    }
}

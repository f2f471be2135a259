/*
 * Glide request options whose setters are overridden only to return PedigreeRequestOptions, so a
 * chain keeps this type. Each override calls the base method and casts its result, which holds
 * because the base returns these options or a clone of them; lock alone returns this.
 * PedigreeRequestManager converts other RequestOptions into this class through apply.
 */
package com.dalredor.pedigree.widget.glide;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class PedigreeRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {


    @Override
    @CheckResult
    @NonNull
    public <Y> PedigreeRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        // Stores a typed option value; a later call with the same option replaces it.
        return (PedigreeRequestOptions) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestOptions signature(@NonNull Key signature) {
        // The key becomes part of the cache key, so the same model under a different signature is
        // cached separately.
        return (PedigreeRequestOptions) super.signature(signature);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float multiplier) {
        // 0.5, for example, asks for half of the target size in each dimension.
        return (PedigreeRequestOptions) super.sizeMultiplier(multiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestOptions skipMemoryCache(boolean flag) {
        return (PedigreeRequestOptions) super.skipMemoryCache(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (PedigreeRequestOptions) super.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (PedigreeRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestOptions apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> options) {
        // Copies each setting made in options onto these, overwriting values already here.
        return (PedigreeRequestOptions) super.apply(options);
    }

    @Override
    @NonNull
    public PedigreeRequestOptions autoClone() {
        // After autoClone, a later change to these locked options works on a copy instead of
        // throwing.
        return (PedigreeRequestOptions) super.autoClone();
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestOptions centerCrop() {
        return (PedigreeRequestOptions) super.centerCrop();
    }

    @Override
    @CheckResult
    public PedigreeRequestOptions clone() {
        // The copy is unlocked and can be changed apart from the original.
        return (PedigreeRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestOptions decode(@NonNull Class<?> clazz) {
        return (PedigreeRequestOptions) super.decode(clazz);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // Sets which data, source or decoded, is written to and read from the disk cache.
        return (PedigreeRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (PedigreeRequestOptions) super.downsample(strategy);
    }

    @Override
    @NonNull
    public PedigreeRequestOptions lock() {
        // super.lock is called for its effect and this same object returned; once locked, Glide's
        // options throw if changed unless auto-clone is enabled.
        super.lock();
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestOptions optionalCenterCrop() {
        return (PedigreeRequestOptions) super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestOptions optionalCenterInside() {
        return (PedigreeRequestOptions) super.optionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestOptions optionalFitCenter() {
        return (PedigreeRequestOptions) super.optionalFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestOptions override(int width, int height) {
        // Width and height are target pixels used in place of the view's size.
        return (PedigreeRequestOptions) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestOptions placeholder(@DrawableRes int res) {
        return (PedigreeRequestOptions) super.placeholder(res);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestOptions priority(@NonNull com.bumptech.glide.Priority priority) {
        // Priority orders this load against other pending loads.
        return (PedigreeRequestOptions) super.priority(priority);
    }
}

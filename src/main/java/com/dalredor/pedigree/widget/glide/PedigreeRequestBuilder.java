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

import com.bumptech.glide.g_2;
import com.bumptech.glide.i_2;
import com.bumptech.glide.j_2;
import com.bumptech.glide.load.h_2;
import com.bumptech.glide.load.m_2;
import com.bumptech.glide.load.q.d.l_2;

/**
 * Request builder whose overrides only narrow return types, so chains stay PedigreeRequestBuilder.
 */
public class PedigreeRequestBuilder<TranscodeType> extends i_2<TranscodeType> implements Cloneable {
    /**
     * The constructor is package-private, so only code in this package, such as
     * PedigreeRequestManager, can create builders.
     */
    PedigreeRequestBuilder(@NonNull com.bumptech.glide.c_2 glide, @NonNull j_2 requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> j0(@Nullable com.bumptech.glide.p.e_2<TranscodeType> post) {
        super.j0(post);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> b(@NonNull com.bumptech.glide.p.a<?> aVar) {
        return (PedigreeRequestBuilder<TranscodeType>) super.b(aVar);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> e() {
        return (PedigreeRequestBuilder<TranscodeType>) super.e();
    }

    @Override
    @CheckResult
    public PedigreeRequestBuilder<TranscodeType> clone() {
        return (PedigreeRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> h(@NonNull Class<?> clazz) {
        return (PedigreeRequestBuilder<TranscodeType>) super.h(clazz);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> i(@NonNull com.bumptech.glide.load.o.j_2 strategy) {
        // The cast uses the raw PedigreeRequestBuilder type and is unchecked for TranscodeType.
        return (PedigreeRequestBuilder) super.i(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> j(@NonNull l_2 strategy) {
        return (PedigreeRequestBuilder<TranscodeType>) super.j(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> w0(@Nullable Uri uri) {
        super.w0(uri);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> x0(@DrawableRes @Nullable @RawRes Integer resId) {
        return (PedigreeRequestBuilder<TranscodeType>) super.x0(resId);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> y0(@Nullable Object o) {
        super.y0(o);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> z0(@Nullable String s) {
        super.z0(s);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> P() {
        return (PedigreeRequestBuilder<TranscodeType>) super.P();
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> Q() {
        return (PedigreeRequestBuilder<TranscodeType>) super.Q();
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> R() {
        return (PedigreeRequestBuilder<TranscodeType>) super.R();
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> U(int width, int height) {
        return (PedigreeRequestBuilder<TranscodeType>) super.U(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> V(@DrawableRes int res) {
        return (PedigreeRequestBuilder<TranscodeType>) super.V(res);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> W(@NonNull g_2 priority) {
        return (PedigreeRequestBuilder<TranscodeType>) super.W(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> PedigreeRequestBuilder<TranscodeType> a0(@NonNull h_2<Y> option, @NonNull Y y) {
        return (PedigreeRequestBuilder<TranscodeType>) super.a0(option, y);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> b0(@NonNull com.bumptech.glide.load.g_2 strategy) {
        return (PedigreeRequestBuilder<TranscodeType>) super.b0(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> c0(@FloatRange(from = 0.0, to = 1.0) float f) {
        return (PedigreeRequestBuilder<TranscodeType>) super.c0(f);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> d0(boolean flag) {
        return (PedigreeRequestBuilder<TranscodeType>) super.d0(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> e0(@NonNull m_2<Bitmap> transformation) {
        return (PedigreeRequestBuilder<TranscodeType>) super.e0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestBuilder<TranscodeType> i0(boolean flag) {
        return (PedigreeRequestBuilder<TranscodeType>) super.i0(flag);
    }
}

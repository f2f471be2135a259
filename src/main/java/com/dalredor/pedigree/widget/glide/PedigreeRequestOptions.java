package com.dalredor.pedigree.widget.glide;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.g_2;
import com.bumptech.glide.load.h_2;
import com.bumptech.glide.load.m_2;
import com.bumptech.glide.load.o.j_2;
import com.bumptech.glide.load.q.d.l_2;

/**
 * Every override calls super and casts the result, so chained calls keep the
 * PedigreeRequestOptions type instead of the base type.
 */
public final class PedigreeRequestOptions extends com.bumptech.glide.p.f_2 implements Cloneable {


    @Override
    @CheckResult
    @NonNull
    public <Y> PedigreeRequestOptions a0(@NonNull h_2<Y> option, @NonNull Y y) {
        return (PedigreeRequestOptions) super.a0(option, y);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestOptions b0(@NonNull g_2 strategy) {
        return (PedigreeRequestOptions) super.b0(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestOptions c0(@FloatRange(from = 0.0, to = 1.0) float f) {
        return (PedigreeRequestOptions) super.c0(f);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestOptions d0(boolean flag) {
        return (PedigreeRequestOptions) super.d0(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestOptions e0(@NonNull m_2<Bitmap> transformation) {
        return (PedigreeRequestOptions) super.e0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestOptions i0(boolean flag) {
        return (PedigreeRequestOptions) super.i0(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestOptions b(@NonNull com.bumptech.glide.p.a<?> aVar) {
        return (PedigreeRequestOptions) super.b(aVar);
    }

    @Override
    @NonNull
    public PedigreeRequestOptions c() {
        return (PedigreeRequestOptions) super.c();
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestOptions e() {
        return (PedigreeRequestOptions) super.e();
    }

    @Override
    @CheckResult
    public PedigreeRequestOptions clone() {
        return (PedigreeRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestOptions h(@NonNull Class<?> clazz) {
        return (PedigreeRequestOptions) super.h(clazz);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestOptions i(@NonNull j_2 strategy) {
        return (PedigreeRequestOptions) super.i(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestOptions j(@NonNull l_2 strategy) {
        return (PedigreeRequestOptions) super.j(strategy);
    }

    @Override
    @NonNull
    public PedigreeRequestOptions O() {
        super.O();
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestOptions P() {
        return (PedigreeRequestOptions) super.P();
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestOptions Q() {
        return (PedigreeRequestOptions) super.Q();
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestOptions R() {
        return (PedigreeRequestOptions) super.R();
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestOptions U(int width, int height) {
        return (PedigreeRequestOptions) super.U(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestOptions V(@DrawableRes int res) {
        return (PedigreeRequestOptions) super.V(res);
    }

    @Override
    @CheckResult
    @NonNull
    public PedigreeRequestOptions W(@NonNull com.bumptech.glide.g_2 priority) {
        return (PedigreeRequestOptions) super.W(priority);
    }
}

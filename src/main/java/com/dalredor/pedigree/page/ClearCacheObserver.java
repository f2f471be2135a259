package com.dalredor.pedigree.page;

import com.blankj.utilcode.util.LogUtils;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

/**
 * This observes the launch cleanup. Success and failure are each only logged, so an error neither
 * reaches the UI nor stops navigation.
 */
public final class ClearCacheObserver implements CompletableObserver {

    ClearCacheObserver() {}

    @Override
    public void onSubscribe(Disposable d) {
        Intrinsics.checkParameterIsNotNull(d, "d");
    }

    @Override
    public void onComplete() {
        LogUtils.d("异步操作 - 成功");
    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        LogUtils.d("异步操作 - 失败");
    }
}

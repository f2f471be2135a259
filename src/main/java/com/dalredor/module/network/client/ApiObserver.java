/*
 * Observer base that reduces RxJava callbacks to two: each item goes to onSuccess, and any error
 * reaches onFailure as an ApiException. Throwables of any other type are converted through
 * ExceptionHandler first. Completion does nothing.
 */
package com.dalredor.module.network.client;

import com.dalredor.module.network.client.error.ApiException;
import com.dalredor.module.network.client.error.ExceptionHandler;

import io.reactivex.observers.DisposableObserver;

import kotlin.jvm.internal.Intrinsics;

/**
 * Description: 获取对应数据对象
 */
public abstract class ApiObserver<T> extends DisposableObserver<T> {
    protected abstract void onSuccess(T result);

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(T result) {
        onSuccess(result);
    }

    protected abstract void onFailure(ApiException e);

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        // Errors already converted upstream, for example by ErrorFunction in handleResponse, pass
        // through unchanged instead of being converted a second time.
        if (e instanceof ApiException) {
            onFailure((ApiException) e);
        } else {
            onFailure(ExceptionHandler.instance.toApiException(e));
        }
    }
}

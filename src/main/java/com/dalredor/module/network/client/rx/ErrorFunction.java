/*
 * Error handler for onErrorResumeNext that replaces any upstream throwable with an ApiException
 * built by ExceptionHandler and re-emits it as an error. The stream still fails, but subscribers
 * always see one exception type.
 */
package com.dalredor.module.network.client.rx;

import com.dalredor.module.network.client.error.ExceptionHandler;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorFunction<T> implements Function<Throwable, Observable<T>> {
    public Observable<T> apply(Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(throwable, "throwable");
        Observable<T> observable = Observable.error(ExceptionHandler.instance.toApiException(throwable));
        Intrinsics.checkExpressionValueIsNotNull(observable, "io.reactivex.Observable.\u2026ndleException(throwable))");
        return observable;
    }
}

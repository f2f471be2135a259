/*
 * Stateless transformer that subscribes to upstream on the RxJava IO scheduler and delivers items,
 * completion and errors on the Android main thread. One shared instance serves every element type.
 */
package com.dalredor.module.network.client;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

final class SchedulerTransformer<T> implements ObservableTransformer<T, T> {
    public static final SchedulerTransformer instance = new SchedulerTransformer();

    public final Observable<T> apply(Observable<T> upstream) {
        Intrinsics.checkParameterIsNotNull(upstream, "upstream");
        return upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

/*
 * Builds the standard response pipeline. handleResponse unwraps each IResponse into an Optional or
 * an error, turns every error into an ApiException, runs the work on the IO scheduler and delivers
 * on the Android main thread. The transformer getters return shared stateless singletons typed for
 * the caller. toOptionalObservable wraps a value in a one-item Observable for ResponseMapper.
 */
package com.dalredor.module.network.client;

import com.dalredor.module.network.client.rx.ErrorFunction;
import com.dalredor.module.tools.network.retrofit.data.IResponse;
import com.dalredor.module.tools.network.retrofit.data.Optional;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableTransformer;

import kotlin.jvm.internal.Intrinsics;

public final class ApiResultKt {
    public static final <T> ObservableTransformer<T, T> ioToMainTransformer() {
        return SchedulerTransformer.instance;
    }

    public static final <T> ObservableTransformer<IResponse<T>, Optional<T>> responseToOptionalTransformer() {
        return ResponseTransformer.instance;
    }

    public static final Observable toOptionalObservable(Optional optional) {
        return createOptionalObservable(optional);
    }

    /**
     * Emits the given Optional once and then completes; an exception thrown while emitting is
     * routed to onError instead of escaping subscribe.
     */
    private static final <T> Observable<Optional<T>> createOptionalObservable(final Optional<T> optional) {
        Observable<Optional<T>> observable = Observable.create(new ObservableOnSubscribe<Optional<T>>() {
            public final void subscribe(ObservableEmitter<Optional<T>> emitter) {
                Intrinsics.checkParameterIsNotNull(emitter, "e");
                try {
                    emitter.onNext(optional);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.create { e ->\u2026rror(exc)\n        }\n    }");
        return observable;
    }

    /**
     * Description: 处理请求的数据返回
     */
    public static final <T> Observable<Optional<T>> handleResponse(Observable<? extends IResponse<T>> apiObservable) {
        Intrinsics.checkParameterIsNotNull(apiObservable, "apiObservable");
        // Order matters. onErrorResumeNext follows the mapping so that ServerExceptions raised by
        // ResponseMapper are converted as well. The scheduler step comes last, so only the final
        // items and ApiException errors hop to the main thread.
        Observable<Optional<T>> o = apiObservable
                /*变换*/
                .compose(ApiResultKt.<T>responseToOptionalTransformer())
                /*错误信息补齐*/
                .onErrorResumeNext(new ErrorFunction<Optional<T>>())
                /*异步转换主体*/
                .compose(ApiResultKt.<Optional<T>>ioToMainTransformer());
        Intrinsics.checkExpressionValueIsNotNull(o, "apiObservable\n//        \u2026pose(observableIO2Main())");
        return o;
    }
}

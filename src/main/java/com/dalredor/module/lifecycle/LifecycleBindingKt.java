/*
 * Static helpers that tie RxJava Completable and Observable streams to an Android lifecycle
 * through AutoDispose, so a subscription made through the returned proxy is disposed when the
 * owner reaches the chosen event. The bind...Lifecycle methods only check their arguments and
 * forward to the matching bind...LifecycleEvent method, which builds the AutoDispose converter.
 * The $default variants choose ON_DESTROY when their mask marks the event as omitted. The binding
 * only takes effect if the caller subscribes on the returned proxy rather than on the original
 * stream.
 */
package com.dalredor.module.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.CompletableSubscribeProxy;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Completable;
import io.reactivex.Observable;

import kotlin.jvm.internal.Intrinsics;

public final class LifecycleBindingKt {
    /**
     * Null arguments fail fast through the Intrinsics checks, each reported under the given label,
     * before any scope is built.
     */
    public static final CompletableSubscribeProxy bindCompletableLifecycleEvent(Completable completable, LifecycleOwner lifecycleOwner, Lifecycle.Event lifecycleEvent) {
        Intrinsics.checkParameterIsNotNull(completable, "$this$bindLifecycleEvent");
        Intrinsics.checkParameterIsNotNull(lifecycleOwner, "lifecycleOwner");
        Intrinsics.checkParameterIsNotNull(lifecycleEvent, "lifecycleEvent");
        // AndroidLifecycleScopeProvider.from makes a scope that ends at lifecycleEvent of this
        // owner, and as(...) wraps the Completable so that its subscribe calls are disposed when
        // that scope ends.
        CompletableSubscribeProxy proxy = completable.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, lifecycleEvent)));
        // Fails with this label if the conversion produced null, so callers never receive a null
        // proxy.
        Intrinsics.checkExpressionValueIsNotNull(proxy, "`as`(autoDisposable<Unit\u2026eOwner, lifecycleEvent)))");
        return proxy;
    }

    /**
     * Carries no logic of its own beyond the null checks; the actual binding happens in
     * bindCompletableLifecycleEvent.
     */
    public static final CompletableSubscribeProxy bindCompletableLifecycle(Completable completable, LifecycleOwner lifecycleOwner, Lifecycle.Event lifecycleEvent) {
        Intrinsics.checkParameterIsNotNull(completable, "$this$bindLifecycle");
        Intrinsics.checkParameterIsNotNull(lifecycleOwner, "lifecycleOwner");
        Intrinsics.checkParameterIsNotNull(lifecycleEvent, "lifecycleEvent");
        return bindCompletableLifecycleEvent(completable, lifecycleOwner, lifecycleEvent);
    }

    public static final <T> ObservableSubscribeProxy<T> bindObservableLifecycle(Observable<T> observable, LifecycleOwner lifecycleOwner, Lifecycle.Event lifecycleEvent) {
        Intrinsics.checkParameterIsNotNull(observable, "$this$bindLifecycle");
        Intrinsics.checkParameterIsNotNull(lifecycleOwner, "lifecycleOwner");
        Intrinsics.checkParameterIsNotNull(lifecycleEvent, "lifecycleEvent");
        return bindObservableLifecycleEvent(observable, lifecycleOwner, lifecycleEvent);
    }

    public static CompletableSubscribeProxy bindCompletableLifecycle$default(Completable completable, LifecycleOwner lifecycleOwner, Lifecycle.Event lifecycleEvent, int mask, Object obj) {
        // When bit value 2 is set in mask, ON_DESTROY replaces lifecycleEvent. For example, mask 2
        // binds to ON_DESTROY, while mask 0 keeps the event the caller passed.
        return bindCompletableLifecycle(completable, lifecycleOwner, (mask & 2) != 0 ? Lifecycle.Event.ON_DESTROY : lifecycleEvent);
    }

    public static ObservableSubscribeProxy bindObservableLifecycle$default(Observable observable, LifecycleOwner lifecycleOwner, Lifecycle.Event lifecycleEvent, int mask, Object obj) {
        // Same rule as the Completable variant: mask bit value 2 selects ON_DESTROY, and otherwise
        // lifecycleEvent is used as given.
        return bindObservableLifecycle(observable, lifecycleOwner, (mask & 2) != 0 ? Lifecycle.Event.ON_DESTROY : lifecycleEvent);
    }

    /**
     * Observable counterpart of bindCompletableLifecycleEvent; AutoDispose's converter returns an
     * ObservableSubscribeProxy for an Observable.
     */
    public static final <T> ObservableSubscribeProxy<T> bindObservableLifecycleEvent(Observable<T> observable, LifecycleOwner lifecycleOwner, Lifecycle.Event lifecycleEvent) {
        Intrinsics.checkParameterIsNotNull(observable, "$this$bindLifecycleEvent");
        Intrinsics.checkParameterIsNotNull(lifecycleOwner, "lifecycleOwner");
        Intrinsics.checkParameterIsNotNull(lifecycleEvent, "lifecycleEvent");
        // The scope ends at lifecycleEvent for this owner, so each subscription made on the proxy
        // is disposed when the owner reaches that event.
        ObservableSubscribeProxy<T> obj = observable.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, lifecycleEvent)));
        Intrinsics.checkExpressionValueIsNotNull(obj, "`as`(autoDisposable(from\u2026eOwner, lifecycleEvent)))");
        return obj;
    }

}

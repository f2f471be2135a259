/*
 * Binds an Observable to a LifecycleViewModel by reading the view model's current LifecycleOwner
 * and handing it to LifecycleBindingKt.bindObservableLifecycleEvent. The owner is read at call
 * time, so binding must happen while the view model has one. Otherwise a NullPointerException
 * naming the view model is thrown and nothing is subscribed.
 */
package com.dalredor.module.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.ObservableSubscribeProxy;
import com.dalredor.module.tools.base.view.viewmodel.LifecycleViewModel;

import io.reactivex.Observable;

import kotlin.jvm.internal.Intrinsics;

public final class LifecycleViewModelBindingKt {
    private static final NullPointerException createNullOwnerException(LifecycleViewModel model) {
        // The model's toString is placed in the message, so the exception shows which view model
        // had no owner.
        String message = model + "'s lifecycleOwner is null.";
        return new NullPointerException(message);
    }

    public static ObservableSubscribeProxy bindLifecycle$default(Observable observable, LifecycleViewModel lifecycleViewModel, Lifecycle.Event lifecycleEvent, int mask, Object obj) {
        // With mask bit value 2 set, ON_DESTROY is used; otherwise the given lifecycleEvent is
        // used.
        return bindLifecycle(observable, lifecycleViewModel, (mask & 2) != 0 ? Lifecycle.Event.ON_DESTROY : lifecycleEvent);
    }

    public static final <T> ObservableSubscribeProxy<T> bindLifecycle(Observable<T> observable, LifecycleViewModel lifecycleViewModel, Lifecycle.Event lifecycleEvent) {
            Intrinsics.checkParameterIsNotNull(observable, "$this$bindLifecycle");
            Intrinsics.checkParameterIsNotNull(lifecycleViewModel, "lifecycleViewModel");
            Intrinsics.checkParameterIsNotNull(lifecycleEvent, "lifecycleEvent");
            LifecycleOwner owner = lifecycleViewModel.getLifecycleOwner();
            // This check fails before any AutoDispose scope is created, so no binding is attempted
            // without an owner.
            if (owner == null) {
                throw createNullOwnerException(lifecycleViewModel);
            } else {
                return LifecycleBindingKt.bindObservableLifecycleEvent(observable, owner, lifecycleEvent);
            }
    }

}

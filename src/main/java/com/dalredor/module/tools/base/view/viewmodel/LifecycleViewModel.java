/*
 * Keeps a reference to the current lifecycle owner: every lifecycle callback except onDestroy
 * stores the owner it is given, and onDestroy clears it. getLifecycleOwner therefore returns null
 * before the first event and after destruction.
 */
package com.dalredor.module.tools.base.view.viewmodel;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

/**
 * 用于处理生命周期的ViewModel
 */
public class LifecycleViewModel extends ViewModel implements IViewModel {

    /**
     * Cleared on destroy so that the view model, which can outlive its owner, does not keep a
     * destroyed owner reachable.
     */
    private LifecycleOwner lifecycleOwner;

    public LifecycleViewModel() {
        super();
    }

    public final LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    /**
     * CallSuper: overrides must call this method, or the owner field is not updated.
     */
    @Override
    @CallSuper
    public void onCreate(@NonNull LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    @CallSuper
    public void onDestroy(@NonNull LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = null;
    }

    @Override
    @CallSuper
    public void onPause(@NonNull LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    @CallSuper
    public void onResume(@NonNull LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    @CallSuper
    public void onStart(@NonNull LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    @CallSuper
    public void onStop(@NonNull LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * Empty by default, and the stored owner is left unchanged here.
     */
    @Override
    @CallSuper
    public void onLifecycleChanged(@NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.Event event) {
    }
}

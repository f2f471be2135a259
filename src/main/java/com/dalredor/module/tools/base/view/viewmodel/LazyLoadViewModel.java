/*
 * Abstract view model that adds empty lazyLoad and onInvisible hooks for subclasses to override,
 * plus a final setUserVisible that does nothing.
 */
package com.dalredor.module.tools.base.view.viewmodel;

/**
 * 用于延迟加载的ViewModel
 */
public abstract class LazyLoadViewModel extends BaseViewModel {

    public final void setUserVisible(boolean isVisible) {
    }

    public void lazyLoad() {
    }

    public void onInvisible() {
    }
}

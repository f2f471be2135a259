/*
 * View model for refreshing screens that declares no fields or methods of its own and relies on
 * the events and getters inherited from BaseViewModel.
 */
package com.dalredor.module.tools.base.view.viewmodel;

import com.dalredor.module.tools.event.SingleLiveEvent;

/**
 * 用于刷新的ViewModel
 */
public class BaseRefreshViewModel extends BaseViewModel {

    public BaseRefreshViewModel() {
        new SingleLiveEvent<>();
        new SingleLiveEvent<>();
        new SingleLiveEvent<>();
        new SingleLiveEvent<>();
        new SingleLiveEvent<>();
    }

}

/*
 * On start, requests launch data with a signed parameter map built from an empty sorted map, tied
 * to this view model's lifecycle. On success the result is saved in the session singleton and then
 * published through launchEvent, which the screen reads via getLaunchEvent. On failure the
 * server's error message is shown as a toast. The request is sent again every time onStart runs.
 */
package com.dalredor.pedigree.page.launch;

import androidx.lifecycle.LifecycleOwner;

import com.dalredor.module.lifecycle.LifecycleViewModelBindingKt;
import com.dalredor.module.network.client.ApiObserver;
import com.dalredor.module.network.client.error.ApiException;
import com.dalredor.module.tools.base.view.viewmodel.BaseViewModel;
import com.dalredor.module.tools.event.SingleLiveEvent;
import com.dalredor.module.tools.network.retrofit.data.Optional;
import com.dalredor.module.views.widget.ToastUtil;
import com.dalredor.pedigree.api.PedigreeApi2;
import com.dalredor.pedigree.api.PedigreeRepository;
import com.dalredor.pedigree.core.SessionManager;
import com.dalredor.pedigree.entity.LaunchResponseData;

import java.util.LinkedHashMap;
import java.util.TreeMap;

public final class LaunchVM extends BaseViewModel {
    /**
     * Carries the launch result to the observing screen; it is set only after SessionManager has
     * stored the same data.
     */
    private final SingleLiveEvent<LaunchResponseData> launchEvent = new SingleLiveEvent<>();

    private final PedigreeRepository launchApi; //应用初始化接口

    public LaunchVM(){
        super();
        this.launchApi = new PedigreeRepository();
    }

    private void loadLaunchData() {
        requestLaunchData();
    }

    private void requestLaunchData() {
        // The map is empty, so the request carries nothing of its own beyond what
        // buildSignedParams produces from it.
        TreeMap<String, String> params = new TreeMap<>();
        LinkedHashMap<String, Object> signedParams = PedigreeApi2.Companion.getInstance().buildSignedParams(params);
        // Binding to this view model's lifecycle ties the subscription to it, so the callbacks
        // below run only while that binding allows.
        LifecycleViewModelBindingKt.bindLifecycle$default(launchApi.getLaunchData(signedParams), this, null, 2, null)
                .subscribe(new ApiObserver<Optional<LaunchResponseData>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        ToastUtil.show(e.getErrorMsg());
                        setLoading(true);
                    }

                    @Override
                    protected void onSuccess(Optional<LaunchResponseData> data) {
                        LaunchResponseData launchData = data.get();
                        setLoading(true);
                        // Saved before the event fires, so an observer reacting to launchEvent can
                        // already read the launch data from SessionManager.
                        SessionManager.Companion.getInstance().saveLaunchData(launchData);
                        getLaunchEvent().setValue(launchData);
                    }
                });

    }

    public final SingleLiveEvent<LaunchResponseData> getLaunchEvent() {
        return launchEvent;
    }

    @Override
    public void onStart(LifecycleOwner lifecycleOwner) {
        super.onStart(lifecycleOwner);
        // Runs on every onStart, so coming back to the screen fetches launch data again.
        loadLaunchData();
    }

    public final void setLoading(boolean b) {
    }
}

/*
 * Loads the first page of the friend list as soon as the view model is created and hands the
 * result to the page through single-shot events. loadFriends runs a one-entry parameter map
 * through buildSignedParams and asks the repository for the list. It wraps the stream so the base
 * loading event turns on at subscription and off when the stream ends, whether it succeeds or
 * fails. The subscription is bound through bindLifecycle to the view model itself. Success
 * publishes the result on friendListData, and failure publishes the error text on errorData.
 */
package com.dalredor.pedigree.viewModel;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.LogUtils;
import com.dalredor.module.network.client.ApiObserver;
import com.dalredor.module.network.client.error.ApiException;
import com.dalredor.module.lifecycle.LifecycleViewModelBindingKt;
import com.dalredor.module.tools.base.view.viewmodel.BaseViewModel;
import com.dalredor.module.tools.event.SingleLiveEvent;
import com.dalredor.module.tools.network.retrofit.data.Optional;
import com.dalredor.pedigree.api.PedigreeApi2;
import com.dalredor.pedigree.api.PedigreeRepository;
import com.dalredor.pedigree.entity.FriendListResult;
import com.dalredor.pedigree.entity.DALREDORBaseEntity;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * 描述   好友列表
 *
 */
public final class FriendListVM extends BaseViewModel {
    /**
     * No code here adds to this list; getFriends returns this same instance, so whatever a caller
     * adds is kept here.
     */
    private List<DALREDORBaseEntity> friends = new ArrayList<DALREDORBaseEntity>();
    private final PedigreeRepository repository = new PedigreeRepository();
    private final SingleLiveEvent<FriendListResult> friendListData = new SingleLiveEvent<FriendListResult>();
    private final SingleLiveEvent<String> errorData = new SingleLiveEvent<String>();

    public final SingleLiveEvent<String> getErrorData() {
        return errorData;
    }

    public final SingleLiveEvent<FriendListResult> getFriendListData() {
        return friendListData;
    }

    public final List<DALREDORBaseEntity> getFriends() {
        return this.friends;
    }

    /**
     * Always requests page p=1 and keeps no paging state, so repeated calls fetch the same page
     * again.
     */
    public final void loadFriends() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("p", "1");
        LinkedHashMap<String, Object> newParams = PedigreeApi2.Companion.getInstance().buildSignedParams(params);
        Observable<Optional<FriendListResult>> observable = this.repository.getFriendList(newParams).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public final void accept(Disposable it) {
                FriendListVM.this.getLoadingEvent().setValue(Boolean.valueOf(true));
            }
        }).doFinally(new Action() {
            @Override
            public final void run() {
                FriendListVM.this.getLoadingEvent().setValue(Boolean.valueOf(false));
                // The page stops its pull-to-refresh spinner on the back event.
                FriendListVM.this.getBackEvent().clear();
            }
        });
        LifecycleViewModelBindingKt.bindLifecycle$default(observable, this, null, 2, null)
                .subscribe(new ApiObserver<Optional<FriendListResult>>() {
            @Override
            protected void onFailure(ApiException e) {
                // Code 1 also fires the base start event; every failure, code 1 included, still
                // reaches errorData below.
                if (e.getCode() == 1) {
                    FriendListVM.this.getStartEvent().clear();
                }

                FriendListVM.this.getErrorData().setValue(e.getErrorMsg());
            }

            @Override
            protected void onSuccess(Optional<FriendListResult> data) {
                // The result is logged before being handed on; data.get() is called on
                // each line, so an empty Optional fails here.
                LogUtils.d(data.get().toString());
                FriendListVM.this.getFriendListData().setValue(data.get());
            }
        });
    }

    @Override
    public void onCreate(LifecycleOwner lifecycleOwner) {
        super.onCreate(lifecycleOwner);
        // Starts the load right after super.onCreate, so the page gets data without calling
        // loadFriends itself.
        this.loadFriends();
    }
}

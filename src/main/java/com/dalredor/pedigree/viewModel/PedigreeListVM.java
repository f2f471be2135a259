/*
 * Fetches the pedigree list in a single unpaged request and keeps its entries in items. On success
 * loadPedigrees replaces the contents of items with the returned list and then publishes the full
 * result on listData. On failure it publishes the error text on errorData. showLoading decides
 * whether the base loading event is toggled around the request, and the subscription is bound to
 * the view model itself.
 */
package com.dalredor.pedigree.viewModel;

import androidx.lifecycle.LifecycleOwner;

import com.dalredor.module.network.client.ApiObserver;
import com.dalredor.module.network.client.error.ApiException;
import com.dalredor.module.lifecycle.LifecycleViewModelBindingKt;
import com.dalredor.module.tools.base.view.viewmodel.BaseViewModel;
import com.dalredor.module.tools.event.SingleLiveEvent;
import com.dalredor.module.tools.network.retrofit.data.Optional;
import com.dalredor.pedigree.api.PedigreeApi2;
import com.dalredor.pedigree.api.PedigreeRepository;
import com.dalredor.pedigree.entity.PedigreeItemEntity;
import com.dalredor.pedigree.entity.PedigreeListResult;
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
 * 描述   家谱列表管理的viewModel
 *
 */
public final class PedigreeListVM extends BaseViewModel {
    private final PedigreeRepository repository = new PedigreeRepository();
    /**
     * One list instance is kept for the life of the view model and only its contents change, so a
     * caller holding the result of getItems sees each reload.
     */
    private List<DALREDORBaseEntity> items = new ArrayList<>();
    private final SingleLiveEvent<PedigreeListResult> listData = new SingleLiveEvent<PedigreeListResult>();
    private final SingleLiveEvent<String> errorData = new SingleLiveEvent<String>();

    public final List<DALREDORBaseEntity> getItems() {
        return this.items;
    }

    public final SingleLiveEvent<String> getErrorData() {
        return this.errorData;
    }

    public final SingleLiveEvent<PedigreeListResult> getListData() {
        return this.listData;
    }

    /**
     * Nothing here calls this on creation, so the page must call it; passing false reloads without
     * the loading indicator.
     */
    public final void loadPedigrees(final boolean showLoading) {
        TreeMap<String, String> params = new TreeMap<>();
        // The map is empty, so only what buildSignedParams adds is sent.
        LinkedHashMap<String, Object> newParams = PedigreeApi2.Companion.getInstance().buildSignedParams(params);
        Observable<Optional<PedigreeListResult>> observable = this.repository.getPedigreeList(newParams).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public final void accept(Disposable it) {
                if (showLoading) {
                    PedigreeListVM.this.getLoadingEvent().setValue(Boolean.valueOf(true));
                }

            }
        }).doFinally(new Action() {
            @Override
            public final void run() {
                if (showLoading) {
                    PedigreeListVM.this.getLoadingEvent().setValue(Boolean.valueOf(false));
                }

            }
        });
        LifecycleViewModelBindingKt.bindLifecycle$default(observable, this, null, 2, null)
                .subscribe(new ApiObserver<Optional<PedigreeListResult>>() {
            @Override
            protected void onFailure(ApiException e) {
                if (e.getCode() == 1) {
                    PedigreeListVM.this.getStartEvent().clear();
                }

                PedigreeListVM.this.getErrorData().setValue(e.getErrorMsg());
            }

            @Override
            protected void onSuccess(Optional<PedigreeListResult> data) {
                // If getList returns null, items is still cleared and the loop then throws, so
                // listData is not published.
                List<PedigreeItemEntity> pedigrees = data.get().getList();
                // Clear then refill: with 3 old entries and 2 returned, items ends with exactly
                // those 2, and an empty response leaves it empty.
                PedigreeListVM.this.getItems().clear();
                for (PedigreeItemEntity it : pedigrees) {
                    PedigreeListVM.this.getItems().add(it);
                }
                // Published after items is rebuilt, so observers reading getItems see the new list.
                PedigreeListVM.this.getListData().setValue(data.get());

            }
        });
    }

    @Override
    public void onCreate(LifecycleOwner lifecycleOwner) {
        super.onCreate(lifecycleOwner);
    }
}

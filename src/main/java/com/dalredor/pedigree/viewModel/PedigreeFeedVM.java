/*
 * Loads the pedigree feed page by page and publishes each page on feedData, or the error text on
 * errorData. refresh resets the page to 1 and may show the base loading indicator; loadNextPage
 * advances the page and never shows it. Both go through loadFeed, which sends the page number
 * through buildSignedParams. When showLoading is set, loadFeed turns loading on at subscription
 * and off when the stream ends. It binds the request to the view model itself.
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
import com.dalredor.pedigree.entity.PedigreeFeedResult;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.LinkedHashMap;
import java.util.TreeMap;

public final class PedigreeFeedVM extends BaseViewModel {
    private final PedigreeRepository repository = new PedigreeRepository();
    private final SingleLiveEvent<PedigreeFeedResult> feedData = new SingleLiveEvent<PedigreeFeedResult>();
    private final SingleLiveEvent<String> errorData = new SingleLiveEvent<String>();
    /**
     * Shared by refresh and loadNextPage: after a refresh and two loadNextPage calls the requests
     * use p=1, 2 and 3.
     */
    private int page = 1;

    /**
     * Both hooks capture showLoading, so loading is turned off only when this same call turned it
     * on.
     */
    private final void loadFeed(final boolean showLoading) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("p", String.valueOf(this.page));
        LinkedHashMap<String, Object> newParams = PedigreeApi2.Companion.getInstance().buildSignedParams(params);
        Observable<Optional<PedigreeFeedResult>> observable = this.repository.getPedigreeFeed(newParams).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public final void accept(Disposable it) {
                if (showLoading) {
                    PedigreeFeedVM.this.getLoadingEvent().setValue(Boolean.valueOf(true));
                }

            }
        }).doFinally(new Action() {
            @Override
            public final void run() {
                if (showLoading) {
                    PedigreeFeedVM.this.getLoadingEvent().setValue(Boolean.valueOf(false));
                }

            }
        });
        LifecycleViewModelBindingKt.bindLifecycle$default(observable, this, null, 2, null)
                .subscribe(new ApiObserver<Optional<PedigreeFeedResult>>() {
            @Override
            protected void onFailure(ApiException e) {
                // Code 1 also fires the base start event; the message is published for every code.
                if (e.getCode() == 1) {
                    PedigreeFeedVM.this.getStartEvent().clear();
                }

                PedigreeFeedVM.this.getErrorData().setValue(e.getErrorMsg());
            }

            @Override
            protected void onSuccess(Optional<PedigreeFeedResult> data) {
                // Results from refresh and from loadNextPage arrive on this same event, with no
                // flag to tell them apart.
                PedigreeFeedVM.this.getFeedData().setValue(data.get());
            }
        });
    }

    // Refreshes with showLoading defaulting to true when bit 1 of the mask is set
    public static void refreshDefault(PedigreeFeedVM viewModel, boolean showLoading, int mask, Object unused) {
        // For example, mask 1 with showLoading false still refreshes with loading; mask 0 or 2
        // passes showLoading through unchanged, and the last argument is ignored.
        if ((mask & 1) != 0) {
            showLoading = true;
        }

        viewModel.refresh(showLoading);
    }

    public final SingleLiveEvent<String> getErrorData() {
        return this.errorData;
    }

    public final SingleLiveEvent<PedigreeFeedResult> getFeedData() {
        return this.feedData;
    }

    public final void loadNextPage() {
        ++this.page;
        this.loadFeed(false);
    }

    public final void refresh(boolean showLoading) {
        this.page = 1;
        this.loadFeed(showLoading);
    }

    @Override
    public void onCreate(LifecycleOwner lifecycleOwner) {
        super.onCreate(lifecycleOwner);
    }
}

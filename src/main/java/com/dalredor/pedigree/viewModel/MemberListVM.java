/*
 * Pages through the members of one pedigree and sends invitation messages to members. The page
 * sets pedigreeId and then calls refresh to reset to page 1, or loadNextPage to advance. Both go
 * through fetchMembers, which sends pedigree_id and p and routes the result to refreshData or
 * loadMoreData according to isRefresh. On failure it fires the base start event, the finish event
 * or a toast, depending on the error code. inviteMember posts a member id and a phone number and
 * shows a toast at submission and on success.
 */
package com.dalredor.pedigree.viewModel;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ThreadUtils;
import com.dalredor.module.network.client.ApiObserver;
import com.dalredor.module.network.client.error.ApiException;
import com.dalredor.module.lifecycle.LifecycleViewModelBindingKt;
import com.dalredor.module.tools.base.view.viewmodel.BaseViewModel;
import com.dalredor.module.tools.event.SingleLiveEvent;
import com.dalredor.module.tools.network.retrofit.data.Optional;
import com.dalredor.module.views.widget.ToastUtil;
import com.dalredor.pedigree.api.PedigreeApi2;
import com.dalredor.pedigree.api.PedigreeRepository;
import com.dalredor.pedigree.entity.MemberDetailResult;
import com.dalredor.pedigree.entity.MemberListResult;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.LinkedHashMap;
import java.util.TreeMap;

public final class MemberListVM extends BaseViewModel {
    /**
     * Set through setPedigreeId and never checked here, so a fetch made before it is set sends the
     * initial value.
     */
    private String pedigreeId = "";
    private final PedigreeRepository repository = new PedigreeRepository();
    private final SingleLiveEvent<MemberListResult> loadMoreData = new SingleLiveEvent<MemberListResult>();
    private final SingleLiveEvent<MemberListResult> refreshData = new SingleLiveEvent<MemberListResult>();
    private int page = 1;
    private final SingleLiveEvent<String> toastMessage;

    public MemberListVM() {
        // an event instance that is created but never kept
        new SingleLiveEvent<>();
        toastMessage = new SingleLiveEvent<>();
    }

    /**
     * isRefresh only chooses which event gets the result; the request itself always uses the
     * current page.
     */
    private final void fetchMembers(final boolean isRefresh) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("pedigree_id", this.pedigreeId);
        params.put("p", String.valueOf(this.page));
        LinkedHashMap<String, Object> newParams = PedigreeApi2.Companion.getInstance().buildSignedParams(params);
        // No loading indicator is turned on at subscription; doFinally fires the base back event
        // whether the request succeeded or failed.
        Observable<Optional<MemberListResult>> observable = this.repository.getMemberList(newParams).doOnSubscribe(MemberListVM.NoopConsumer.instance).doFinally(new Action() {
            @Override
            public final void run() {
                MemberListVM.this.getBackEvent().clear();
            }
        });
        LifecycleViewModelBindingKt.bindLifecycle$default(observable, this, null, 2, null)
                .subscribe(new ApiObserver<Optional<MemberListResult>>() {
            @Override
            protected void onFailure(ApiException e) {
                MemberListVM.this.getLoadingEvent().setValue(Boolean.valueOf(false));
                if (e.getCode() == 1) {
                    MemberListVM.this.getStartEvent().clear();
                } else if (e.getCode() == 5) {
                    ToastUtil.show(e.getErrorMsg());
                    // Code 5 toasts the message and then, 200 ms later on the UI thread, fires the
                    // base finish event; any code other than 1 or 5 only toasts.
                    ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            MemberListVM.this.getFinishEvent().clear();
                        }
                    }, 200L);
                } else {
                    ToastUtil.show(e.getErrorMsg());
                }

            }

            @Override
            protected void onSuccess(Optional<MemberListResult> data) {
                if (isRefresh) {
                    MemberListVM.this.getRefreshData().setValue(data.get());
                } else {
                    MemberListVM.this.getLoadMoreData().setValue(data.get());
                }

            }
        });
    }

    public final void inviteMember(String memberId, String phone) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("mid", memberId);
        params.put("phone", phone);
        LinkedHashMap<String, Object> newParams = PedigreeApi2.Companion.getInstance().buildSignedParams(params);
        // The shared toast consumer runs at subscription, and NoopAction makes doFinally do
        // nothing.
        Observable<Optional<MemberDetailResult>> observable = this.repository.editMemberPhone(newParams).doOnSubscribe(MemberListVM.SubmittingToastConsumer.instance).doFinally(MemberListVM.NoopAction.instance);
        LifecycleViewModelBindingKt.bindLifecycle$default(observable, this, null, 2, null)
                .subscribe(new ApiObserver<Optional<MemberDetailResult>>() {
            @Override
            protected void onFailure(ApiException e) {
                if (e.getCode() == 1) {
                    MemberListVM.this.getStartEvent().clear();
                }

                // Unlike fetchMembers, this does not toast the error text; it publishes it on
                // toastMessage, so it appears only if the page observes that event.
                MemberListVM.this.getToastMessage().setValue(e.getErrorMsg());
            }

            @Override
            protected void onSuccess(Optional<MemberDetailResult> data) {
                ToastUtil.show("邀请短信已发送");
            }
        });
    }

    public final SingleLiveEvent<String> getToastMessage() {
        return this.toastMessage;
    }

    public final SingleLiveEvent<MemberListResult> getRefreshData() {
        return this.refreshData;
    }

    public final SingleLiveEvent<MemberListResult> getLoadMoreData() {
        return this.loadMoreData;
    }

    @Override
    public void onCreate(LifecycleOwner lifecycleOwner) {
        super.onCreate(lifecycleOwner);
    }

    public final void loadNextPage() {
        // The page advances before the request, so starting from refresh a first call asks for p=2
        // and a second for p=3, even if a request fails.
        ++this.page;
        this.fetchMembers(false);
    }

    public final void refresh() {
        this.page = 1;
        this.fetchMembers(true);
    }

    public final void setPedigreeId(String pedigreeId) {
        this.pedigreeId = pedigreeId;
    }

    /**
     * Stateless no-op used as the doOnSubscribe hook in fetchMembers; its single shared instance
     * is reused for every request.
     */
    static final class NoopConsumer<T> implements Consumer<Disposable> {
        public static final MemberListVM.NoopConsumer instance = new MemberListVM.NoopConsumer();

        @Override
        public final void accept(Disposable it) {
        }
    }

    /**
     * Stateless doOnSubscribe hook for inviteMember that shows a fixed toast each time a request
     * is subscribed.
     */
    static final class SubmittingToastConsumer<T> implements Consumer<Disposable> {
        public static final MemberListVM.SubmittingToastConsumer instance = new MemberListVM.SubmittingToastConsumer();

        @Override
        public final void accept(Disposable it) {
            ToastUtil.show("正在提交");
        }
    }

    /**
     * Does nothing; it is passed to doFinally in inviteMember, so nothing runs when that stream
     * ends.
     */
    static final class NoopAction implements Action {
        public static final MemberListVM.NoopAction instance = new MemberListVM.NoopAction();

        @Override
        public final void run() {
        }
    }
}

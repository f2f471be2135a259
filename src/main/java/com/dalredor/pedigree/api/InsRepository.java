package com.dalredor.pedigree.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.c0;
import com.blankj.utilcode.util.q;
import com.dalredor.module.lifecycle.LifecycleViewModelBindingKt;
import com.dalredor.module.network.client.ApiObserver;
import com.dalredor.module.network.client.error.ApiException;
import com.dalredor.module.tools.base.view.viewmodel.BaseViewModel;
import com.dalredor.module.tools.base.view.viewmodel.LifecycleViewModel;
import com.dalredor.module.tools.event.SingleLiveEvent;
import com.dalredor.module.tools.network.retrofit.data.Optional;
import com.dalredor.pedigree.entity.InsIdsListResult;
import com.dalredor.pedigree.entity.InsListResult;
import com.dalredor.pedigree.entity.InsPublishResult;
import com.dalredor.pedigree.entity.InsServerEntity;
import com.dalredor.pedigree.entity.InsSimpleEntity;
import com.dalredor.pedigree.entity.UserInsListResult;
import com.dalredor.pedigree.navigation.InsCacheHelper;

import e.a.k_2;

import f.c0.c.l_2;
import f.c0.d.j_2;
import f.c0.d.t;
import f.v;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Groups ins (post) loading and comment publishing on top of PedigreeRepository; every request is
 * bound to lifecycleViewModel so it stops with that owner.
 */
public final class InsRepository {
    private final LifecycleViewModel lifecycleViewModel;
    private final PedigreeRepository repository;
    private final BaseViewModel viewModel;

    /**
     * viewModel may be null; every loading or event access below checks for null first, except
     * where noted.
     */
    public InsRepository(LifecycleViewModel lifecycleOwner, BaseViewModel viewModel) {
        j_2.c(lifecycleOwner, "lifecycleOwner");
        this.lifecycleViewModel = lifecycleOwner;
        this.viewModel = viewModel;
        this.repository = new PedigreeRepository();
    }

    public final LifecycleViewModel getLifecycleViewModel() {
        return this.lifecycleViewModel;
    }

    public final PedigreeRepository getRepository() {
        return this.repository;
    }

    public final BaseViewModel getViewModel() {
        return this.viewModel;
    }

    /**
     * Builds "ids[0]", "ids[1]" ... keys from each entry's tid. For example, tids 7 and 9 become
     * ids[0]=7 and ids[1]=9. An empty list sends a signed request with no ids.
     */
    public final void loadInsByIds(List<InsSimpleEntity> nullIds, boolean showLoading, f.c0.c.a<v> requestFinish, f.c0.c.a<v> success) {
        j_2.c(nullIds, "nullIds");
        j_2.c(requestFinish, "requestFinish");
        j_2.c(success, "success");
        // TreeMap keeps the keys sorted before signing. With ten or more ids the order is by
        // string, so ids[10] sorts before ids[2].
        TreeMap params = new TreeMap();
        int size = nullIds.size();
        for (int i2 = 0; i2 < size; i2++) {
            StringBuilder sb = new StringBuilder();
            sb.append("ids[");
            sb.append(i2);
            sb.append(']');
            params.put(sb.toString(), String.valueOf(nullIds.get(i2).getTid()));
        }
        // The holder t carries the signed map into the Runnable, which then reads it through
        // ref.d.
        t ref = new t();
        ref.d = PedigreeApi2.Companion.getInstance().buildSignedParams(params);
        // The request is posted through c0.k, not started inline, so it does not begin until that
        // Runnable runs.
        c0.k(new InsDetailLoader(this, ref, showLoading, requestFinish, success));
    }

    /**
     * Pages a user's posts, 30 at a time, from offsetId onward.
     */
    public final void loadUserIns(long uid, long offsetId, boolean showLoading, l_2<? super ApiException, v> failure, l_2<? super UserInsListResult, v> success) {
        j_2.c(failure, "failure");
        j_2.c(success, "success");
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", String.valueOf(uid));
        params.put("offset_id", String.valueOf(offsetId));
        params.put("limit", "30");
        LinkedHashMap<String, Object> signedParams = PedigreeApi2.Companion.getInstance().buildSignedParams(params);
        // On subscribe, the loading flag is set only when showLoading is true and a view model
        // exists.
        k_2<Optional<UserInsListResult>> observable = this.repository.getUserInsList(signedParams).l(new e.a.w.d_2<e.a.u.b_2>() {
            @Override
            public final void accept(e.a.u.b_2 disposable) {
                BaseViewModel viewModel;
                SingleLiveEvent<Boolean> loadingEvent;
                if (showLoading && (viewModel = InsRepository.this.getViewModel()) != null && (loadingEvent = viewModel.getLoadingEvent()) != null) {
                    loadingEvent.setValue(Boolean.TRUE);
                }
            }
        }).j(new e.a.w.a() {
            // Clears the loading flag once the stream ends, on success or on error.
            @Override
            public final void run() {
                SingleLiveEvent<Boolean> loadingEvent;
                if (showLoading) {
                    BaseViewModel viewModel = InsRepository.this.getViewModel();
                    if (viewModel != null && (loadingEvent = viewModel.getLoadingEvent()) != null) {
                        loadingEvent.setValue(Boolean.FALSE);
                    }
                }
            }
        });
        // The string passed here is only a null-check label and has no effect on the request.
        j_2.b(observable, "qipaoRepository.insUserL…          }\n            }");
        LifecycleViewModelBindingKt.bindLifecycle(observable, this.lifecycleViewModel, null, 2, null).d(new ApiObserver<Optional<UserInsListResult>>() {
            @Override
            protected void onFailure(ApiException e2) {
                SingleLiveEvent<v> startEvent;
                j_2.c(e2, "e");
                // Error code 1 clears the start event before failure runs; the failure callback is
                // always called.
                if (e2.getCode() == 1) {
                    BaseViewModel viewModel = InsRepository.this.getViewModel();
                    if (!(viewModel == null || (startEvent = viewModel.getStartEvent()) == null)) {
                        startEvent.clear();
                    }
                }
                failure.j(e2);
            }

            @Override
            protected void onSuccess(Optional<UserInsListResult> data) {
                j_2.c(data, "data");
                success.j(data.get());
            }
        });
    }

    /**
     * Fetches one page of simple ins entries starting from offsetId. The server picks the page
     * size because no limit is sent.
     */
    public final void loadInsIds(long offsetId, boolean showLoading, l_2<? super ApiException, v> failure, l_2<? super List<InsSimpleEntity>, v> success) {
        j_2.c(failure, "failure");
        j_2.c(success, "success");
        TreeMap<String, String> params = new TreeMap<>();
        params.put("offset_id", String.valueOf(offsetId));
        LinkedHashMap<String, Object> signedParams = PedigreeApi2.Companion.getInstance().buildSignedParams(params);
        k_2<Optional<InsIdsListResult>> observable = this.repository.getInsIds(signedParams).l(new e.a.w.d_2<e.a.u.b_2>() {
            @Override
            public final void accept(e.a.u.b_2 disposable) {
                BaseViewModel viewModel;
                SingleLiveEvent<Boolean> loadingEvent;
                if (showLoading && (viewModel = InsRepository.this.getViewModel()) != null && (loadingEvent = viewModel.getLoadingEvent()) != null) {
                    loadingEvent.setValue(Boolean.TRUE);
                }
            }
        }).j(new e.a.w.a() {
            @Override
            public final void run() {
                SingleLiveEvent<Boolean> loadingEvent;
                if (showLoading) {
                    BaseViewModel viewModel = InsRepository.this.getViewModel();
                    if (viewModel != null && (loadingEvent = viewModel.getLoadingEvent()) != null) {
                        loadingEvent.setValue(Boolean.FALSE);
                    }
                }
            }
        });
        j_2.b(observable, "qipaoRepository.insListV…          }\n            }");
        LifecycleViewModelBindingKt.bindLifecycle(observable, this.lifecycleViewModel, null, 2, null).d(new ApiObserver<Optional<InsIdsListResult>>() {
            @Override
            protected void onFailure(ApiException e2) {
                SingleLiveEvent<v> startEvent;
                j_2.c(e2, "e");
                if (e2.getCode() == 1) {
                    BaseViewModel viewModel = InsRepository.this.getViewModel();
                    if (!(viewModel == null || (startEvent = viewModel.getStartEvent()) == null)) {
                        startEvent.clear();
                    }
                }
                failure.j(e2);
            }

            @Override
            protected void onSuccess(Optional<InsIdsListResult> data) {
                j_2.c(data, "data");
                // Passes only the list on, and drops any other fields of the result.
                List<InsSimpleEntity> list = data.get().getList();
                success.j(list);
            }
        });
    }

    // Requests the details of the given ins ids and stores them in the cache
    static final class InsDetailLoader implements Runnable {
        final InsRepository insRepository;
        final f.c0.c.a requestFinish;
        final boolean showLoading;
        final f.c0.c.a success;
        final t ref;

        InsDetailLoader(InsRepository insRepository, t ref, boolean showLoading, f.c0.c.a requestFinish, f.c0.c.a success) {
            this.insRepository = insRepository;
            this.ref = ref;
            this.showLoading = showLoading;
            this.requestFinish = requestFinish;
            this.success = success;
        }

        @Override
        public final void run() {
            k_2<Optional<InsListResult>> observable = this.insRepository.getRepository().getInsList((LinkedHashMap) this.ref.d).l(new LoadingStartConsumer(this)).j(new LoadingEndAction(this));
            j_2.b(observable, "qipaoRepository.insDetai…      }\n                }");
            LifecycleViewModelBindingKt.bindLifecycle(observable, this.insRepository.getLifecycleViewModel(), null, 2, null).d(new InsDetailObserver(this));
        }

        /**
         * Unlike the other loaders, this assumes getLoadingEvent() is non-null once a view model
         * exists.
         */
        static final class LoadingStartConsumer<T> implements e.a.w.d_2<e.a.u.b_2> {
            final InsDetailLoader loader;

            LoadingStartConsumer(InsDetailLoader insDetailLoader) {
                this.loader = insDetailLoader;
            }

            @Override
            public final void accept(e.a.u.b_2 disposable) {
                InsDetailLoader insDetailLoader = this.loader;
                if (insDetailLoader.showLoading) {
                    BaseViewModel viewModel = insDetailLoader.insRepository.getViewModel();
                    if (viewModel != null) {
                        viewModel.getLoadingEvent().setValue(Boolean.TRUE);
                    }
                }
            }
        }

        /**
         * requestFinish runs on every termination, before the loading flag is cleared, and even
         * when viewModel is null. The back event is cleared as well.
         */
        static final class LoadingEndAction implements e.a.w.a {
            final InsDetailLoader loader;

            LoadingEndAction(InsDetailLoader insDetailLoader) {
                this.loader = insDetailLoader;
            }

            @Override
            public final void run() {
                this.loader.requestFinish.invoke();
                BaseViewModel viewModel = this.loader.insRepository.getViewModel();
                if (viewModel != null) {
                    if (this.loader.showLoading) {
                        viewModel.getLoadingEvent().setValue(Boolean.FALSE);
                    }
                    viewModel.getBackEvent().clear();
                }
            }
        }

        public static final class InsDetailObserver extends ApiObserver<Optional<InsListResult>> {
            final InsDetailLoader loader;

            InsDetailObserver(InsDetailLoader insDetailLoader) {
                this.loader = insDetailLoader;
            }

            /**
             * Shows the error message to the user. On code 1 it clears the start event. It calls
             * no success and has no failure callback to call.
             */
            @Override
            protected void onFailure(ApiException e2) {
                j_2.c(e2, "e");
                q.k(e2.getErrorMsg());
                if (e2.getCode() == 1) {
                    BaseViewModel viewModel = this.loader.insRepository.getViewModel();
                    if (viewModel != null) {
                        viewModel.getStartEvent().clear();
                    }
                }
            }

            /**
             * Caches each returned entity before success runs, so success can read them from
             * InsCacheHelper.
             */
            @Override
            protected void onSuccess(Optional<InsListResult> data) {
                j_2.c(data, "data");
                for (InsServerEntity serverEntity : data.get().getList()) {
                    InsCacheHelper.INSTANCE.saveEntity(serverEntity);
                }
                this.loader.success.invoke();
            }
        }
    }

    /**
     * Posts a comment on tid. cid is sent as is, and its use is the server's. position goes
     * JSON-encoded inside "tb", e.g. position 3 becomes tb={"position":3}.
     */
    public final void publishComment(long tid, long cid, String comment, long position, l_2<? super ApiException, v> failure, l_2<? super InsPublishResult, v> success) {
        j_2.c(comment, "comment");
        j_2.c(failure, "failure");
        j_2.c(success, "success");
        TreeMap<String, String> params = new TreeMap<>();
        params.put("tid", String.valueOf(tid));
        params.put("cid", String.valueOf(cid));
        params.put("content", comment);
        Map tb = new JSONObject();
        tb.put("position", Long.valueOf(position));
        String jSONString = JSON.toJSONString(tb);
        j_2.b(jSONString, "JSON.toJSONString(tb)");
        params.put("tb", jSONString);
        LinkedHashMap<String, Object> signedParams = PedigreeApi2.Companion.getInstance().buildSignedParams(params);
        // The comment goes through publishIns, which returns InsPublishResult.
        LifecycleViewModelBindingKt.bindLifecycle(this.repository.publishIns(signedParams), this.lifecycleViewModel, null, 2, null).d(new PublishObserver(failure, success));
    }

    public static final class PublishObserver extends ApiObserver<Optional<InsPublishResult>> {
        final l_2 failure;
        final l_2 success;

        PublishObserver(l_2 failure, l_2 success) {
            this.failure = failure;
            this.success = success;
        }

        @Override
        protected void onFailure(ApiException e2) {
            j_2.c(e2, "e");
            this.failure.j(e2);
        }

        @Override
        protected void onSuccess(Optional<InsPublishResult> data) {
            j_2.c(data, "data");
            this.success.j(data.get());
        }
    }
}

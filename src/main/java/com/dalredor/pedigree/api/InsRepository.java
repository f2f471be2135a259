/*
 * Sends signed ins requests (a user's ins list, a page of ins items, full entries for chosen
 * items, and new comments) through PedigreeRepository, each bound to the lifecycle owner, and
 * returns results through Kotlin callbacks and the optional BaseViewModel's events. Each call
 * fills a sorted TreeMap, turns it into a LinkedHashMap with PedigreeApi2's buildSignedParams,
 * adds loading hooks when showLoading is set, and subscribes an ApiObserver. loadInsByIds takes
 * items such as those loadInsIds returns, posts its request to the UI thread through
 * InsDetailLoader, and saves each returned entity into InsCacheHelper. In each of the three load
 * calls, a failure with code 1 clears the view model's start event.
 */
package com.dalredor.pedigree.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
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

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class InsRepository {
    private final LifecycleViewModel lifecycleViewModel;
    /**
     * Created by this constructor for each InsRepository and used for every request it makes.
     */
    private final PedigreeRepository repository;
    /**
     * May be null; every use below checks it first, and when it is null the loading, start and
     * back events are simply not touched.
     */
    private final BaseViewModel viewModel;

    /**
     * lifecycleOwner is checked non-null and binds every request to its lifecycle; viewModel may
     * be null.
     */
    public InsRepository(LifecycleViewModel lifecycleOwner, BaseViewModel viewModel) {
        Intrinsics.checkParameterIsNotNull(lifecycleOwner, "lifecycleOwner");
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
     * Fetches full entries for the given items by tid and caches them. requestFinish runs whenever
     * the request ends, while success runs only after a successful response has been saved. Errors
     * are logged and reach no other callback.
     */
    public final void loadInsByIds(List<InsSimpleEntity> nullIds, boolean showLoading, Function0<Unit> requestFinish, Function0<Unit> success) {
        Intrinsics.checkParameterIsNotNull(nullIds, "nullIds");
        Intrinsics.checkParameterIsNotNull(requestFinish, "requestFinish");
        Intrinsics.checkParameterIsNotNull(success, "success");
        // A TreeMap orders its keys as strings, so with 12 items the order is ids[0], ids[10],
        // ids[11], ids[1], ids[2] and so on, because '0' sorts before ']'.
        TreeMap params = new TreeMap();
        int size = nullIds.size();
        // An empty list adds no ids entries, but the map is still signed and the request still
        // posted.
        for (int i2 = 0; i2 < size; i2++) {
            StringBuilder sb = new StringBuilder();
            sb.append("ids[");
            sb.append(i2);
            sb.append(']');
            // Only each item's tid is sent, keyed by its list index; tids 5 and 9 give ids[0]=5
            // and ids[1]=9.
            params.put(sb.toString(), String.valueOf(nullIds.get(i2).getTid()));
        }
        // The holder ref carries the signed map into the Runnable, which then reads it through
        // ref.element.
        Ref.ObjectRef ref = new Ref.ObjectRef();
        ref.element = PedigreeApi2.Companion.getInstance().buildSignedParams(params);
        // The request is posted through ThreadUtils.runOnUiThread, not started inline, so it does
        // not begin until that Runnable runs.
        ThreadUtils.runOnUiThread(new InsDetailLoader(this, ref, showLoading, requestFinish, success));
    }

    /**
     * Loads one page of a user's ins list. The page size is fixed at "30" and offsetId is sent as
     * offset_id. failure gets every error and success gets the unwrapped result.
     */
    public final void loadUserIns(long uid, long offsetId, boolean showLoading, Function1<? super ApiException, Unit> failure, Function1<? super UserInsListResult, Unit> success) {
        Intrinsics.checkParameterIsNotNull(failure, "failure");
        Intrinsics.checkParameterIsNotNull(success, "success");
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", String.valueOf(uid));
        params.put("offset_id", String.valueOf(offsetId));
        params.put("limit", "30");
        LinkedHashMap<String, Object> signedParams = PedigreeApi2.Companion.getInstance().buildSignedParams(params);
        // doOnSubscribe turns the loading indicator on and doFinally turns it off. RxJava runs
        // doFinally on completion, error or disposal alike, so the indicator is cleared in every
        // case. Both steps do nothing when showLoading is false or there is no view model or
        // loading event.
        Observable<Optional<UserInsListResult>> observable = this.repository.getUserInsList(signedParams).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public final void accept(Disposable disposable) {
                BaseViewModel viewModel;
                SingleLiveEvent<Boolean> loadingEvent;
                if (showLoading && (viewModel = InsRepository.this.getViewModel()) != null && (loadingEvent = viewModel.getLoadingEvent()) != null) {
                    loadingEvent.setValue(Boolean.TRUE);
                }
            }
        }).doFinally(new Action() {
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
        Intrinsics.checkExpressionValueIsNotNull(observable, "qipaoRepository.insUserL…          }\n            }");
        LifecycleViewModelBindingKt.bindLifecycle$default(observable, this.lifecycleViewModel, null, 2, null).subscribe(new ApiObserver<Optional<UserInsListResult>>() {
            @Override
            protected void onFailure(ApiException e2) {
                SingleLiveEvent<Unit> startEvent;
                Intrinsics.checkParameterIsNotNull(e2, "e");
                // Code 1 also clears the start event. failure is still invoked afterwards, for
                // this and every other error code.
                if (e2.getCode() == 1) {
                    BaseViewModel viewModel = InsRepository.this.getViewModel();
                    if (!(viewModel == null || (startEvent = viewModel.getStartEvent()) == null)) {
                        startEvent.clear();
                    }
                }
                failure.invoke(e2);
            }

            @Override
            protected void onSuccess(Optional<UserInsListResult> data) {
                Intrinsics.checkParameterIsNotNull(data, "data");
                // success receives the unwrapped UserInsListResult, not the Optional.
                success.invoke(data.get());
            }
        });
    }

    /**
     * Loading and failure handling are the same as in loadUserIns, but only offset_id is sent and
     * success receives just the result's list of InsSimpleEntity.
     */
    public final void loadInsIds(long offsetId, boolean showLoading, Function1<? super ApiException, Unit> failure, Function1<? super List<InsSimpleEntity>, Unit> success) {
        Intrinsics.checkParameterIsNotNull(failure, "failure");
        Intrinsics.checkParameterIsNotNull(success, "success");
        TreeMap<String, String> params = new TreeMap<>();
        params.put("offset_id", String.valueOf(offsetId));
        LinkedHashMap<String, Object> signedParams = PedigreeApi2.Companion.getInstance().buildSignedParams(params);
        Observable<Optional<InsIdsListResult>> observable = this.repository.getInsIdsList(signedParams).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public final void accept(Disposable disposable) {
                BaseViewModel viewModel;
                SingleLiveEvent<Boolean> loadingEvent;
                if (showLoading && (viewModel = InsRepository.this.getViewModel()) != null && (loadingEvent = viewModel.getLoadingEvent()) != null) {
                    loadingEvent.setValue(Boolean.TRUE);
                }
            }
        }).doFinally(new Action() {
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
        Intrinsics.checkExpressionValueIsNotNull(observable, "qipaoRepository.insListV…          }\n            }");
        LifecycleViewModelBindingKt.bindLifecycle$default(observable, this.lifecycleViewModel, null, 2, null).subscribe(new ApiObserver<Optional<InsIdsListResult>>() {
            @Override
            protected void onFailure(ApiException e2) {
                SingleLiveEvent<Unit> startEvent;
                Intrinsics.checkParameterIsNotNull(e2, "e");
                if (e2.getCode() == 1) {
                    BaseViewModel viewModel = InsRepository.this.getViewModel();
                    if (!(viewModel == null || (startEvent = viewModel.getStartEvent()) == null)) {
                        startEvent.clear();
                    }
                }
                failure.invoke(e2);
            }

            @Override
            protected void onSuccess(Optional<InsIdsListResult> data) {
                Intrinsics.checkParameterIsNotNull(data, "data");
                // Only the list leaves this observer; the rest of InsIdsListResult is dropped.
                List<InsSimpleEntity> list = data.get().getList();
                success.invoke(list);
            }
        });
    }

    // Requests the details of the given ins ids and stores them in the cache
    static final class InsDetailLoader implements Runnable {
        /**
         * Read by all three nested helpers to reach the view model and the repository.
         */
        final InsRepository insRepository;
        final Function0 requestFinish;
        final boolean showLoading;
        final Function0 success;
        /**
         * Holds the signed map built in loadInsByIds; run casts its element back to LinkedHashMap.
         */
        final Ref.ObjectRef ref;

        InsDetailLoader(InsRepository insRepository, Ref.ObjectRef ref, boolean showLoading, Function0 requestFinish, Function0 success) {
            this.insRepository = insRepository;
            this.ref = ref;
            this.showLoading = showLoading;
            this.requestFinish = requestFinish;
            this.success = success;
        }

        @Override
        public final void run() {
            // LoadingStartConsumer runs on subscribe and LoadingEndAction in doFinally.
            // InsDetailObserver then receives the result, and all three read showLoading and the
            // callbacks back through this loader.
            Observable<Optional<InsListResult>> observable = this.insRepository.getRepository().getInsList((LinkedHashMap) this.ref.element).doOnSubscribe(new LoadingStartConsumer(this)).doFinally(new LoadingEndAction(this));
            Intrinsics.checkExpressionValueIsNotNull(observable, "qipaoRepository.insDetai…      }\n                }");
            LifecycleViewModelBindingKt.bindLifecycle$default(observable, this.insRepository.getLifecycleViewModel(), null, 2, null).subscribe(new InsDetailObserver(this));
        }

        static final class LoadingStartConsumer<T> implements Consumer<Disposable> {
            final InsDetailLoader loader;

            LoadingStartConsumer(InsDetailLoader insDetailLoader) {
                this.loader = insDetailLoader;
            }

            @Override
            public final void accept(Disposable disposable) {
                InsDetailLoader insDetailLoader = this.loader;
                // Turns the loading indicator on only when showLoading was requested and a view
                // model exists.
                if (insDetailLoader.showLoading) {
                    BaseViewModel viewModel = insDetailLoader.insRepository.getViewModel();
                    if (viewModel != null) {
                        viewModel.getLoadingEvent().setValue(Boolean.TRUE);
                    }
                }
            }
        }

        static final class LoadingEndAction implements Action {
            final InsDetailLoader loader;

            LoadingEndAction(InsDetailLoader insDetailLoader) {
                this.loader = insDetailLoader;
            }

            @Override
            public final void run() {
                // Invoked first and on every ending (success, error or disposal), even when there
                // is no view model.
                this.loader.requestFinish.invoke();
                BaseViewModel viewModel = this.loader.insRepository.getViewModel();
                if (viewModel != null) {
                    if (this.loader.showLoading) {
                        viewModel.getLoadingEvent().setValue(Boolean.FALSE);
                    }
                    // The back event is cleared whenever a view model exists, whether or not
                    // showLoading was set.
                    viewModel.getBackEvent().clear();
                }
            }
        }

        public static final class InsDetailObserver extends ApiObserver<Optional<InsListResult>> {
            final InsDetailLoader loader;

            InsDetailObserver(InsDetailLoader insDetailLoader) {
                this.loader = insDetailLoader;
            }

            @Override
            protected void onFailure(ApiException e2) {
                Intrinsics.checkParameterIsNotNull(e2, "e");
                // The error only goes to the log here. The caller learns that the request ended
                // only through requestFinish in LoadingEndAction.
                LogUtils.i(e2.getErrorMsg());
                if (e2.getCode() == 1) {
                    BaseViewModel viewModel = this.loader.insRepository.getViewModel();
                    if (viewModel != null) {
                        viewModel.getStartEvent().clear();
                    }
                }
            }

            @Override
            protected void onSuccess(Optional<InsListResult> data) {
                Intrinsics.checkParameterIsNotNull(data, "data");
                // success fires only after every entity in the list has been passed to saveEntity.
                // An empty list saves nothing and still calls success.
                for (InsServerEntity serverEntity : data.get().getList()) {
                    InsCacheHelper.INSTANCE.saveEntity(serverEntity);
                }
                this.loader.success.invoke();
            }
        }
    }

    /**
     * Posts a comment on ins tid. cid is sent alongside it, and position travels inside a small
     * JSON value rather than as its own parameter. No loading state is shown.
     */
    public final void publishComment(long tid, long cid, String comment, long position, Function1<? super ApiException, Unit> failure, Function1<? super InsPublishResult, Unit> success) {
        Intrinsics.checkParameterIsNotNull(comment, "comment");
        Intrinsics.checkParameterIsNotNull(failure, "failure");
        Intrinsics.checkParameterIsNotNull(success, "success");
        TreeMap<String, String> params = new TreeMap<>();
        params.put("tid", String.valueOf(tid));
        params.put("cid", String.valueOf(cid));
        params.put("content", comment);
        // tb holds only the position, so position 3 gives {"position":3}. The whole string is then
        // signed as one value, like the other parameters.
        Map tb = new JSONObject();
        tb.put("position", Long.valueOf(position));
        String jSONString = JSON.toJSONString(tb);
        Intrinsics.checkExpressionValueIsNotNull(jSONString, "JSON.toJSONString(tb)");
        params.put("tb", jSONString);
        LinkedHashMap<String, Object> signedParams = PedigreeApi2.Companion.getInstance().buildSignedParams(params);
        // The comment goes through publishComment, which returns InsPublishResult.
        LifecycleViewModelBindingKt.bindLifecycle$default(this.repository.publishComment(signedParams), this.lifecycleViewModel, null, 2, null).subscribe(new PublishObserver(failure, success));
    }

    /**
     * Passes errors to failure and the unwrapped InsPublishResult to success. Unlike the load
     * calls, it gives code 1 no special handling.
     */
    public static final class PublishObserver extends ApiObserver<Optional<InsPublishResult>> {
        final Function1 failure;
        final Function1 success;

        PublishObserver(Function1 failure, Function1 success) {
            this.failure = failure;
            this.success = success;
        }

        @Override
        protected void onFailure(ApiException e2) {
            Intrinsics.checkParameterIsNotNull(e2, "e");
            this.failure.invoke(e2);
        }

        @Override
        protected void onSuccess(Optional<InsPublishResult> data) {
            Intrinsics.checkParameterIsNotNull(data, "data");
            this.success.invoke(data.get());
        }
    }
}

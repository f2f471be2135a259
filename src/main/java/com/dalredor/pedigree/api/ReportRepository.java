/*
 * Sends a signed report about one piece of content through PedigreeRepository, bound to the
 * lifecycle owner. reportContent builds data_id, data_type and report_reason into a signed map and
 * subscribes ReportObserver. On failure it hands the error to the caller, and on success it shows
 * a fixed thank-you toast itself.
 */
package com.dalredor.pedigree.api;

import com.dalredor.module.lifecycle.LifecycleViewModelBindingKt;
import com.dalredor.module.network.client.ApiObserver;
import com.dalredor.module.network.client.error.ApiException;
import com.dalredor.module.tools.base.view.viewmodel.BaseViewModel;
import com.dalredor.module.tools.base.view.viewmodel.LifecycleViewModel;
import com.dalredor.module.tools.network.retrofit.data.Optional;
import com.dalredor.module.views.widget.ToastUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.TreeMap;

public final class ReportRepository {
    private final LifecycleViewModel lifecycleViewModel;
    private final PedigreeRepository repository;

    /**
     * lifecycleOwner is checked non-null; each report request is bound to its lifecycle.
     */
    public ReportRepository(LifecycleViewModel lifecycleOwner, BaseViewModel viewModel) {
        Intrinsics.checkParameterIsNotNull(lifecycleOwner, "lifecycleOwner");
        this.lifecycleViewModel = lifecycleOwner;
        this.repository = new PedigreeRepository();
    }

    /**
     * There is no success callback: the caller hears only about failures, and success is shown to
     * the user as a toast.
     */
    public final void reportContent(long dataId, int dataType, String reportType, Function1<? super ApiException, Unit> failure) {
        Intrinsics.checkParameterIsNotNull(reportType, "reportType");
        Intrinsics.checkParameterIsNotNull(failure, "failure");
        TreeMap<String, String> params = new TreeMap<>();
        params.put("data_id", String.valueOf(dataId));
        params.put("data_type", String.valueOf(dataType));
        params.put("report_reason", reportType);
        LinkedHashMap<String, Object> signedParams = PedigreeApi2.Companion.getInstance().buildSignedParams(params);
        // addReport carries the report request, and its String payload is ignored on success.
        LifecycleViewModelBindingKt.bindLifecycle$default(this.repository.addReport(signedParams), this.lifecycleViewModel, null, 2, null).subscribe(new ReportObserver(failure));
    }

    /**
     * Passes every error to failure, with no special handling for any error code.
     */
    public static final class ReportObserver extends ApiObserver<Optional<String>> {
        final Function1 failure;

        ReportObserver(Function1 failure) {
            this.failure = failure;
        }

        @Override
        protected void onFailure(ApiException e2) {
            Intrinsics.checkParameterIsNotNull(e2, "e");
            this.failure.invoke(e2);
        }

        @Override
        protected void onSuccess(Optional<String> data) {
            Intrinsics.checkParameterIsNotNull(data, "data");
            // The same fixed message is shown for every successful report, whatever the server
            // returned.
            ToastUtil.INSTANCE.show("感谢您的反馈，我们会尽快处理");
        }
    }
}

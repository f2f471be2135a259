/*
 * Drives phone sign-in: sendVerifyCode requests a code, then login or register sends the phone and
 * code and hands the returned login data to the SessionManager instance; register also sends a
 * name and gender. Each method builds a sorted parameter map, runs it through buildSignedParams,
 * and toggles the base loading event around the request with doOnSubscribe and doFinally. Results
 * reach the page only through single-shot events: codeSent and signedIn on success, and
 * verifyCodeMessage and errorMessage on failure. login binds the stream to the lifecycle owner,
 * while register and sendVerifyCode bind it to the view model itself.
 */
package com.dalredor.pedigree.viewModel;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.LogUtils;
import com.dalredor.module.network.client.ApiObserver;
import com.dalredor.module.network.client.error.ApiException;
import com.dalredor.module.lifecycle.LifecycleBindingKt;
import com.dalredor.module.lifecycle.LifecycleViewModelBindingKt;
import com.dalredor.module.tools.base.view.viewmodel.BaseViewModel;
import com.dalredor.module.tools.event.SingleLiveEvent;
import com.dalredor.module.tools.network.retrofit.data.Optional;
import com.dalredor.module.views.widget.ToastUtil;
import com.dalredor.pedigree.api.PedigreeApi2;
import com.dalredor.pedigree.api.PedigreeRepository;
import com.dalredor.pedigree.core.SessionManager;
import com.dalredor.pedigree.entity.LoginResponseData;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import kotlin.Unit;

import java.util.LinkedHashMap;
import java.util.TreeMap;

/**
 * 描述   登录或注册ViewModel
 *
 */
public final class LoginOrRegisterVM extends BaseViewModel {
    private final PedigreeRepository repository = new PedigreeRepository();
    /**
     * Signalled from the success handler of sendVerifyCode and carries no payload.
     */
    private final SingleLiveEvent<Unit> codeSentData = new SingleLiveEvent<Unit>();
    /**
     * Holds the error text of a failed code request; success never writes it.
     */
    private final SingleLiveEvent<String> verifyCodeMessage = new SingleLiveEvent<String>();
    /**
     * Signalled by both login and register after the login data is saved, so one observer covers
     * both flows.
     */
    private final SingleLiveEvent<Unit> signedInData = new SingleLiveEvent<Unit>();
    /**
     * Error text from login or register; sendVerifyCode reports its failures through
     * verifyCodeMessage instead.
     */
    private final SingleLiveEvent<String> errorMessage = new SingleLiveEvent<String>();

    public final SingleLiveEvent<String> getErrorMessage() {
        return errorMessage;
    }

    public final SingleLiveEvent<Unit> getSignedIn() {
        return signedInData;
    }

    public final SingleLiveEvent<String> getVerifyCodeMessage() {
        return this.verifyCodeMessage;
    }

    public final SingleLiveEvent<Unit> getCodeSent() {
        return codeSentData;
    }

    public final void login(String phone, String verifyCode) {
        // TreeMap keeps its keys sorted, so the map reaches buildSignedParams in the order phone,
        // verify_code, whatever the insertion order.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("phone", phone);
        params.put("verify_code", verifyCode);
        LinkedHashMap<String, Object> newParams = PedigreeApi2.Companion.getInstance().buildSignedParams(params);
        Observable<Optional<LoginResponseData>> observable = this.repository.login(newParams).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public final void accept(Disposable it) {
                LoginOrRegisterVM.this.getLoadingEvent().setValue(Boolean.valueOf(true));
            }
        }).doFinally(new Action() {
            @Override
            public final void run() {
                LoginOrRegisterVM.this.getLoadingEvent().setValue(Boolean.valueOf(false));
            }
        });
        // login needs an attached lifecycle owner: with none it throws NullPointerException before
        // subscribing, so the loading event is never set.
        LifecycleOwner owner = this.getLifecycleOwner();
        if (owner == null) {
            throw new NullPointerException();
        }

        LifecycleBindingKt.bindObservableLifecycle$default(observable, owner, null, 2, null)
                .subscribe(new ApiObserver<Optional<LoginResponseData>>() {
            @Override
            protected void onFailure(ApiException e) {
                LoginOrRegisterVM.this.getErrorMessage().setValue(e.getErrorMsg());
            }

            @Override
            protected void onSuccess(Optional<LoginResponseData> data) {
                // Loading is cleared here before the session is saved, and doFinally clears it
                // again when the stream ends.
                LoginOrRegisterVM.this.getLoadingEvent().setValue(Boolean.valueOf(false));
                // Saving comes before the signedIn signal, so the page is told only after
                // SessionManager has been handed the data.
                SessionManager.Companion.getInstance().saveLoginData(data.get());
                LoginOrRegisterVM.this.getSignedIn().clear();
            }
        });
    }

    public final void register(String phone, String verifyCode, String trueName, String gender) {
        // With four fields the sorted iteration order is gender, phone, true_name, verify_code.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("phone", phone);
        params.put("verify_code", verifyCode);
        params.put("true_name", trueName);
        params.put("gender", gender);
        LinkedHashMap<String, Object> newParams = PedigreeApi2.Companion.getInstance().buildSignedParams(params);
        // Registration sends the extra name and gender fields.
        Observable<Optional<LoginResponseData>> observable = this.repository.register(newParams).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public final void accept(Disposable it) {
                LoginOrRegisterVM.this.getLoadingEvent().setValue(Boolean.valueOf(true));
            }
        }).doFinally(new Action() {
            @Override
            public final void run() {
                LoginOrRegisterVM.this.getLoadingEvent().setValue(Boolean.valueOf(false));
            }
        });
        // Unlike login, this needs no lifecycle owner, because the stream is bound to the view
        // model itself.
        LifecycleViewModelBindingKt.bindLifecycle$default(observable, this, null, 2, null)
                .subscribe(new ApiObserver<Optional<LoginResponseData>>() {
            @Override
            protected void onFailure(ApiException e) {
                // Failures are logged here as well as published, which login does not do.
                LogUtils.d(e.getErrorMsg());
                LoginOrRegisterVM.this.getErrorMessage().setValue(e.getErrorMsg());
            }

            @Override
            protected void onSuccess(Optional<LoginResponseData> data) {
                SessionManager.Companion.getInstance().saveLoginData(data.get());
                LoginOrRegisterVM.this.getSignedIn().clear();
            }
        });
    }

    public final void sendVerifyCode(String phone) {
        TreeMap<String, String> params = new TreeMap<>();
        // String.valueOf turns a null phone into the text "null" rather than storing a null value.
        params.put("phone", String.valueOf(phone));
        LinkedHashMap<String, Object> newParams = PedigreeApi2.Companion.getInstance().buildSignedParams(params);
        Observable<Optional<String>> observable = this.repository.getLoginCode(newParams).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public final void accept(Disposable it) {
                LoginOrRegisterVM.this.getLoadingEvent().setValue(Boolean.valueOf(true));
            }
        }).doFinally(new Action() {
            @Override
            public final void run() {
                LoginOrRegisterVM.this.getLoadingEvent().setValue(Boolean.valueOf(false));
            }
        });
        LifecycleViewModelBindingKt.bindLifecycle$default(observable, this, null, 2, null)
                .subscribe(new ApiObserver<Optional<String>>() {
            @Override
            protected void onFailure(ApiException e) {
                // The error is toasted here directly and is also published on verifyCodeMessage
                // for the page.
                ToastUtil.show(String.valueOf(e.getErrorMsg()));
                LoginOrRegisterVM.this.getVerifyCodeMessage().setValue(e.getErrorMsg());
            }

            @Override
            protected void onSuccess(Optional<String> data) {
                // The returned text is not used.
                LoginOrRegisterVM.this.getCodeSent().clear();
            }
        });
    }
}

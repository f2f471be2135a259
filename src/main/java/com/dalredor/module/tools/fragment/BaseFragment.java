/*
 * Base fragment that inflates the layout from getLayoutId in onCreateView, then calls the
 * initViews hook from onViewCreated once the view exists. Subclasses may replace inflateRootView
 * and hand in their root through setMRootView, because onCreateView returns whatever mRootView
 * holds. Rx subscriptions passed to addDisposable are collected in one composite that is disposed
 * in onDestroy. A loading dialog for the host activity is built lazily on the first showLoading or
 * hideLoading.
 */
package com.dalredor.module.tools.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalredor.module.loading.ActivityPresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment {

    protected View mRootView;

    private Context mContext;

    private CompositeDisposable mDisposables;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This is the only place mContext is set, so getMContext returns null before onAttach.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateRootView(inflater, container);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearDisposables();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    protected void inflateRootView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), container, false);
    }

    public abstract int getLayoutId();

    protected void initViews() {

    }

    protected void showLoading() {
        getLoadingDialog().showDialog();
    }

    protected final Context getMContext() {
        return mContext;
    }

    /**
     * 清空Disposables
     */
    private void clearDisposables() {
        if (mDisposables != null) {
            // Once disposed, the composite stays disposed, and RxJava disposes anything added to
            // it later at once.
            mDisposables.dispose();
        }
    }

    /**
     * 增加Disposable
     */
    public final void addDisposable(Disposable mDisposable) {
        // The composite is created on first use, so a fragment that never subscribes allocates
        // none.
        if (mDisposables == null) {
            mDisposables = new CompositeDisposable();
        }
        if (mDisposables != null) {
            mDisposables.add(mDisposable);
        }
    }

    protected void hideLoading() {
        // Calling this before showLoading still builds the dialog on first access.
        getLoadingDialog().cancel();
    }

    protected final void navigateTo(Class<?> clz, @Nullable Bundle bundle) {
        Intent intent = new Intent(getContext(), clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    private HashMap viewCache;

    protected final void setMRootView(View view) {
        mRootView = view;
    }

    /**
     * Kotlin's lazy in its default synchronized mode runs the initializer once per fragment
     * instance.
     */
    private final Lazy loadingDialog = LazyKt.lazy(new LoadingDialogInitializer());

    /**
     * Creates the loading dialog for the hosting activity on first use.
     */
    private final class LoadingDialogInitializer extends Lambda<ActivityPresenter> implements Function0<ActivityPresenter> {
        LoadingDialogInitializer() {
            super(0);
        }

        @Override
        public final ActivityPresenter invoke() {
            // getActivity is null while the fragment is detached, so the first dialog access must
            // happen while it is attached.
            FragmentActivity activity = getActivity();
            return new ActivityPresenter(activity);
        }
    }

    private final ActivityPresenter getLoadingDialog() {
        return (ActivityPresenter) this.loadingDialog.getValue();
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}

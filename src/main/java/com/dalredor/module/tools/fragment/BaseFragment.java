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

import com.dalredor.module.ui.dialog.ActivityPresenter;

import e.a.u.a;
import e.a.u.b_2;

import f.c0.d.k_2;
import f.f_2;
import f.h_2;

import java.util.HashMap;

/**
 * Base fragment that inflates getLayoutId(), holds the attached context and disposes all added
 * subscriptions in onDestroy.
 */
public abstract class BaseFragment extends Fragment {

    protected View mRootView;

    private Context mContext;

    private a mDisposables;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses override inflateRootView and must leave mRootView set, otherwise onCreateView
        // returns null.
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
        mRootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), container, false);
    }

    public abstract int getLayoutId();

    protected void initViews() {

    }

    /**
     * The first call creates the dialog for the hosting activity, so it must run while attached.
     */
    protected void showLoading() {
        getLoadingDialog().show();
    }

    protected final Context getMContext() {
        return mContext;
    }

    /**
     * 清空Disposables
     */
    private void clearDisposables() {
        if (mDisposables != null) {
            mDisposables.d();
        }
    }

    /**
     * 增加Disposable
     */
    public final void addDisposable(b_2 mDisposable) {
        // The container is created lazily on the first add; subscriptions added after onDestroy go
        // into a new container that is not cleared again.
        if (mDisposables == null) {
            mDisposables = new a();
        }
        if (mDisposables != null) {
            mDisposables.c(mDisposable);
        }
    }

    protected void hideLoading() {
        getLoadingDialog().dismiss();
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
     * Created once, on first getValue, so fragments that never show loading never build the
     * dialog.
     */
    private final f_2 loadingDialog = h_2.b(new LoadingDialogInitializer());

    /**
     * Creates the loading dialog for the hosting activity on first use.
     */
    private final class LoadingDialogInitializer extends k_2<ActivityPresenter> implements f.c0.c.a<ActivityPresenter> {
        LoadingDialogInitializer() {
            super(0);
        }

        @Override
        public final ActivityPresenter invoke() {
            // getActivity is null while detached, and that null would then be passed to the
            // dialog.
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

/*
 * Defers a fragment's loadData until it is actually shown, tracked by three flags: the view exists
 * (set in onActivityCreated), the user-visible hint is true, and data has been loaded. Two paths
 * feed the same decision: the hint path (onActivityCreated, setUserVisibleHint) through
 * lazyLoadByHint, and the show path (onHiddenChanged) through lazyLoad. Each path loads once and
 * then cascades to child LazyLoadFragments, while blocked or repeated attempts call cancelLoad
 * instead.
 */
package com.dalredor.module.tools.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.List;

/**
 * 懒加载的Fragment
 */
public abstract class LazyLoadFragment extends BaseFragment {
    private boolean isViewCreated = false;
    private boolean isUserVisible = false;
    private boolean isDataLoaded = false;

    /**
     * 通知Fragment的子Fragment进行数据加载。
     */
    private void notifyChildrenShown() {

        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList.isEmpty()) {
            return;
        }
        for (Fragment fragment : fragmentList) {
            // Children are chosen here by their show state, while notifyChildrenHint picks them by
            // their own visible hint.
            if (fragment instanceof LazyLoadFragment &&
                    !fragment.isHidden()) {
                ((LazyLoadFragment) fragment).lazyLoad();
            }
        }
    }

    /**
     * 通知Fragment的子Fragment进行数据加载。
     */
    private void notifyChildrenHint() {
        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList.isEmpty()) {
            return;
        }
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof LazyLoadFragment &&
                    ((LazyLoadFragment) fragment).isUserVisible) {
                ((LazyLoadFragment) fragment).lazyLoadByHint();
            }
        }
    }

    /**
     * 判断其父Fragment是否已经隐藏
     */
    private boolean isParentHidden() {
        Fragment fragment = getParentFragment();

        // A parent of any type counts as hidden only while it is hidden.
        return fragment != null && fragment.isHidden();
    }

    /**
     * 判断其父Fragment是否可见
     */
    private boolean isParentVisible() {
        Fragment fragment = getParentFragment();
        // A parent that is not a LazyLoadFragment counts as not visible, so children of plain
        // fragments never load through the hint path.
        return fragment == null || (fragment instanceof LazyLoadFragment && ((LazyLoadFragment) fragment).isUserVisible);
    }

    /**
     * 若这个Fragment的父Fragment已经隐藏，则不加载数据。
     */
    public final void lazyLoad() {
        // The show path checks only whether the parent is hidden, not whether the view exists or
        // the hint is set.
        if (isParentHidden()) {
            cancelLoad();
            return;
        }

        // Since shouldForceLoad always returns false, loadData runs once per fragment until
        // onDestroy clears isDataLoaded.
        if (shouldForceLoad() || !isDataLoaded) {
            loadData();
            isDataLoaded = true;
            notifyChildrenShown();
        } else {
            cancelLoad();
        }

    }

    /**
     * 判断是否需要强制加载
     *
     * @return true: 强制加载，false: 不强制加载。
     */
    protected final boolean shouldForceLoad() {
        // Being final, this cannot be overridden, so no subclass can force a reload.
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        lazyLoadByHint();
    }

    @Override
    public void onDestroy() {
        // The flags are cleared so that, if this instance is attached again, it loads again.
        this.isViewCreated = false;
        this.isUserVisible = false;
        this.isDataLoaded = false;
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            lazyLoad();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause cancels loading, and isDataLoaded stays true, so later hint or show
        // callbacks do not call loadData again.
        cancelLoad();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isUserVisible = isVisibleToUser;
        lazyLoadByHint();
    }

    public final void lazyLoadByHint() {
        // For example, a true hint that arrives before the view exists only records the flag and
        // cancels; onActivityCreated then sets isViewCreated, and the same check passes.
        if (isViewCreated && isUserVisible && isParentVisible()) {
            if (shouldForceLoad() || !isDataLoaded) {
                loadData();
                isDataLoaded = true;
                notifyChildrenHint();
            } else {
                cancelLoad();
            }
        } else {
            cancelLoad();
        }
    }

    protected abstract void loadData();

    /**
     * 停止/取消加载数据
     */
    protected abstract void cancelLoad();
    private HashMap viewCache;

    @Override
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

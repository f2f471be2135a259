/*
 * Applies the same lazy-visibility logic as LazyLoadFragment, but instead of loadData and
 * cancelLoad it drives the view model returned by getViewModel. resumeModel marks the model
 * user-visible and calls its lazyLoad, while pauseModel marks it invisible and calls onInvisible.
 * Because resumeModel runs on the first showing and on later ones alike, isDataLoaded only decides
 * whether child fragments are notified. Hiding, pausing and a false hint pause the model, and a
 * true hint or showing resumes it.
 */
package com.dalredor.module.tools.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalredor.module.tools.base.view.viewmodel.LazyLoadViewModel;

import java.util.HashMap;
import java.util.List;

public abstract class LazyLoadWithModelAndBindingFragment<V extends ViewDataBinding, VM extends LazyLoadViewModel>
        extends BaseModelAndBindingFragment<V, VM> {

    private boolean isViewCreated = false;
    private boolean isUserVisible = false;
    private boolean isDataLoaded = false;

    private void notifyChildrenShown() {
        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList.isEmpty()) {
            return;
        }
        for (Fragment fragment : fragmentList) {
            // Only children that are LazyLoadWithModelAndBindingFragment instances are reached;
            // LazyLoadFragment children are skipped.
            if (fragment instanceof LazyLoadWithModelAndBindingFragment &&
                    !fragment.isHidden()) {
                ((LazyLoadWithModelAndBindingFragment) fragment).lazyLoad();
            }
        }
    }


    private void notifyChildrenHint() {
        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList.isEmpty()) {
            return;
        }
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof LazyLoadWithModelAndBindingFragment &&
                    ((LazyLoadWithModelAndBindingFragment) fragment).isUserVisible) {
                ((LazyLoadWithModelAndBindingFragment) fragment).lazyLoadByHint();
            }
        }
    }

    private boolean isParentHidden() {
        Fragment fragment = getParentFragment();
        // As in LazyLoadFragment, a parent of any type counts as hidden only while it is hidden.
        return fragment != null && fragment.isHidden();
    }

    private boolean isParentVisible() {
        Fragment fragment = getParentFragment();
        // Here too, a parent of another class counts as not visible, which blocks the hint path
        // for its children.
        return fragment == null || (fragment instanceof LazyLoadWithModelAndBindingFragment && ((LazyLoadWithModelAndBindingFragment) fragment).isUserVisible);
    }

    private void pauseModel() {
        VM viewModel = getViewModel();
        // Each getViewModel result is null-checked, so pausing does nothing when there is no
        // model.
        if (viewModel != null) {
            viewModel.setUserVisible(false);
        }
        VM viewModel2 = getViewModel();
        if (viewModel2 != null) {
            viewModel2.onInvisible();
        }

    }

    /**
     * This is protected, so subclasses may call it directly; it sets the model visible before
     * calling the model's lazyLoad.
     */
    protected void resumeModel() {
        VM viewModel = getViewModel();
        if (viewModel != null) {
            viewModel.setUserVisible(true);
        }
        VM viewModel2 = getViewModel();
        if (viewModel2 != null) {
            viewModel2.lazyLoad();
        }
    }

    public final void lazyLoadByHint() {
        // Unlike LazyLoadFragment, a blocked load does nothing here and a repeated one resumes the
        // model; pausing happens only through the hide, pause and hint callbacks.
        if (isViewCreated && isUserVisible && isParentVisible()) {
            if (shouldForceLoad() || !isDataLoaded) {
                resumeModel();
                isDataLoaded = true;
                notifyChildrenHint();
            } else {
                resumeModel();
            }
        }
    }

    public final void lazyLoad() {
        if (isParentHidden()) {
            // A hidden parent blocks the show path without pausing the model.
            return;
        }

        // After the first load, showing the fragment again resumes the model without notifying
        // the children, so after a pause the model is visible and loads again.
        if (shouldForceLoad() || !isDataLoaded) {
            resumeModel();
            isDataLoaded = true;
            notifyChildrenShown();
        } else {
            resumeModel();
        }
    }

    protected final boolean shouldForceLoad() {
        // This always returns false and is final, so the first branches below differ from the else
        // branches only in notifying children.
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // For example, a true hint that arrived earlier is applied here, so the first resumeModel
        // runs as soon as the activity is created.
        isViewCreated = true;
        lazyLoadByHint();
    }

    @Override
    public void onDestroy() {
        // The flags are cleared so that, if this instance is attached again, it resumes the model
        // and notifies children as if new.
        isViewCreated = false;
        isUserVisible = false;
        isDataLoaded = false;
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding pauses the model, and showing loads it, or resumes it once data has been loaded.
        if (!hidden) {
            lazyLoad();
        } else {
            pauseModel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every onPause pauses the model, which is resumed only by a later true hint or by showing
        // the fragment again.
        pauseModel();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
        // This runs before the pause check: a true hint resumes the model, while a false one fails
        // the load condition and falls through to pauseModel.
        lazyLoadByHint();
        if (!isVisibleToUser) {
            pauseModel();
        }
    }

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

package com.dalredor.module.tools.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.util.HashMap;

/**
 * Fragment whose root view comes from a data binding of getLayoutId() instead of a plain inflate.
 */
public abstract class BaseBindingFragment<V extends ViewDataBinding> extends BaseFragment {

    public V binding;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // binding is only assigned once a view has been created, so it stays null if
        // onCreateView never ran.
        if (binding != null) {
            binding.unbind();
        }
    }

    @Override
    protected void inflateRootView(LayoutInflater inflater, ViewGroup container) {
        initBinding(inflater, container);
    }

    public final V getBinding() {
        return binding;
    }

    /**
     * The binding is tied to the view's lifecycle so LiveData in the layout stops updating
     * when it stops and lets the view go when it is destroyed; the root is stored so onCreateView
     * returns it.
     */
    protected void initBinding(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        setMRootView(binding.getRoot());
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

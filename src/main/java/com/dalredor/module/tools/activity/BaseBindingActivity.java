/*
 * Activity base that inflates its layout through data binding instead of a plain setContentView,
 * keeps the binding for subclasses, and unbinds it after the base teardown has run.
 */
package com.dalredor.module.tools.activity;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class BaseBindingActivity<V extends ViewDataBinding> extends BaseActivity{

    protected V binding;

    @Override
    protected void initContent() {
        initBinding();
    }

    /**
     * 绑定Context中的binding
     */
    protected void initBinding(){
        initImmersionBar();
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        // Lets LiveData referenced in the layout follow this activity's lifecycle.
        binding.setLifecycleOwner(this);
    }

    /**
     * 获取Context中的binding
     */
    protected final V getBinding(){
        return binding;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.unbind();
    }
}

/*
 * Attaches a ViewModel to a data-binding fragment and turns the ViewModel's events into UI
 * actions. After the parent's initBinding has built the binding, initViewModel takes the instance
 * from provideViewModel, or creates one from the second type argument. It then binds that instance
 * to the layout variable given by getVariableId and registers it as an observer of the fragment
 * lifecycle. observeEvents then maps loading, navigation, finish and refresh events to the
 * fragment's own methods. The lifecycle observer is removed again in onDestroy.
 */
package com.dalredor.module.tools.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dalredor.module.tools.base.view.viewmodel.BaseViewModel
import com.dalredor.module.tools.base.view.viewmodel.BaseViewModel.ExtraKeys
import java.lang.reflect.ParameterizedType

/**
 * 基于BaseViewModel实现的MVVM, ViewModel要本页面的观察者,且关联了View,即页面声明周期发生的事情ViewModel要想知道,所以使 LifecycleObserver
 */
abstract class BaseModelAndBindingFragment<V : ViewDataBinding, VM : BaseViewModel> : BaseBindingFragment<V>() {

    /**
     * Null until initViewModel runs, and it stays null if the created instance is not a VM, so
     * every use goes through a safe call.
     */
    var viewModel: VM? = null
        private set

    /**
     * 缓存view的集合
     */
    private var cache: HashMap<*, *>? = null


    /**
     * 关联ViewModel用的适配器id
     */
    private var bindingVariableId: Int = -1

    override fun onDestroy() {
        super.onDestroy()
        viewModel?.let { lifecycle.removeObserver(it) }
    }

    override fun initBinding(inflater: LayoutInflater, container: ViewGroup?) {
        // super must run first because setVariable below needs the binding it creates, and
        // observeEvents needs the viewModel that initViewModel sets.
        super.initBinding(inflater, container)
        initViewModel()
        observeEvents()
    }

    protected open fun initViewModel() {
        bindingVariableId = getVariableId()
        viewModel = provideViewModel()
        if (viewModel == null) {
            val type = javaClass.genericSuperclass
            // Reads the type arguments of the direct superclass, where index 1 is VM and index 0
            // is V. A subclass whose direct parent is not parameterized falls back to
            // BaseViewModel.
            val modelClass = if (type is ParameterizedType) type.actualTypeArguments[1] as Class<VM> else BaseViewModel::class.java as Class<VM>
            viewModel = createViewModel(this, modelClass) as? VM
        }
        // getVariableId must return the generated BR id of the layout variable; with a wrong id the
        // ViewModel is not attached to the layout.
        binding.setVariable(bindingVariableId, viewModel)
        this@BaseModelAndBindingFragment.viewModel?.let {
            lifecycle.addObserver(it)
        }
    }

    protected fun <T : ViewModel> createViewModel(fragment: Fragment, modelClass: Class<T>): T {
        // NewInstanceFactory builds the class through its no-argument constructor. The instance
        // lives in this fragment's ViewModelStore, so a second call with the same class returns
        // the same object.
        return ViewModelProvider(fragment, ViewModelProvider.NewInstanceFactory()).get(modelClass)
    }

    abstract fun getVariableId(): Int

    open fun provideViewModel(): VM? = null
    protected open fun observeEvents() {
        viewModel?.loadingEvent?.observe(this, Observer<Boolean> {
            if (it) {
                showLoading()
            } else {
                hideLoading()
            }
        })

        viewModel?.dataEvent?.observe(this, Observer<HashMap<String, Any>> {
            // The map must carry a Class under classKey, because a missing entry fails this
            // non-null cast. The Bundle under bundleKey may be absent, and null is then passed on.
            val aClass = it[ExtraKeys.instance.classKey] as Class<*>
            val bundle = it[ExtraKeys.instance.bundleKey] as? Bundle
            navigateTo(aClass, bundle)
        })

        viewModel?.finishEvent?.observe(this, Observer<Unit?> {
            activity?.finish()
        })

        viewModel?.refreshEvent?.observe(this, Observer<Unit> {
            (activity as? ComponentActivity)?.onBackPressed()
        })
    }

    override fun clearViewCache() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}

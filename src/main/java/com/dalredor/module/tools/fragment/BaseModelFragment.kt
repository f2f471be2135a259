/*
 * Gives a fragment without data binding a ViewModel and reacts to its events. Once the parent has
 * inflated the root view in inflateRootView, initViewModel takes the instance from
 * provideViewModel or builds one from the class's only type argument, then adds it as a lifecycle
 * observer. observeEvents subscribes with the fragment itself as owner, mapping loading,
 * navigation, finish and refresh events to fragment and activity calls. onDestroy removes the
 * lifecycle observer.
 */
package com.dalredor.module.tools.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.ComponentActivity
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
abstract class BaseModelFragment<VM : BaseViewModel> : BaseFragment() {

    var viewModel: VM? = null
        private set

    /**
     * 缓存view的集合
     */
    private var cache: HashMap<*, *>? = null


    override fun onDestroy() {
        super.onDestroy()
        viewModel?.let { lifecycle.removeObserver(it) }
    }

    override fun inflateRootView(inflater: LayoutInflater, container: ViewGroup?) {
        super.inflateRootView(inflater, container)
        // initViewModel must come before observeEvents, since every subscription is made through
        // viewModel and is skipped while it is null.
        initViewModel()
        observeEvents()
    }

    protected open fun initViewModel() {
        viewModel = provideViewModel()
        if (viewModel == null) {
            val type = javaClass.genericSuperclass
            // Index 0 is VM here because VM is the only type parameter. An unparameterized direct
            // superclass makes this fall back to BaseViewModel.
            val modelClass = if (type is ParameterizedType) type.actualTypeArguments[0] as Class<VM> else BaseViewModel::class.java as Class<VM>
            viewModel = createViewModel(this, modelClass) as? VM
        }
        this@BaseModelFragment.viewModel?.let {
            lifecycle.addObserver(it)
        }
    }

    protected fun <T : ViewModel> createViewModel(fragment: Fragment, modelClass: Class<T>): T {
        return ViewModelProvider(fragment, ViewModelProvider.NewInstanceFactory()).get(modelClass)
    }

    /**
     * Returning a non-null instance here skips both the reflection and the ViewModelProvider
     * lookup.
     */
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
            val aClass = it[ExtraKeys.instance.classKey] as Class<*>
            val bundle = it[ExtraKeys.instance.bundleKey] as? Bundle
            navigateTo(aClass, bundle)
        })

        viewModel?.finishEvent?.observe(this, Observer<Unit?> {
            // activity is null once the fragment is detached, and the event then does nothing.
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

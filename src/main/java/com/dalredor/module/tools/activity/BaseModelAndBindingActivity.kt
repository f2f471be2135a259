/*
 * Extends a data-binding activity so that one layout variable is bound to a view model of type VM,
 * whose events then drive navigation, results and finishing. In initBinding the view model comes
 * from provideViewModel or is created from the second type argument. It is then set on binding
 * under getVariableId, registered as a lifecycle observer and observed. onDestroy unregisters it.
 */
package com.dalredor.module.tools.activity

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dalredor.module.tools.base.view.viewmodel.BaseViewModel
import java.lang.reflect.ParameterizedType

abstract class BaseModelAndBindingActivity<V : ViewDataBinding, VM : BaseViewModel> : BaseBindingActivity<V>() {
    private var viewModel: VM? = null

    private fun initViewModel() {
        viewModel = provideViewModel()
        if (viewModel == null) {
            // Fall back to the view model type argument declared by the subclass
            val superType = javaClass.genericSuperclass
            val modelClass: Class<out ViewModel> = if (superType is ParameterizedType) {
                // Index 1 is used because index 0 is the binding type: for
                // BaseModelAndBindingActivity<ActivityMainBinding, MainViewModel>, this yields
                // MainViewModel.
                superType.actualTypeArguments[1] as Class<out ViewModel>
            } else {
                BaseViewModel::class.java
            }
            viewModel = createViewModel(this, modelClass) as? VM
        }
        // Runs even when viewModel is null, in which case the layout variable is set to null.
        binding.setVariable(getVariableId(), viewModel)
        viewModel?.also {
            lifecycle.addObserver(it)
        }
    }

    /**
     * Id of the layout variable that receives the view model in initViewModel; it must name a
     * variable of this binding's layout.
     */
    abstract fun getVariableId(): Int


    @SuppressLint("RestrictedApi")
    private fun <T : ViewModel> createViewModel(activity: FragmentActivity, c: Class<T>): T {
        return ViewModelProvider(
                activity,
                ViewModelProvider.NewInstanceFactory()
        ).get(c)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel?.also {
            // Pairs with the addObserver call in initViewModel.
            lifecycle.removeObserver(it)
        }
    }

    override fun initBinding() {
        super.initBinding()
        // super.initBinding runs first, so the parent's binding setup is in place before
        // initViewModel calls setVariable on binding.
        initViewModel()
        observeViewModelEvents()
    }

    /**
     * 关联viewModel
     */
    protected open fun provideViewModel(): VM? {
        return null
    }

    /**
     * observe
     */
    open fun observeViewModelEvents() {
        viewModel?.loadingEvent?.observe(this, androidx.lifecycle.Observer<Boolean> {
            if (it) {
                resumePresenter()
            } else {
                releasePresenter()
            }
        })
        viewModel?.dataEvent?.observe(this, androidx.lifecycle.Observer<HashMap<String, Any>> {
            val cls: Class<*> = it[BaseViewModel.ExtraKeys.instance.classKey] as Class<*>
            val data = it[BaseViewModel.ExtraKeys.instance.bundleKey] as? Bundle
            startActivityWithBundle(cls, data)
        })
        viewModel?.resultEvent?.observe(this, androidx.lifecycle.Observer<HashMap<String, Any>> {
            val cls: Class<*> = it[BaseViewModel.ExtraKeys.instance.classKey] as Class<*>
            val data = it[BaseViewModel.ExtraKeys.instance.bundleKey] as? Bundle
            val requestCode = it[BaseViewModel.ExtraKeys.instance.requestCodeKey] as? Int
            // A missing or non-Int value under requestCodeKey makes !! throw here.
            startActivityForResultWithBundle(cls, data, requestCode!!)
        })
        viewModel?.finishEvent?.observe(this, androidx.lifecycle.Observer<Unit> {
            finish()
        })
        viewModel?.errorCodeEvent?.observe(this, androidx.lifecycle.Observer<Int> {
            setResult(requestCode)
            finish()
        })
        viewModel?.refreshEvent?.observe(this, androidx.lifecycle.Observer<Unit> {
            // A refresh event is handled the same way as a back press.
            onBackPressed()
        })
    }

}

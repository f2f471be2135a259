/*
 * Shows each string the observed LiveData emits as a toast, through one shared instance in the
 * companion object.
 */
package com.dalredor.pedigree.page.account

import androidx.lifecycle.Observer

import com.dalredor.module.views.widget.ToastUtil

internal class ErrorToastObserver : Observer<String> {
    override fun onChanged(t: String?) {
        ToastUtil.show(t!!)
    }

    companion object {
        val instance = ErrorToastObserver()
    }
}

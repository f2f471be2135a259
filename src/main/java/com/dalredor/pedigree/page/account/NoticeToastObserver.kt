/*
 * Shows every emitted string as a toast; the companion object holds one shared instance for
 * observers to reuse.
 */
package com.dalredor.pedigree.page.account

import androidx.lifecycle.Observer

import com.dalredor.module.views.widget.ToastUtil

internal class NoticeToastObserver : Observer<String> {
    override fun onChanged(t: String) {
        ToastUtil.show(t)
    }

    companion object {
        val instance = NoticeToastObserver()
    }
}

/*
 * Every entry point ends in show(String), which posts a short toast to the main looper over the
 * application context; the other methods only forward to it. Nothing is shown while no application
 * instance exists.
 */
package com.dalredor.module.views.widget

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.dalredor.module.tools.application.BaseApplication

/**
 * Short toasts over the application context; callers on any thread are moved to the main thread.
 */
object ToastUtil {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun show(message: String?) {
        val context = BaseApplication.instance ?: return
        // A null message shows an empty toast instead of being skipped.
        mainHandler.post { Toast.makeText(context, message ?: "", Toast.LENGTH_SHORT).show() }
    }

    @JvmStatic
    fun show(@StringRes resId: Int) {
        val context = BaseApplication.instance ?: return
        show(context.getString(resId))
    }

    @JvmStatic
    fun showText(message: String?) = show(message)

    fun showTextRes(@StringRes resId: Int) = show(resId)

    @JvmStatic
    fun showError(message: String?) = show(message)

    @JvmStatic
    fun showProgress(message: String?) = show(message)
}

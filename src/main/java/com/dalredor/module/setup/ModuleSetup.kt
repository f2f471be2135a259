package com.dalredor.module.setup

import android.app.Application
import com.blankj.utilcode.util.LogUtils
import io.reactivex.plugins.RxJavaPlugins

/**
 * Module-wide setup at start: an error that reaches RxJava after its subscriber was disposed
 * (a request still running when its page closed) is logged instead of ending the process.
 */
object ModuleSetup {
    fun init(application: Application) {
        RxJavaPlugins.setErrorHandler { LogUtils.e(application.packageName, it) }
    }
}

/*
 * Holds the Application given to init and hands out its Context and Resources from anywhere in the
 * app without passing a Context around.
 */
package com.dalredor.module.tools.utils

import android.app.Application
import android.content.Context
import android.content.res.Resources

object ResUtils {

    private var application: Application? = null

    /**
     * 获取上下文
     */
    val context: Context
        get() = if (application == null) {
            // Reading context, resources or getStringArray before init has stored an Application
            // throws here, so init must run first.
            throw NullPointerException("请先在全局Application中调用 ResUIUtils.init 初始化！")
        } else {
            application as Application
        }

    /**
     * 获取app资源
     */
    val resources: Resources
        get() = context.resources

    fun getStringArray(resId: Int): Array<String> {
        return resources.getStringArray(resId)
    }

    /**
     * 初始化
     */
    fun init(application: Application) {
        ResUtils.application = application
    }


}

package com.dalredor.module.tools.utils

import android.app.Application
import com.blankj.utilcode.util.Utils

/**
 * Sets up the utility library (UtilCode) that the module's tools build on.
 */
class ToolsManager private constructor() {

    fun init(application: Application) {
        Utils.init(application)
    }

    companion object {
        val instance: ToolsManager by lazy { ToolsManager() }
    }
}

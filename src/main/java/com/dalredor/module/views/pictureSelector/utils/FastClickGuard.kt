package com.dalredor.module.views.pictureSelector.utils

/**
 * Tells a second tap that follows the previous one too closely, so it can be ignored.
 */
object FastClickGuard {
    private var lastClickTime: Long = 0

    @JvmStatic
    fun isFastClick(): Boolean = isFastClickWithin(500L)

    @JvmStatic
    fun isFastClickWithin(intervalMillis: Long): Boolean {
        val now = System.currentTimeMillis()
        // Every call moves the time on, even a tap that is rejected. That one time is shared by
        // all callers.
        val fast = now - lastClickTime < intervalMillis
        lastClickTime = now
        return fast
    }
}

/*
 * Two stateless helpers, callable from Java as static methods: one plays a brief sideways wobble
 * on a view, the other tints a drawable.
 */
package com.dalredor.module.views.widget

import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Shakes a view sideways to point at a field that needs input, and tints drawables.
 */
object ShakeAnimator {

    @JvmStatic
    @JvmOverloads
    fun shake(view: View, cycles: Int = 3) {
        val animation = TranslateAnimation(0f, 10f, 0f, 0f)
        // CycleInterpolator runs a sine over the 10 px delta, so the view swings between −10 and
        // +10 px, three times by default.
        animation.interpolator = CycleInterpolator(cycles.toFloat())
        animation.duration = 500L
        view.startAnimation(animation)
    }

    @JvmStatic
    fun tint(drawable: Drawable?, color: Int) {
        if (drawable != null) {
            // mutate keeps the tint off other drawables sharing the same state.
            DrawableCompat.setTint(DrawableCompat.wrap(drawable).mutate(), color)
        }
    }
}

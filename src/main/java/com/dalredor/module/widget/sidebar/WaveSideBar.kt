/*
 * Draws the letters from setIndexData in equal rows, centered vertically. A touch's y is mapped to
 * the row under it, and the attached RecyclerView is scrolled so that row's position sits at the
 * top. Letters and positions pair by index, so positions needs at least as many entries as
 * letters. Only a LinearLayoutManager is scrolled.
 */
package com.dalredor.module.widget.sidebar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A column of index letters beside a list; touching a letter scrolls the list to its first row.
 */
class WaveSideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textAlign = Paint.Align.CENTER
        textSize = 12 * resources.displayMetrics.scaledDensity
    }
    private var recyclerView: RecyclerView? = null
    private var letters: List<String> = emptyList()
    private var positions: List<Int> = emptyList()
    private var listenEvent = true

    fun setRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    fun setIndexData(letters: List<String>, positions: List<Int>) {
        this.letters = letters
        this.positions = positions
        invalidate()
    }

    /** False leaves touches to the views below. */
    fun setIsListenEvent(listen: Boolean) {
        listenEvent = listen
    }

    private fun rowHeight(): Float = if (letters.isEmpty()) 0f else height.toFloat() / letters.size

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Rows are capped at 1.6 text sizes: with 24 px text the cap is 38.4 px, so 10 letters in
        // 400 px get 38.4 px rows and a top of 8 px.
        val row = minOf(rowHeight(), paint.textSize * 1.6f)
        val top = (height - row * letters.size) / 2
        letters.forEachIndexed { i, letter -> canvas.drawText(letter, width / 2f, top + row * (i + 0.75f), paint) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!listenEvent || letters.isEmpty()) return false
        val row = minOf(rowHeight(), paint.textSize * 1.6f)
        // Touches above or below the column clamp to the first or last letter.
        val index = ((event.y - (height - row * letters.size) / 2) / row).toInt().coerceIn(0, letters.size - 1)
        (recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(positions[index], 0)
        return true
    }
}

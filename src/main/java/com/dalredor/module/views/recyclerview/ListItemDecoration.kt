package com.dalredor.module.views.recyclerview

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A gap after each row of a list: below it for orientation 0 (vertical), to its right otherwise. */
class ListItemDecoration(context: Context, private val orientation: Int) : RecyclerView.ItemDecoration() {
    private var gap = 0

    fun setGap(gap: Int) {
        this.gap = gap
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every item gets the gap, the last one included. The gap stays 0 until setGap is called.
        if (orientation == 0) outRect.set(0, 0, 0, gap) else outRect.set(0, 0, gap, 0)
    }
}

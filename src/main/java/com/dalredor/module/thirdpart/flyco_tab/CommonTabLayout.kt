package com.dalredor.module.thirdpart.flyco_tab

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalredor.module.thirdpart.flyco_tab.listener.CustomTabEntity
import com.dalredor.module.thirdpart.flyco_tab.listener.OnTabSelectListener

/**
 * A bottom tab bar: one icon and title per tab, the current one in its selected icon and colour.
 */
class CommonTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val tabs = ArrayList<CustomTabEntity>()
    private var listener: OnTabSelectListener? = null
    var currentTab = 0
        set(value) {
            field = value
            updateTabs()
        }

    init {
        orientation = HORIZONTAL
    }

    fun setTabData(tabData: ArrayList<CustomTabEntity>) {
        tabs.clear()
        tabs.addAll(tabData)
        removeAllViews()
        for (i in tabs.indices) {
            val tab = LinearLayout(context)
            tab.orientation = VERTICAL
            tab.gravity = Gravity.CENTER
            val iconSize = (24 * resources.displayMetrics.density).toInt()
            tab.addView(ImageView(context), LayoutParams(iconSize, iconSize))
            tab.addView(TextView(context).apply { gravity = Gravity.CENTER; text = tabs[i].getTabTitle() })
            tab.setOnClickListener {
                if (currentTab == i) {
                    listener?.onTabReselect(i)
                } else {
                    currentTab = i
                    listener?.onTabSelect(i)
                }
            }
            addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        updateTabs()
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener) {
        this.listener = listener
    }

    private fun updateTabs() {
        for (i in 0 until childCount) {
            val tab = getChildAt(i) as LinearLayout
            val selected = i == currentTab
            (tab.getChildAt(0) as ImageView).setImageResource(
                if (selected) tabs[i].getTabSelectedIcon() else tabs[i].getTabUnselectedIcon())
            (tab.getChildAt(1) as TextView).setTextColor(if (selected) SELECTED_COLOR else UNSELECTED_COLOR)
        }
    }

    private companion object {
        val SELECTED_COLOR = Color.parseColor("#4A7BE0")
        val UNSELECTED_COLOR = Color.parseColor("#8A8A8A")
    }
}

package com.dalredor.module.thirdpart.flyco_tab.listener

interface OnTabSelectListener {
    fun onTabSelect(position: Int)
    fun onTabReselect(position: Int)
}

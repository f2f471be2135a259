package com.dalredor.module.thirdpart.flyco_tab.listener

/** One tab of CommonTabLayout: its title and its icons when selected and not. */
interface CustomTabEntity {
    fun getTabTitle(): String
    fun getTabSelectedIcon(): Int
    fun getTabUnselectedIcon(): Int
}

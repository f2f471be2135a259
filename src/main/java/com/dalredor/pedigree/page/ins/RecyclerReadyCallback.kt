/*
 * Runnable posted to the picture grid by initViews; it only logs.
 */
package com.dalredor.pedigree.page.ins

import com.blankj.utilcode.util.LogUtils

object RecyclerReadyCallback: Runnable {
    override fun run() {
        LogUtils.i("mPictureRecycler 初始化结束")
    }
}

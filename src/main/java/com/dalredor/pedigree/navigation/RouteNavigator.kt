/*
 * Wraps ARouter paths for the main, member detail and web view pages, passing the id or URL as an
 * extra. It also shows the relative-friend fragment inside the main page and reuses an instance
 * already registered under the tag.
 */
package com.dalredor.pedigree.navigation

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.FragmentUtils
import com.dalredor.pedigree.page.PageMainAt

/**
 * 路由导航器
 * 页面跳转逻辑
 */
object RouteNavigator {

    /**
     * 跳转到主界面
     */
    fun navigateToMain() {
        ARouter.getInstance().build("/pedigree/main").navigation()
    }

    /**
     * 跳转到成员详情界面
     * @param memberId 成员ID
     */
    fun navigateToMemberDetail(memberId: Long) {
        // The target page must read the id under the key member_id.
        ARouter.getInstance().build("/pedigree/member_detail")
            .withLong("member_id", memberId)
            .navigation()
    }

    /**
     * 打开WebView
     * @param url 网页URL
     */
    fun openWebView(url: String) {
        ARouter.getInstance().build("/pedigree/webviews")
            .withString("url", url)
            .navigation()
    }

    /**
     * 显示亲友fragment，已存在时复用
     * @param mainActivity MainActivity实例
     * @param fragmentTag 要显示的Fragment标签
     */
    fun showRelativeFriendFragment(mainActivity: PageMainAt, fragmentTag: String) {
        // The lookup by tag makes repeated calls reuse one instance instead of adding another.
        val fragmentFixed =
            FragmentUtils.findFragment(
                mainActivity.supportFragmentManager,
                fragmentTag
            )
        var targetFragment = if (fragmentFixed != null) {
            fragmentFixed
        } else {
            // For a fragment route navigation() returns an instance; the cast throws if it returns
            // null or a non-Fragment.
            val fragment = ARouter.getInstance().build("/user/relative_friend").navigation()
            fragment as Fragment
        }
        // The tag is passed so the next lookup finds this fragment.
        mainActivity.switchFragment(targetFragment, true, fragmentTag)
    }
}

/*
 * Hosts three bottom tabs whose fragments are created once through ARouter routes and cached, and
 * shows other pages over them in one container. switchFragment treats a fragment listed in
 * fragmentList as a tab: it clears backStack and unwinds the manager stack. Any other fragment is
 * pushed onto backStack. popFragment undoes one push, and falls back to the last tab once the
 * stack is empty. A back press goes to the current fragment and popFragment first, then needs a
 * second press within 2 seconds to exit. A soft-keyboard listener hides the tab bar while the
 * keyboard is up.
 */
package com.dalredor.pedigree.page

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.dalredor.module.thirdpart.flyco_tab.CommonTabLayout
import com.dalredor.module.thirdpart.flyco_tab.TabEntity
import com.dalredor.module.thirdpart.flyco_tab.listener.CustomTabEntity
import com.dalredor.module.thirdpart.flyco_tab.listener.OnTabSelectListener
import com.dalredor.module.tools.application.ActivityUtil
import com.dalredor.module.tools.utils.ResUtils
import com.dalredor.module.views.widget.ToastUtil
import com.dalredor.pedigree.R
import com.dalredor.pedigree.core.AppState
import com.dalredor.pedigree.viewModel.EmptyVM
import java.lang.ref.WeakReference

@Route(path = "/pedigree/main")
class PageMainAt : BaseAt<EmptyVM>() {
    /**
     * The fragment now visible in the container. It is hidden before the next switch, and
     * popFragment and onBackPressed read it.
     */
    private var currentFragment: Fragment? = null
    /**
     * Assigned only when switchFragment shows a tab. initView's first selectTab(0) sets it before
     * any pop can read it.
     */
    private lateinit var lastTabFragment: Fragment

    //Fragment Stack
    private val backStack: MutableList<Fragment> = ArrayList()

    private var currentTabIndex: Int = 0

    /**
     * initTabItems loops over these titles and indexes both icon arrays with the same index. The
     * arrays hold three entries each, so the array needs no more than three titles.
     */
    private val tabTitles: Array<String> = ResUtils.getStringArray(R.array.pedigree_tab)

    //Fragment
    private val fragmentList: MutableList<Fragment> = arrayListOf()

    private var homeFragment: Fragment? = null
    private var pedigreeFragment: Fragment? = null
    private var myFragment: Fragment? = null

    private val tabItems = ArrayList<CustomTabEntity>()
    private val iconNormal = intArrayOf(
        R.drawable.tab_home,
        R.drawable.tab_family,
        R.drawable.tab_me,
    )
    private val iconSelected = intArrayOf(
        R.drawable.tabh_home,
        R.drawable.tabh_family,
        R.drawable.tabh_me,
    )

    /**
     * Returns false when the current fragment is null or a tab. Otherwise it drops the top of
     * backStack, which the code expects to be non-empty here. If that instance is still lower in
     * the stack, it is only hidden. If not, the manager stack is popped. Example: backStack [A, B,
     * A] with A current: A is removed, A still sits at the bottom so it is hidden, then B is shown
     * and becomes current.
     */
    private fun popFragment(): Boolean {
        currentFragment?.also {
            if (fragmentList.indexOf(it) == -1) {
                val last = backStack.size - 1
                val lastFragment: Fragment = backStack[last]

                backStack.removeAt(last)
                if (backStack.contains(lastFragment)) {
                    FragmentUtils.hide(lastFragment)
                } else {
                    FragmentUtils.pop(supportFragmentManager)
                }

                if (backStack.size > 0) {
                    val frag = backStack.last()
                    FragmentUtils.show(frag)
                    currentFragment = frag
                } else {
                    // With nothing left pushed, the whole manager stack is unwound and the last
                    // tab is shown again.
                    FragmentUtils.popAll(supportFragmentManager)
                    FragmentUtils.show(lastTabFragment)
                    currentFragment = lastTabFragment
                }
                LogUtils.d("getFragmentsInStack - ${FragmentUtils.getFragmentsInStack(supportFragmentManager)}")
                return true
            }
        }

        return false
    }

    /**
     * Indexes 0 to 2 create their tab fragment once, cache it and record it in fragmentList. Any
     * other index sets no fragment and switches nothing. The tag "tab-" plus the class name lets
     * switchFragment find the cached instance again.
     */
    private fun selectTab(index: Int) {
        var toFragment: Fragment? = null

        if (index == 0) {
            if (null == homeFragment) {
                homeFragment =
                    ARouter.getInstance().build("/ins/list")
                        .navigation() as Fragment

                fragmentList.add(homeFragment!!)
            }

            setToolbarTitle("新动态")
            setToolbarTitle(getString(R.string.p_title_home))
            hideToolbarShadow()

            toFragment = homeFragment
        } else if (index == 1) {
            if (null == pedigreeFragment) {
                pedigreeFragment =
                    ARouter.getInstance().build("/pedigree/list")
                        .navigation() as Fragment

                fragmentList.add(pedigreeFragment!!)
            }

            setToolbarTitle(getString(R.string.p_title_pedigree))
            hideToolbarShadow()

            toFragment = pedigreeFragment
        } else if (index == 2) {
            if (null == myFragment) {
                // The uid is read only when this fragment is first created. Later selections reuse
                // the cached instance with that uid.
                myFragment =
                    ARouter.getInstance().build("/user/center")
                        .withLong("kbUserId", AppState.getInstance().uid)
                        .withLong("kbUserCenterTagTimestamp", 0)
                        .withBoolean("is_Stack_fragment", false)
                        .navigation() as Fragment

                fragmentList.add(myFragment!!)
            }

            setToolbarTitle(getString(R.string.p_title_my))
            refreshToolbar()

            toFragment = myFragment
        }

        // When the tab is already showing, only the toolbar calls above take effect. This is also
        // all a reselect does.
        if (null != toFragment && currentFragment != toFragment) {
            switchFragment(toFragment, false, "tab-${toFragment::class.java.simpleName}")
        }
    }

    /** 首页与家谱页的标题栏：无阴影，无设置按钮 */
    private fun hideToolbarShadow() {
        findCachedView(R.id.toolbar).elevation = 0f
        hideSettingButton()
    }

    /** 我的页的标题栏：带设置按钮 */
    fun refreshToolbar() {
        showSettingButton()
    }

    /** 首页动态显示时：首页标题、底部导航，无返回键 */
    fun onFeedVisible() {
        setToolbarTitle(getString(R.string.p_title_home))
        hideBackButton()
        showBottomNav()
    }

    /** 家谱列表显示时：家谱标题、底部导航，无返回键 */
    fun onPageShown() {
        setToolbarTitle(getString(R.string.p_title_pedigree))
        hideBackButton()
        showBottomNav()
    }

    /** 入栈的动态页显示时：带返回键 */
    fun onFeedPageShown() {
        showBackButton()
    }

    fun hideBottomNav() {
        findViewById<CommonTabLayout>(R.id.main_common_tab).visibility = View.GONE
    }

    fun showBottomNav() {
        findViewById<CommonTabLayout>(R.id.main_common_tab).visibility = View.VISIBLE
    }

    private fun initTabItems() {
        for (i in tabTitles.indices) {
            tabItems.add(
                TabEntity(
                    tabTitles[i],
                    iconSelected[i],
                    iconNormal[i]
                )
            )
        }
    }

    private fun setupTabLayout() {
        // Runs before the tab data is set, so the tab at currentTabIndex (0 at startup) is shown
        // first.
        selectTab(currentTabIndex)

        //设置标题
        findViewById<CommonTabLayout>(R.id.main_common_tab).setTabData(tabItems)

        //设置选择事件
        findViewById<CommonTabLayout>(R.id.main_common_tab).setOnTabSelectListener(object :
            OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                currentTabIndex = position
                selectTab(currentTabIndex)
            }

            override fun onTabReselect(position: Int) {
                currentTabIndex = position
                selectTab(currentTabIndex)
            }
        })
    }

    class DummyViewModel : ViewModel()

    fun clearViewModel(key: String) {
        LogUtils.d("清理没用的ViewModel - $key")
        val viewModel: DummyViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        )[key, DummyViewModel::class.java]
    }

    /**
     * When tag is empty, the class simple name is used. A fragment whose tag is already in the
     * manager is shown in place of toFragment, and toFragment is never added.
     */
    fun switchFragment(toFragment: Fragment, top: Boolean = false, tag: String = "") {
        val localTag = if (tag.isEmpty()) {
            toFragment::class.java.simpleName
        } else {
            tag
        }

        //如果 fragment 是一个 tab
        val indexOfTabFragment = fragmentList.indexOf(toFragment)
        // A tab switch drops every pushed page: the current fragment is forgotten if it is in the
        // manager stack, so it is popped rather than hidden, and backStack is emptied.
        if (indexOfTabFragment != -1) {
            lastTabFragment = toFragment

            //回退栈里所有的 fragment 解绑
            FragmentUtils.getFragmentsInStack(supportFragmentManager).also {
                it.forEach { fg ->
                    if (currentFragment == fg) {
                        currentFragment = null
                    }
                }
            }
            backStack.clear()
            FragmentUtils.popAll(supportFragmentManager)
        }

        if (null != currentFragment) {
            FragmentUtils.hide(currentFragment!!)
        }

        // A fragment found under the tag is shown again rather than added twice.
        val cached = FragmentUtils.findFragment(supportFragmentManager, localTag)
        if (null != cached) {
            FragmentUtils.show(cached)
            //不是 tab 的 fragment 加入回退栈
            if (indexOfTabFragment == -1) {
                backStack.add(cached)
            }
            currentFragment = cached
        } else {
            // The fragment is added visible. top is passed as FragmentUtils.add's add-to-stack
            // flag, which decides whether it enters the manager stack that pop and popAll unwind.
            FragmentUtils.add(
                supportFragmentManager, toFragment, R.id.pedigree_container, localTag,
                false, top
            )

            //不是 tab 的 fragment 加入回退栈
            if (indexOfTabFragment == -1) {
                backStack.add(toFragment)
            }
            currentFragment = toFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.p_pedigree_main
    }

    override fun initView() {
        super.initView()

        initTabItems()
        setupTabLayout()
        // At startup a tab is showing, so the back button starts hidden.
        findViewById<ImageView>(R.id.toolbar_back_btn).visibility = View.GONE

        //键盘监听，当触发弹出键盘消息的时候，隐藏掉tabLayout
        val keyboardListenerHolder = KeyboardListenerHolder(this)
        // The layout workaround is applied before the listener is registered, so keyboard height
        // changes are reported while the listener is active.
        KeyboardUtils.fixAndroidBug5497(this)
        val keyboardListener = keyboardListenerHolder.createKeyboardListener()
        KeyboardUtils.registerSoftInputChangedListener(this, keyboardListener)
    }

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always only shows the toast.
     */
    private var lastBackPressTime: Long = 0
    override fun onBackPressed() {
        val current: Fragment? = currentFragment
        // popFragment runs only when dispatchBackPress returns true for the current fragment. If
        // either call returns false, the press falls through to the exit check.
        if (null != current && FragmentUtils.dispatchBackPress(current) && popFragment()) {
            return
        }

        // Example: a press at t shows the toast. A press 1500 ms later exits, while a press 2500
        // ms later shows the toast again and resets the time.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil.show(R.string.two_back_exit)
            lastBackPressTime = System.currentTimeMillis()
            return
        }
        ActivityUtil.instance.finishAllActivity()
        ActivityUtil.instance.exitApp(this)
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the keyboard listener registered in initView.
        KeyboardUtils.unregisterSoftInputChangedListener(window)
    }

    //把权限回调分发给所有 fragment
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only fragments directly held by supportFragmentManager receive the result. Their child
        // fragments are not visited here.
        val fragments: List<Fragment> = supportFragmentManager.fragments
        if (fragments.size == 0) {
            return
        }

        for (fragment in fragments) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Holds the activity weakly, so the registered listener does not keep it reachable. The
     * context is cast to PageMainAt when a change arrives.
     */
    private class KeyboardListenerHolder(context: Context) {
        private val contextRef: WeakReference<Context> = WeakReference(context)

        //软键盘弹出时隐藏底部 tab，收起时显示
        fun createKeyboardListener(): KeyboardUtils.OnSoftInputChangedListener {
            return object : KeyboardUtils.OnSoftInputChangedListener {
                override fun onSoftInputChanged(height: Int) {
                    val activity: PageMainAt? = contextRef.get() as PageMainAt?
                    if (activity != null) {
                        val tabBarBody: CommonTabLayout = activity.findViewById(R.id.main_common_tab)
                        // A positive height is treated as the keyboard being open, and zero or
                        // less as closed.
                        if (height > 0) {
                            tabBarBody.visibility = View.GONE
                        } else {
                            tabBarBody.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }
}

package com.dalredor.pedigree.page.ins

import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.LogUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dalredor.pedigree.R
import com.dalredor.pedigree.core.AppState
import com.dalredor.pedigree.feature.inslist.InsListController.PageType
import com.dalredor.pedigree.page.PageMainAt
import com.dalredor.pedigree.viewModel.EmptyVM

/**
 * 来自用户中心列表数据
 */
@Route(path = "/feed/list/new")
class FeedListFromUCFg : FeedBaseFg<EmptyVM>(), FragmentUtils.OnBackClickListener {

    /**
     * 处理返回事件
     */
    override fun onBackClick(): Boolean {
        // Returning true reports the back press as handled to FragmentUtils' back dispatch, so
        // here it is only logged.
        LogUtils.i("收到返回事件")
        return true
    }

    override fun getListType(): PageType = PageType.MyInsDetailList

    /**
     * 是否显示媒体列表的item的index
     * 如果不是显示，为0
     */
    @JvmField
    @Autowired(name = "kdUFLMediaPosition")
    var mediaPosition: Int = 0

    override fun initViews() {
        super.initViews()
        // The `as` cast throws if this fragment is hosted by any activity other than PageMainAt.
        atObj = context as PageMainAt
        // Injection must run before the two keys below are built, since they read userId and
        // userCenterTagTimestamp; without it they would use the defaults (current uid and 0).
        ARouter.getInstance().inject(this)
        // For example, userId 42 and timestamp 1000 give "insDataVM_User_42_1000", so each user
        // center entry gets its own list view model.
        vmKey = "insDataVM_User_${userId}_${userCenterTagTimestamp}"
        userCenterFragmentTag = "UserCenter_$userId#$userCenterTagTimestamp"
        initRefreshListeners()
        initInsListManager(userId)
        addSoftInputListener()
        observeViewModel()
        // With no kdUFLMediaPosition argument, mediaPosition stays 0 and the list starts at the
        // top.
        insListManager.scrollToPosition(mediaPosition)
    }

    override fun observeEvents() {
        super.observeEvents()
        // Any startEvent from the fragment's own view model logs out through the activity.
        viewModel?.startEvent?.observe(this, Observer {
            atObj.logout()
        })

    }

    override fun onResume() {
        super.onResume()
        atObj.onFeedPageShown()
        bindToolbarClick()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbindToolbarClick()
        LogUtils.i("onDestroyView")
        insListManager.release()

        // Cleanup only happens when a user center timestamp was passed in. The shared view model
        // is cleared only once the matching user center fragment is gone from the activity, so a
        // still-present user center keeps its loaded data.
        if (userCenterTagTimestamp != 0L){
            val find = FragmentUtils.findFragment( atObj.supportFragmentManager, userCenterFragmentTag)
            if (find == null) {
                atObj.clearViewModel(vmKey)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // While hidden, the list stops taking client events, keyboard and toolbar callbacks and
        // playback. Showing the page again restores these and refreshes the visible rows.
        if (hidden) {
            insListManager.unregisterClient()
            removeSoftInputListener()
            unbindToolbarClick()
            insListManager.adapter?.stopPlayback(true, true)
        } else {
            LogUtils.d("页面显示了")
            addSoftInputListener()
            atObj.onFeedPageShown()
            bindToolbarClick()
            //数据刷新下
            insListManager.refreshVisibleItems(refreshMode)
        }
    }

    /**
     * Falls back to the logged-in user's uid when the route passes no kbUserId.
     */
    @JvmField
    @Autowired(name = "kbUserId")
    var userId: Long = AppState.getInstance().uid

    @JvmField
    @Autowired(name = "kbUserCenterTagTimestamp")
    var userCenterTagTimestamp: Long = 0L

    private lateinit var userCenterFragmentTag: String

    private fun observeViewModel() {
        insListManager.viewModel.apply {
            loadFinishedEvent.observe(viewLifecycleOwner, InsListSuccessObserver)
            // A reset redraws the adapter and re-enables load-more after an earlier no-more-data
            // state.
            resetEvent.observe(viewLifecycleOwner, Observer {
                LogUtils.i("listResetStatus")
                insListManager.refreshAdapter()
                refreshLayout.resetNoMoreData()
            })
            // An empty result disables further load-more until the next reset.
            emptyEvent.observe(viewLifecycleOwner, Observer {
                refreshLayout.setNoMoreData(true)
            })
            backEvent.observe(viewLifecycleOwner, Observer {
                stopRefreshing()
            })
            startEvent.observe(viewLifecycleOwner, Observer {
                atObj.logout()
            })
        }
    }

    /**
     * Looked up on every access; requireView throws if called before the view exists or after it
     * is destroyed.
     */
    private val refreshLayout: SmartRefreshLayout
        get() = requireView().findViewById(R.id.refreshLayout)

    private object InsListSuccessObserver : Observer<Unit> {
        override fun onChanged(it: Unit?) {
            LogUtils.i("insListRequestSuccess")
        }
    }

    protected fun initRefreshListeners() {
        // Pull-to-refresh passes true as the first flag and load-more passes false, both for the
        // same userId.
        refreshLayout.setOnRefreshListener { insListManager.viewModel.loadUserIns(userId, true, false) }
        refreshLayout.setOnLoadMoreListener { insListManager.viewModel.loadUserIns(userId, false, false) }
    }

}

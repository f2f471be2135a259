/*
 * Shows the friend list in a RecyclerView with a letter-index wave sidebar and pull-to-refresh,
 * driven by FriendListVM. initViews wires the list, spacing and sidebar, then subscribes to the
 * view model and installs the refresh listener. A pull calls loadFriends, and the result arrives
 * through friendListData, which refills vm.friends (the same list the adapter shows) and rebuilds
 * the sidebar index. backEvent stops the refresh and load-more animations. The host activity, cast
 * to PageMainAt, gets this page's toolbar title whenever the page becomes visible.
 */
package com.dalredor.pedigree.page.user

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.LogUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dalredor.module.tools.fragment.BaseModelFragment
import com.dalredor.module.views.recyclerview.ListItemDecoration
import com.dalredor.module.widget.sidebar.SideBarIndexBuilder
import com.dalredor.module.widget.sidebar.WaveSideBar
import com.dalredor.pedigree.R
import com.dalredor.pedigree.adapter.FriendListAdapter
import com.dalredor.pedigree.core.AppState
import com.dalredor.pedigree.entity.FriendListResult
import com.dalredor.pedigree.entity.show.UserItemShowEntity
import com.dalredor.pedigree.navigation.MediaItemMapper
import com.dalredor.pedigree.navigation.RouteNavigator
import com.dalredor.pedigree.page.PageMainAt
import com.dalredor.pedigree.viewModel.FriendListVM

@Route(path = "/user/relative_friend")
class FriendListFg : BaseModelFragment<FriendListVM>(), FragmentUtils.OnBackClickListener {

    /**
     * Assigned in initViews and used by onHiddenChanged and onResume, so those must not run before
     * initViews.
     */
    lateinit var atObj: PageMainAt

    /**
     * These views are looked up on every access through requireView, so reading them before the
     * view exists or after it is destroyed throws IllegalStateException.
     */
    private val fl_recycler: RecyclerView
        get() = requireView().findViewById(R.id.fl_recycler)
    private val fl_initial_wave_sidebar: WaveSideBar
        get() = requireView().findViewById(R.id.fl_initial_wave_sidebar)
    private val refreshLayout: SmartRefreshLayout
        get() = requireView().findViewById(R.id.refreshLayout)

    /**
     * Returning true reports the back press as handled here, so back only logs on this page.
     */
    override fun onBackClick(): Boolean {
        LogUtils.d("收到返回事件")
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.p_friend_list
    }

    /**
     * The adapter wraps viewModel.friends itself rather than a copy, so the observer in
     * observeData changes what is shown by mutating that list. Only rows that are
     * UserItemShowEntity open a member detail page, keyed by mainMid.
     */
    private val adapter: FriendListAdapter by lazy {
        FriendListAdapter(viewModel!!.friends).apply {
            setOnItemClickListener { adapter, view, position ->
                val obj = adapter.data[position]
                if (obj is UserItemShowEntity){
                    RouteNavigator.navigateToMemberDetail(obj.mainMid)
                }
            }
        }
    }

    override fun initViews() {
        super.initViews()
        // Throws ClassCastException if the hosting context is not a PageMainAt.
        atObj = context as PageMainAt
        val linearLayoutManager = LinearLayoutManager(activity)
        fl_recycler.layoutManager = linearLayoutManager
        fl_recycler.adapter = adapter
        val itemDecoration = ListItemDecoration(mContext, 0)
        itemDecoration.setGap(MediaItemMapper.largeGap)
        fl_recycler.addItemDecoration(itemDecoration)
        // Binds the sidebar to the list so that its letters can be matched to list positions.
        fl_initial_wave_sidebar.setRecyclerView(fl_recycler)
        observeData()
        setupRefresh()
    }

    private fun observeData() {
        viewModel?.let { vm ->
            vm.backEvent.observe(this, Observer {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
            })

            // The whole list is rebuilt on each result: names go to the index builder in list
            // order, and empty avatars are replaced in place on the result items with the app's
            // empty-avatar value before the items are added.
            vm.friendListData.observe(this, Observer<FriendListResult> { result ->
                vm.friends.clear()
                val indexBuilder = SideBarIndexBuilder()
                result.list.forEach {
                    indexBuilder.addName(it.name)
                    if (it.avatar.isEmpty()) {
                        it.avatar = AppState.getInstance().getEmptyAvatar()
                    }
                    vm.friends.add(it)
                }
                indexBuilder.build(false)
                fl_initial_wave_sidebar.setIndexData(
                    indexBuilder.getLetters(),
                    indexBuilder.getPositions()
                )
                // The sidebar only reacts to touches once the list is long enough
                if (vm.friends.size < 20) {
                    fl_initial_wave_sidebar.setIsListenEvent(false)
                } else {
                    fl_initial_wave_sidebar.setIsListenEvent(true)
                }
                // The entire list has been replaced, so a full rebind is used instead of ranged
                // notifications.
                adapter.notifyDataSetChanged()
            })
        }
    }

    fun setupRefresh() {
        refreshLayout.setOnRefreshListener {
            viewModel?.loadFriends()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Switching pages by show and hide does not call onResume, so the title is also set here
        // when the page is shown again.
        if (!hidden) {
            atObj.setToolbarTitle("亲友")
            atObj.refreshToolbar()
        }
    }

    // A hidden page leaves the title to the page shown.
    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            atObj.setToolbarTitle("亲友")
            atObj.refreshToolbar()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Shows a user's profile card above a three-column grid of that user's media, for either the
 * signed-in user or another user picked by id. initViews runs the setup in a fixed order. Injected
 * arguments build a key and a fragment tag. A view model held by the host activity under that key
 * keeps the grid items and loads them, first from the local database and then from the network.
 * Scrolling near the bottom of the outer scroll view asks it for the next page. Tapping a grid
 * cell or the feeds row reuses or creates the list fragment under the shared tag. A picked avatar
 * comes back through onActivityResult, is uploaded by UserCenterVM, and its LiveData updates the
 * image.
 */
package com.dalredor.pedigree.page.account

import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.dalredor.module.image.loader.ImageLoader
import com.dalredor.module.tools.fragment.BaseModelAndBindingFragment
import com.dalredor.module.views.pictureSelector.PictureSelectorHelper
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.dalredor.module.views.widget.ToastUtil
import com.dalredor.pedigree.BR
import com.dalredor.pedigree.R
import com.dalredor.pedigree.adapter.UserCenterRvAdapter
import com.dalredor.pedigree.core.AppState
import com.dalredor.pedigree.databinding.PUserCenterBinding
import com.dalredor.pedigree.entity.db.UserInfoDBEntity
import com.dalredor.pedigree.feature.inslist.InsListController
import com.dalredor.pedigree.navigation.RouteNavigator
import com.dalredor.pedigree.navigation.UserInfoCacheHelper
import com.dalredor.pedigree.page.PageMainAt
import com.dalredor.pedigree.viewModel.InsDataVM
import com.dalredor.pedigree.viewModel.UserCenterVM

/**
 * My Fragment
 */
@Route(path = "/user/center")
class UserCenterFg : BaseModelAndBindingFragment<PUserCenterBinding, UserCenterVM>(), FragmentUtils.OnBackClickListener {
    /**
     * Gates avatar picking in pickAvatar; it is set in initArguments only after a missing userId
     * has been filled in.
     */
    private var isSelf: Boolean = true

    /**
     * Filled by ARouter.inject in initArguments; when true, the page hides the bottom navigation
     * and consumes back presses.
     */
    @JvmField
    @Autowired(name = "is_Stack_fragment")
    var isStackFragment: Boolean = false

    /**
     * A value of 0 means the signed-in user; initArguments replaces it with the own uid after the
     * key and tag are built.
     */
    @JvmField
    @Autowired(name = "kbUserId")
    var userId: Long = 0

    /**
     * Part of both vmKey and the list tag, so two user centers for the same user with different
     * timestamps get separate view models and list fragments.
     */
    @JvmField
    @Autowired(name = "kbUserCenterTagTimestamp")
    var userCenterTagTimestamp: Long = 0

    /**
     * The same tag is used by the grid click, the feeds click and onDestroyView, so all three find
     * the same list fragment.
     */
    private lateinit var userInsListFragmentTag: String
    private lateinit var recyclerView: RecyclerView
    private lateinit var mLayoutManager: LinearLayoutManager

    // 共享的 ListViewModel（使用有状态的 ViewModel）
    private lateinit var insDataVM: InsDataVM

    /**
     * Cast from context in initArguments; a host that is not PageMainAt makes that cast throw
     * ClassCastException.
     */
    private lateinit var atObj: PageMainAt

    /**
     * Lazy, so it is built only on the first avatar tap or activity result, after atObj has been
     * set.
     */
    private val pictureHelper: PictureSelectorHelper by lazy { PictureSelectorHelper(atObj).also { it.bindFragment(this) } }

    /**
     * Key of the activity-scoped InsDataVM; onDestroyView clears it under the same key.
     */
    private lateinit var vmKey: String

    // 使用 RecyclerView Adapter
    private val adapter: UserCenterRvAdapter by lazy {
        // Lazy because it reads insDataVM; its first access is in setupViewModel, after insDataVM
        // has been assigned.
        UserCenterRvAdapter(insDataVM.mediaItems, this).apply {
            // 设置点击监听
            setOnItemClickListener { adapter, view, position ->
                if (insDataVM.mediaItems.size <= position) return@setOnItemClickListener
                // The cast assumes that every item at a tapped position is a UCMediaItem; any
                // other item type would throw ClassCastException.
                val item = insDataVM.mediaItems[position] as InsDataVM.UCMediaItem
                insDataVM.selectedItem = item.feedSimpleEntity
                // When a list fragment already exists under the tag it is reused as is, so only a
                // freshly built one receives the tapped kdUFLMediaPosition.
                val fragmentWithTag = FragmentUtils.findFragment(atObj.supportFragmentManager, userInsListFragmentTag)
                    ?: ARouter.getInstance().build("/feed/list/new")
                        .withLong("kbUserId", userId)
                        .withLong("kbUserCenterTagTimestamp", userCenterTagTimestamp)
                        .withInt("kdUFLMediaPosition", item.position)
                        .navigation() as Fragment
                atObj.switchFragment(
                    fragmentWithTag,
                    true,
                    userInsListFragmentTag
                )
            }
        }
    }

    // RecyclerView 间距（3列网格）
    private val itemSpacing = SizeUtils.dp2px(3f)

    // 滚动加载阈值（距离底部的距离）
    private val loadMoreThreshold = SizeUtils.dp2px(200f)

    /**
     * ToastObserver holds no state, so one shared object serves every instance and every LiveData
     * it observes.
     */
    companion object {
        private object ToastObserver : Observer<String> {
            override fun onChanged(t: String) {
                ToastUtil.show(t)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.p_user_center
    }

    override fun getVariableId(): Int {
        return BR.viewModel
    }

    override fun observeEvents() {
        super.observeEvents()
        // Observed with the fragment itself as owner, not viewLifecycleOwner, so it stays active
        // while the view is torn down and rebuilt; each emission logs the user out through the
        // host.
        viewModel?.startEvent?.observe(this, object : Observer<Unit?> {
            override fun onChanged(t: Unit?) {
                atObj.logout()
            }
        })
    }

    override fun initViews() {
        super.initViews()
        // 1. 初始化参数
        initArguments()

        // 2. 设置 ViewModel
        setupViewModel()

        // 3. 设置 RecyclerView
        setupRecyclerView()

        // 4. 设置滚动监听
        setupScrollLoading()

        // 5. 设置点击事件
        setupClickListeners()

        // 6. 监听头像上传
        observeAvatarUpload()

        // 7. 监听用户信息变化
        observeUserInfo()

        // 8. 从缓存读取并渲染用户信息
        UserInfoCacheHelper.INSTANCE.load(userId)?.let { cached ->
            viewModel!!.userInfo = cached
            // Forces the binding to reread the cached userInfo now; the avatar ImageView is loaded
            // separately on the next line.
            binding.invalidateAll()
            ImageLoader.load(
                requireView().findViewById<ImageView>(R.id.uic_my_avatar),
                viewModel!!.userInfo?.avatar,
                0f,
                0,
                0,
                true
            )
        }
    }

    /**
     * 初始化参数
     */
    private fun initArguments() {
        // Must run first: it fills userId and userCenterTagTimestamp, which the key and the tag
        // below are built from.
        ARouter.getInstance().inject(this)
        atObj = context as PageMainAt
        // With userId 42 and timestamp 1000 this gives "insDataVM_User_42_1000" and the tag
        // "UserInsList_42#1000".
        vmKey = "insDataVM_User_${userId}_${userCenterTagTimestamp}"
        userInsListFragmentTag =
            "UserInsList_$userId#$userCenterTagTimestamp"

        // 默认看自己的列表
        if (userId == 0L) {
            // From here on, loading and navigation use the own uid, while vmKey and the tag keep
            // the 0.
            userId = AppState.getInstance().uid
        }
        isSelf = userId == AppState.getInstance().uid
    }

    /**
     * 设置 ViewModel
     */
    private fun setupViewModel() {
        // 从宿主 Activity 获取以 vmKey 区分的共享 ViewModel
        val factory = ViewModelProvider.NewInstanceFactory()
        // Scoped to the activity, so the instance outlives this fragment and is shared with any
        // caller asking the activity for the same key; NewInstanceFactory needs a no-argument
        // constructor.
        insDataVM = ViewModelProvider(atObj, factory)
            .get(vmKey, InsDataVM::class.java)

        // 重置列表数据
        insDataVM.resetItems()
        // The items are cleared before both loads below, so a reused view model never shows
        // another page's items first.
        insDataVM.listType = InsListController.PageType.UCenterMediaList

        // 设置 adapter
        insDataVM.adapter = adapter

        // 添加生命周期观察者
        atObj.lifecycle.addObserver(insDataVM)

        // 1. 先从本地库读取缓存了的 Ins 列表
        insDataVM.loadFromDb(userId)

        // 2. 再加载新数据
        insDataVM.loadUserIns(userId = userId, refresh = true)

    }

    /**
     * 设置 RecyclerView
     */
    private fun setupRecyclerView() {
        // GridLayoutManager extends LinearLayoutManager, so it fits the mLayoutManager field; its
        // span count of 3 matches the decoration below.
        recyclerView = requireView().findViewById(R.id.qp_user_my)
        mLayoutManager = GridLayoutManager(context, 3)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = adapter

        // 添加间距装饰
        recyclerView.addItemDecoration(GridSpacingItemDecoration(3, itemSpacing, false))
    }

    /**
     * 设置 NestedScrollView 滚动监听（支持滚动加载更多）
     */
    private fun setupScrollLoading() {
        // Paging is driven by the outer scroll view's position, not by RecyclerView scroll events.
        val scrollView = requireView().findViewById<androidx.core.widget.NestedScrollView>(R.id.scrollView)
        scrollView.setOnScrollChangeListener { v: androidx.core.widget.NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            // 如果没有更多数据，不触发加载
            if (!insDataVM.getHasMore()) return@setOnScrollChangeListener

            // 如果正在加载中，不重复触发
            if (insDataVM.isLoading) return@setOnScrollChangeListener

            // 计算滚动位置
            val child = v.getChildAt(0)
            // With scrollY 1800, height 1000 and content 3000, the gap is 200, which is not below
            // a 200 threshold, so it only loads once the gap is smaller.
            val viewportBottom = scrollY + v.measuredHeight
            // Child 0 is the scroll view's content, whose measured height is the full scrollable
            // length.
            val contentHeight = child.measuredHeight

            // 当接近底部时触发加载
            if (contentHeight - viewportBottom < loadMoreThreshold) {
                LogUtils.d("滚动检测 - 需要加载数据")
                // Repeats the isLoading check made above; the call on the next line passes
                // refresh as false, so it appends instead of reloading.
                if (!insDataVM.isLoading) {
                    insDataVM.loadUserIns(userId, false, false)
                }
            }
        }
    }

    /**
     * 设置点击事件
     */
    private fun setupClickListeners() {
        // 头像点击
        requireView().findViewById<ImageView>(R.id.uic_my_avatar).setOnClickListener { pickAvatar() }

        // 点击feeds
        requireView().findViewById<LinearLayout>(R.id.uic_feeds).setOnClickListener {
            // Unlike the grid click, this path passes no media position, so a new list fragment
            // starts without one.
            val target = FragmentUtils.findFragment(atObj.supportFragmentManager, userInsListFragmentTag)
                ?: ARouter.getInstance().build("/feed/list/new")
                    .withLong("kbUserId", userId)
                    .withLong("kbUserCenterTagTimestamp", userCenterTagTimestamp)
                    .navigation() as Fragment
            atObj.switchFragment(
                target,
                true,
                userInsListFragmentTag
            )
        }

        // 点击medias
        requireView().findViewById<LinearLayout>(R.id.uic_medias).setOnClickListener {
            // Asks whether the page can scroll further down; the target below is a fixed offset of
            // 100 px.
            if (!requireView().findViewById<androidx.core.widget.NestedScrollView>(R.id.scrollView).canScrollVertically(100)) {
                ToastUtil.show("已经显示了所有媒体")
            } else {
                requireView().findViewById<androidx.core.widget.NestedScrollView>(R.id.scrollView).smoothScrollTo(0, 100)
            }
        }

        // 点击friends
        requireView().findViewById<LinearLayout>(R.id.uic_friends).setOnClickListener {
            // This tag has no "#timestamp" part: for user 42 it is "UserInsList_42".
            RouteNavigator.showRelativeFriendFragment(atObj, "UserInsList_$userId")
        }
    }

    /**
     * 观察头像上传结果
     */
    private fun observeAvatarUpload() {
        // Tied to viewLifecycleOwner, so both observers are removed with the view and added again
        // by the next initViews.
        viewModel?.avatarErrorMessage?.observe(viewLifecycleOwner, ToastObserver)
        viewModel?.uploadAvatarSuccess?.observe(viewLifecycleOwner, object : Observer<Unit?> {
            override fun onChanged(t: Unit?) {
                LogUtils.i("上传头像成功 - $avatarPath")
                // avatarPath stays empty until a picker result sets it; a success without a local
                // path leaves the current image.
                if (avatarPath.isNotEmpty()) {
                    ImageLoader.load(
                        requireView().findViewById<ImageView>(R.id.uic_my_avatar),
                        avatarPath.toString(),
                        0f,
                        0,
                        0,
                        true
                    )
                }
            }
        })
    }

    var avatarPath: String = ""
    /**
     * On another user's page, tapping the avatar does nothing.
     */
    private fun pickAvatar() {
        if (isSelf)
            pictureHelper.openSelector()
    }

    /**
     * 监听用户信息变化
     */
    private fun observeUserInfo() {
        // Each emitted entity replaces the card's userInfo and reloads the avatar, taking over
        // from the cached copy loaded in initViews.
        insDataVM.userInfoLiveData.observe(viewLifecycleOwner, object : Observer<UserInfoDBEntity> {
            override fun onChanged(t: UserInfoDBEntity) {
                viewModel?.userInfo = t
                // userInfo is a plain field: the card reads it again only when the binding is invalidated.
                binding.invalidateAll()
                // 更新头像
                ImageLoader.load(
                    requireView().findViewById<ImageView>(R.id.uic_my_avatar),
                    t.avatar,
                    0f,
                    0,
                    0,
                    true
                )
            }
        })
    }

    /**
     * Returning true consumes the back press for a stacked page; false leaves it to the default
     * handling.
     */
    override fun onBackClick(): Boolean {
        if (isStackFragment) {
            // 返回键事件
            LogUtils.d("收到返回事件")
            return true
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a selection of exactly one media item starts an upload; an empty or multi-item
        // result is ignored.
        pictureHelper.handleActivityResult(requestCode, resultCode, data, object : Function1<List<LocalMedia>, Unit> {
            override fun invoke(t: List<LocalMedia>) {
                if (t.size == 1) {
                    val path = PictureSelectorHelper.getMediaPath(t[0])
                    // Stored so that the uploadAvatarSuccess observer can show the local file once
                    // the upload succeeds.
                    avatarPath = path
                    ToastUtil.show("准备上传头像")
                    viewModel!!.uploadAvatar(path)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model outlives this fragment, so its reference to this fragment's adapter is
        // dropped here.
        insDataVM.adapter = null
        LogUtils.d("onDestroy")
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // 检查对应的 ListFragment 是否还存在. The tag is the one initArguments built, before a
        // missing userId was replaced by the own uid.
        val insListFg = FragmentUtils.findFragment(
            atObj.supportFragmentManager,
            userInsListFragmentTag
        )

        // 如果 ListFragment 已经不存在，清除当前 UserCenterFg 对应的 InsDataVM
        if (insListFg == null) {
            // When the list fragment still exists, the view model is kept so that fragment can go
            // on using it.
            atObj.clearViewModel(vmKey)
        }
        LogUtils.d("onDestroyView")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Another page may have put its own adapter and list type on the shared view model while
        // this one was hidden, so both are set again before the refresh.
        if (!hidden) {
            // 入栈式进入时隐藏底部导航栏，否则显示
            if (isStackFragment) {
                atObj.hideBottomNav()
            } else {
                atObj.showBottomNav()
                atObj.hideBackButton()
            }
            // 设置页面标题
            context?.getString(R.string.p_title_my)?.let { atObj.setToolbarTitle(it) }
            // 设置适配器并加载数据
            insDataVM.listType = InsListController.PageType.UCenterMediaList
            insDataVM.adapter = adapter
            // The adapter may already be this same one; the full notify redraws items that
            // changed while this fragment was hidden.
            adapter.notifyDataSetChanged()
            insDataVM.loadUserIns(userId = userId, refresh = true)
        }

    }

    // 独立页面，入栈式Fragment，需要隐藏底部导航栏
    override fun onResume() {
        super.onResume()
        // A stacked page hides the navigation on every resume, not only when it is first shown.
        if (!isHidden && isStackFragment) {
            // 设置恢复状态下隐藏底部导航栏
            atObj.hideBottomNav()
        } else if (!isHidden) {
            // The tab shown first over a stacked page keeps no back arrow.
            atObj.hideBackButton()
        }
    }

}

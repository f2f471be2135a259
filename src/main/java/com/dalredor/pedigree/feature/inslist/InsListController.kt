/*
 * Connects a feed RecyclerView to the item list held by InsDataVM and to a bound InstagramService.
 * On construction it gives the view model this page type, builds one adapter that the view model
 * and the RecyclerView share, and binds the service. Row child clicks become dig, comment and
 * navigation actions, and dig changes reach the service through a Messenger once the connection
 * exists. refreshVisibleItems walks the visible rows to fetch stale items and start media
 * playback. release detaches the adapter and unbinds the service, so it must run before the
 * activity is done with this controller.
 */
package com.dalredor.pedigree.feature.inslist

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalredor.module.views.pictureSelector.utils.FastClickGuard
import com.dalredor.module.widget.shinebuttonlib.ShineButton
import com.dalredor.pedigree.R
import com.dalredor.pedigree.adapter.PedigreeListAdapter
import com.dalredor.pedigree.api.InstagramService
import com.dalredor.pedigree.core.EventType
import com.dalredor.pedigree.entity.InsServerEntity
import com.dalredor.pedigree.entity.InsSimpleEntity
import com.dalredor.pedigree.entity.QPCellType
import com.dalredor.pedigree.entity.DALREDORBaseEntity
import com.dalredor.pedigree.navigation.InsCacheHelper
import com.dalredor.pedigree.page.PageMainAt
import com.dalredor.pedigree.page.ins.FeedBaseFg
import com.dalredor.pedigree.viewModel.InsDataVM

/**
 * One controller serves one RecyclerView; pageType is copied into the view model and the adapter,
 * so every page kind shares this code.
 */
class InsListController(
    private val activity: FragmentActivity,
    private val fragment: FeedBaseFg<*>,
    val insDataVM: InsDataVM,
    private val recyclerView: RecyclerView,
    private val pageType: PageType,
    private val scrollListener: RecyclerView.OnScrollListener?
) {
    // 公开属性：选中的实体
    public var selectedEntity: InsSimpleEntity? = null

    private lateinit var layoutManager: LinearLayoutManager

    // 持有 Adapter 实例
    var adapter: InsListRvAdapter? = null
        /**
         * Set only by ensureAdapter and cleared by release, so outside code can read it but never
         * replace it.
         */
        private set

    private val serviceIntent = Intent()
    private var service: InstagramService? = null
    private var serviceMessenger: Messenger? = null
    /**
     * Holds the same list object as insDataVM.items, so the adapter and the view model work on
     * shared data; it must be assigned before ensureAdapter runs.
     */
    private lateinit var listData: MutableList<DALREDORBaseEntity>
    private val serviceConnection = InsServiceConnection()

    val viewModel: InsDataVM
        get() = insDataVM

    enum class PageType {
        Default,
        UCenterMediaList,  // 用户中心 媒体提列表
        MyInsDetailList,   // 个人动态列表
        MainInsList        // 首页动态列表
    }

    /**
     * The order matters: setupViewModel assigns listData, which ensureAdapter reads, and the
     * second ensureAdapter call in setupRecyclerView returns the instance already built.
     */
    init {
        setupViewModel()
        setupRecyclerView()
        bindInstagramService()
    }

    private inner class InsServiceConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, iBinder: IBinder?) {
            service = (iBinder as InstagramService.ServiceBinder).service
            LogUtils.i("onServiceConnected")
            // Until this runs, serviceMessenger is null and the send helpers below drop their
            // messages through the safe call.
            serviceMessenger = Messenger(service!!.serviceMessenger.binder)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // The client messenger is cleared on the service object before the reference to that
            // object is dropped.
            service?.clientMessenger = null
            service = null
            serviceMessenger = null
            LogUtils.i("onServiceDisconnected")
        }

        fun sendDelete(tid: Int) {
            // what carries the EventType ordinal and arg1 the tid, so reordering EventType changes
            // the value sent.
            val msg = Message.obtain(null, EventType.INS_DEL.ordinal, tid, 0)
            serviceMessenger?.send(msg)
        }

        fun sendDigPublish(tid: Int) {
            val msg = Message.obtain(null, EventType.DIG_PUBLISH.ordinal, tid, 0)
            serviceMessenger?.send(msg)
        }

        fun sendDigDelete(tid: Int) {
            val msg = Message.obtain(null, EventType.DIG_DEL.ordinal, tid, 0)
            serviceMessenger?.send(msg)
        }
    }

    // region Initialization

    private fun setupViewModel() {
        insDataVM.listType = pageType
        listData = insDataVM.items
        // 初始化并持有 Adapter
        insDataVM.adapter = ensureAdapter()
        // The view model then follows the activity lifecycle, not the fragment's.
        activity.lifecycle.addObserver(insDataVM)
    }

    private fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager

        // 使用持有的 Adapter
        recyclerView.adapter = ensureAdapter()

        // 清理并添加滚动监听
        recyclerView.clearOnScrollListeners()
        // Clearing first removes listeners left on this RecyclerView, so only the given listener
        // stays attached.
        scrollListener?.let { recyclerView.addOnScrollListener(it) }
    }

    // 私有方法：确保 Adapter 已初始化
    private fun ensureAdapter(): InsListRvAdapter {
        // Built lazily once; every later call returns the same instance until release clears it.
        if (adapter == null) {
            adapter = InsListRvAdapter(listData, pageType).apply {
                PedigreeListAdapter.actions.registerChildClicks(this)
                addChildClickViewIds(
                    R.id.ii_digged_btn,
                    R.id.ii_dig_shine_btn,
                    R.id.ii_comment_btn,
                    R.id.ii_comment_go_detail,
                    R.id.ii_avatar_body
                )
                setOnItemChildClickListener(object : OnItemChildClickListener {
                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        if (FastClickGuard.isFastClick()) return
                        // A simple entity is resolved to its cached server entity, and the click
                        // is ignored if the cache has none; any other row is cast to a server
                        // entity.
                        val baseItem = adapter.data[position] as DALREDORBaseEntity
                        val entity = if (baseItem is InsSimpleEntity) {
                            InsCacheHelper.INSTANCE.getServerEntity(baseItem) ?: return
                        } else {
                            baseItem as InsServerEntity
                        }
                        // Type 1 forces the pedigree cell type, so the next check also routes the
                        // click to the shared pedigree actions before the branch on view id runs.
                        if (entity.type == 1) {
                            entity.setItemType(QPCellType.INS_PEDIGREE_DATA_CT.ordinal)
                        }
                        if (entity.itemType == QPCellType.INS_PEDIGREE_DATA_CT.ordinal && entity.pedigreeInfo != null)
                            PedigreeListAdapter.actions.onChildClick(
                                entity.pedigreeInfo!!,
                                view.id
                            )
                        when (view.id) {
                            // The dig shows the digged button, marks the entity and the cache,
                            // then sends DIG_PUBLISH to the service.
                            R.id.ii_dig_shine_btn -> {
                                adapter.getViewByPosition(
                                    position,
                                    R.id.ii_digged_btn
                                )?.visibility = View.VISIBLE
                                entity.isDigged = true
                                InsCacheHelper.INSTANCE.setDigged(entity.tid, true)
                                publishDig(entity.tid.toInt())
                            }

                            R.id.ii_comment_btn -> {
                                // Kept in selectedEntity so it can be read once the comment input
                                // is shown.
                                selectedEntity = baseItem as InsSimpleEntity
                                fragment.showCommentInput()
                            }

                            // Undoes the shine branch: sends DIG_DEL, clears the flag, unchecks
                            // the shine button and hides the digged button itself.
                            R.id.ii_digged_btn -> {
                                serviceConnection.sendDigDelete(entity.tid.toInt())
                                entity.isDigged = false
                                // The cached dig flag is cleared on every page, as the dig above
                                // sets it on every page.
                                InsCacheHelper.INSTANCE.setDigged(entity.tid, false)
                                (adapter.getViewByPosition(
                                    position,
                                    R.id.ii_dig_shine_btn
                                ) as ShineButton)
                                    .isChecked = false
                                view.visibility = View.GONE
                            }

                            R.id.ii_comment_go_detail -> {
                                ARouter.getInstance().build("/ins/comment/list")
                                    .withObject("kdInsEntity", entity)
                                    .navigation()
                            }

                            R.id.ii_avatar_body -> {
                                val uid = entity.uid
                                val tagTime = System.currentTimeMillis()
                                // 检测是否有该页面存在，如果不存在，再添加新的
                                val tag = "UserCenter_$uid#$tagTime"
                                var fragment = FragmentUtils.findFragment(
                                    activity.supportFragmentManager,
                                    tag
                                )
                                if (fragment == null) {
                                    fragment = ARouter.getInstance().build(
                                        "/user/center"
                                    )
                                        .withLong("kbUserId", uid)
                                        .withLong("kbUserCenterTagTimestamp", tagTime)
                                        .withBoolean("is_Stack_fragment", true)
                                        .navigation() as Fragment
                                }
                                LogUtils.i("点击了用户头像 - 准备跳转到用户中心")
                                (activity as PageMainAt)
                                    .switchFragment(
                                        fragment,
                                        true,
                                        tag
                                    )
                            }
                        }
                    }
                })
            }
        }
        return adapter!!
    }

    /**
     * Each visible InsSimpleEntity that is not yet refreshed is marked and fetched in one batch,
     * and the matching rows are redrawn in the callback. With an empty list both positions are
     * NO_POSITION (-1), and the bounds check skips them.
     */
    fun refreshVisibleItems(type: Int) {
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        var hasVisibleMedia = false

        val list = mutableListOf<InsSimpleEntity>()
        for (position in firstVisible..lastVisible) {
            if (position >= 0 && position < insDataVM.items.size) {
                (insDataVM.items[position] as? InsSimpleEntity)?.apply {
                    if (!isRefresh) {
                        // Marked before the fetch, so scrolling again before the result arrives
                        // does not request the same item twice.
                        isRefresh = true
                        list.add(this)
                    }
                }
                // Once one row starts playback, later rows are no longer checked, so playback
                // starts at most on the topmost row that qualifies.
                if (!hasVisibleMedia && isMediaVisibleEnough(position, type)) {
                    hasVisibleMedia = true
                }
            }
        }

        if (list.size > 0)
            insDataVM.fetchInsByIds(list, false) {
                list.forEach { e ->
                    viewModel.items.indexOf(e)
                        .also { i ->
                            if (i != -1) {
                                adapter?.refreshItem(i)
                            }
                        }
                }
            }

    }

    private fun scrollToMediaPage(position: Int, mediaSubPosition: Int) {
        // Does nothing if the row is not laid out yet.
        val holder = recyclerView.findViewHolderForLayoutPosition(position) ?: return
        val pager = holder.itemView.findViewById<ViewPager?>(R.id.ii_media_vp)
        pager?.setCurrentItem(mediaSubPosition, true)
    }

    /**
     * Besides answering, a true result comes from playMediaAt, so this check also starts playback.
     */
    private fun isMediaVisibleEnough(position: Int, type: Int): Boolean {
        val holder = recyclerView.findViewHolderForLayoutPosition(position) ?: return false
        val mediaView = holder.itemView.findViewById<ViewPager?>(R.id.ii_media_vp)
            ?: return false

        val loc = IntArray(2)
        mediaView.getLocationOnScreen(loc)
        // Turns the screen y into a rough list offset by subtracting the status bar and action bar
        // heights.
        val top = loc[1] - BarUtils.getStatusBarHeight() - BarUtils.getActionBarHeight()
        val bottom = top + mediaView.height

        // 媒体完整可见或铺满列表时，直接播放
        if ((top > 0 && bottom < recyclerView.height) || (top < 0 && bottom > recyclerView.height)) {
            return adapter!!.playMediaAt(position)
        }
        // With list height 1000 and media height 600: top -200 gives bottom 400 and 400 visible, a
        // ratio of 0.67. That passes the 0.66 threshold but not 0.8. Top 700 gives bottom 1300 and
        // 600 - 300 = 300 visible, a ratio of 0.5, so it fails.
        val visibleHeight = if (top < 0) bottom.toDouble() else (mediaView.height - (bottom - recyclerView.height).toDouble())
        val threshold = if (type == 1) 0.66 else 0.8

        return if (visibleHeight > 0 && (visibleHeight / mediaView.height) > threshold) adapter!!.playMediaAt(
            position
        ) else false
    }

    // region Service Binding

    private fun bindInstagramService() {
        serviceIntent.setClass(activity, InstagramService::class.java)
        // Binding is asynchronous; service and serviceMessenger stay null until onServiceConnected
        // runs.
        activity.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    // endregion

    // region Public Methods

    fun registerClient(clientMessenger: Messenger) {
        // Before the service connects this does nothing, and the messenger is not stored for
        // later.
        service?.clientMessenger = clientMessenger
    }

    fun scrollToPosition(mediaSubPosition: Int) {
        // A negative selectedIndex means no selection, and nothing scrolls.
        val position = insDataVM.selectedIndex
        if (position >= 0) {
            recyclerView.scrollToPosition(position)
            // The 500 ms delay gives the scroll time to lay out the row, so scrollToMediaPage can
            // find its view holder.
            ThreadUtils.runOnUiThreadDelayed(
                Runnable { scrollToMediaPage(position, mediaSubPosition) },
                500
            )
        }
    }

    /**
     * The adapter is detached from the view model and the list before the client messenger is
     * removed and the service unbound.
     */
    fun release() {
        LogUtils.i("onDestory")
        insDataVM.adapter = null
        adapter?.release()
        adapter = null
        recyclerView.adapter = null
        unregisterClient()
        activity.unbindService(serviceConnection)
    }

    fun deleteIns(tid: Int) {
        serviceConnection.sendDelete(tid)
    }

    fun publishDig(tid: Int) {
        serviceConnection.sendDigPublish(tid)
    }

    fun refreshAdapter() {
        // Does nothing after release, when the adapter is null.
        adapter?.stopAndReset()
    }

    fun unregisterClient() {
        service?.clientMessenger = null
    }

    // endregion
}

/*
 * Shows the comment thread for one post in a pull-to-refresh list, with the post itself as the top
 * row, and lets the user expand or collapse replies, delete entries and write a comment or reply.
 * Row data lives in the view model's items list. Each tap either changes that list and notifies
 * the adapter at the same positions, or calls the view model. The view model reports back through
 * loadFinishedEvent and publishResultEvent, which end the refresh and load-more spinners. The
 * reply target picked on a tap is held in fields until the input's submit callback sends it along
 * with the text.
 */
package com.dalredor.pedigree.page.ins

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.nightonke.boommenu.BoomMenuButton
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.dalredor.module.views.pictureSelector.utils.FastClickGuard
import com.dalredor.pedigree.R
import com.dalredor.pedigree.adapter.InsCommentListAdapter
import com.dalredor.pedigree.core.AppState
import com.dalredor.pedigree.entity.InsCommentBaseItemEntity
import com.dalredor.pedigree.entity.InsCommentItemEntity
import com.dalredor.pedigree.entity.InsCommentMoreReplyEntity
import com.dalredor.pedigree.entity.InsCommentReplyEntity
import com.dalredor.pedigree.entity.InsServerEntity
import com.dalredor.pedigree.entity.WorkHandlerMessageType
import com.dalredor.pedigree.page.BaseAt
import com.dalredor.pedigree.viewModel.InsCommentListVM
import com.dalredor.pedigree.views.ins.CommentAction
import com.dalredor.pedigree.views.ins.CommentInput

@Route(path = "/ins/comment/list")
class InsCommentListAt: BaseAt<InsCommentListVM>() {

    @JvmField
    @Autowired(name = "kdInsEntity")
    var insEntity: InsServerEntity? = null

    /**
     * Set when a row with a menu is tapped and cleared by dismissBoomMenu; the worker handler
     * reads it to wait for the menu animation.
     */
    var boomMenuButton: BoomMenuButton? = null
    private var handlerThread: HandlerThread? = null
    /**
     * commentId, replyToId and replyPosition are written on each reply-button tap and read only
     * when the input is submitted, so a later tap before submitting replaces the target.
     */
    private var commentId: Long = 0
    private var replyToId: Long = 0
    private var replyPosition: Long = 0
    private var commentInput: CommentInput? = null

    val commentActionListener = object : CommentAction {
        override fun onDeleteClick(position: Int, id: Long, replyId: Long) {
            // The row is dropped from the local list first, then the view model is asked to delete
            // by comment id and reply id.
            val vm = getViewModel()?:return
            vm.removeItem(position)
            vm.deleteComment(id, replyId)
        }
    }

    /**
     * Built on first access, which happens in initData when the adapter is attached;
     * getViewModel() must be non-null by then or the !! throws.
     */
    private val adapterLazy by lazy {
        InsCommentListAdapter(getViewModel()!!.items, this).apply {
            setOnItemClickListener { adapter, view, position ->
                if (FastClickGuard.isFastClick()) {
                    return@setOnItemClickListener
                }
                // Only base comment rows open their menu; the button is kept in boomMenuButton so
                // it can be closed later.
                if (adapter.data[position] is InsCommentBaseItemEntity) {
                    boomMenuButton = view.findViewById(R.id.ici_moreBtn)
                    LogUtils.d("show boom")
                    boomMenuButton!!.boom()
                }
            }

            addChildClickViewIds(R.id.ici_reply_expand_btn, R.id.ici_comment_reply_btn)
            setOnItemChildClickListener { _, view, position ->
                if (FastClickGuard.isFastClick()) {
                    return@setOnItemChildClickListener
                }

                val curNode = getViewModel()!!.items[position]
                when(view.id) {
                    R.id.ici_reply_expand_btn -> {
                        val expandNode = curNode as InsCommentMoreReplyEntity
                        val btn = view as TextView
                        // Taps act only while status is 0; loading sets it to 1, so repeat taps
                        // cannot start a second load while it stays 1.
                        if (expandNode.status == 0) {
                            when {
                                // With replies left to fetch, the next page is requested starting
                                // from oldestReplyId; with none left, the tap collapses the shown
                                // replies instead.
                                expandNode.leftReplys > 0 -> {
                                    expandNode.status = 1
                                    updateExpandText(btn, expandNode)
                                    getViewModel()!!.loadReplies(position, expandNode.cid, expandNode.oldestReplyId)
                                }
                                else -> {
                                    getViewModel()?.let {
                                        var nextNode = position + 1
                                        // When the button is the last row, or no reply follows
                                        // it, there is nothing to hide and the button itself is
                                        // removed.
                                        if (nextNode >= it.items.size || it.items[nextNode] !is InsCommentReplyEntity) {
                                            //已是最后一个元素时，直接删除更多按钮
                                            if (it.items.getOrNull(nextNode) !is InsCommentReplyEntity) {
                                                it.items.removeAt(position)
                                                adapter.notifyItemRemoved(position)
                                                return@setOnItemChildClickListener
                                            }
                                        }
                                        // The loop checks the row two past the button and removes
                                        // the one before it, so nextNode stays fixed while rows
                                        // shift up. Example: button at 5, replies at 6, 7 and 8,
                                        // and a comment at 9: rows 6 and 7 go, the former row 8
                                        // moves to 6, leftReplys grows by 2 and oldestReplyId ends
                                        // as that row's id.
                                        nextNode++
                                        while (nextNode < it.items.size) {
                                            if (it.items[nextNode] is InsCommentReplyEntity) {
                                                expandNode.leftReplys++
                                                expandNode.oldestReplyId = (it.items[nextNode] as InsCommentReplyEntity).id
                                                it.items.removeAt(nextNode - 1)
                                                adapter.notifyItemRemoved(nextNode - 1)
                                            } else {
                                                break
                                            }
                                        }
                                        // Refreshes the button text if its row currently has a
                                        // view.
                                        updateReplyExpandButton(position, expandNode)
                                    }
                                }
                            }
                        }
                    }

                    R.id.ici_comment_reply_btn -> {
                        replyPosition = position.toLong()
                        // Only the post row added in initData has isComment 0, so replying there
                        // fills commentId; any other row sets replyToId instead.
                        if (curNode is InsCommentItemEntity && curNode.isComment == 0) {
                            commentId = curNode.id
                            replyToId = 0
                        } else {
                            // This cast throws ClassCastException if the tapped row is not a base
                            // comment entity.
                            curNode as InsCommentBaseItemEntity
                            commentId = 0
                            replyToId = curNode.id
                        }

                        showCommentInput()
                    }
                }
            }
        }
    }

    /**
     * Runs on the background looper, so it may block; UI work is sent back to the main thread.
     */
    inner class WorkHandler: Handler {
        constructor(looper: Looper): super(looper)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            when(msg.what) {
                WorkHandlerMessageType.NOTIFY_DATA_CHANGED.ordinal -> {
                    // wait until the boom menu has finished animating
                    while (boomMenuButton != null && boomMenuButton!!.isAnimating()) {
                        // Polls every 200 ms until the menu stops animating, so the list is not
                        // rebuilt under a running menu animation.
                        Thread.sleep(200)
                    }
                    // The menu is closed and the whole list redrawn on the UI thread, as views may
                    // only be touched there.
                    this@InsCommentListAt.runOnUiThread {
                        dismissBoomMenu()
                        adapter.notifyDataSetChanged()
                    }

                }
            }
        }
    }

    val adapter: InsCommentListAdapter
        get() = adapterLazy

    override fun initToolbar() {
        super.initToolbar()
        findViewById<TextView>(R.id.toolbar_title).text = "评论"
    }

    override fun getLayoutId(): Int {
        return R.layout.p_ins_comment_list
    }

    /**
     * Both are called so that whichever of refresh or load-more is running is ended.
     */
    fun finishRefreshAndLoad() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }

    fun markNoMoreData() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)
    }

    fun resetNoMoreData() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).resetNoMoreData()
    }

    fun updateReplyExpandButton(position: Int, itemData: InsCommentMoreReplyEntity) {
        // When the row has no bound view, no TextView comes back and the text is left unchanged.
        val tv = adapter.getViewByPosition(position, R.id.ici_reply_expand_btn)
        if (tv !is TextView) {
            return
        }

        adapter.updateExpandText(tv, itemData)
    }

    override fun initData() {
        super.initData()
        // Stored in whole seconds; for example 12,345 ms becomes 12 by integer division.
        AppState.setStartTimeSeconds(System.currentTimeMillis() / 1000L)

        // Injection fills insEntity from the route extras and must run before insEntity is read
        // below.
        ARouter.getInstance().inject(this)
        observeViewModel()

        if (getViewModel() != null && insEntity != null) {
            getViewModel()!!.commentTid = insEntity!!.tid
        }

        val recyclerView = findViewById<RecyclerView>(R.id.icl_recycle_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Load-more stays off until the first load finishes; loadFinishedEvent turns it back on
        // and each refresh turns it off again.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object: OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                getViewModel()?.loadComments(true)
            }
        })
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object: OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getViewModel()?.loadComments(false)
            }
        })

        // A post with text becomes row 0, built from the post so its id equals its tid, and is
        // also set as the view model's reply target.
        if (insEntity != null && insEntity!!.content.isNotEmpty()) {
            val vm = getViewModel()!!
            val commentItem = InsCommentItemEntity().apply {
                isComment = 0
                id = insEntity!!.tid
                tid = insEntity!!.tid
                content = insEntity!!.content
                dateline = insEntity!!.dateline
                uid = insEntity!!.uid
                userAvatar = insEntity!!.userAvatar
                userNickname = insEntity!!.userNickname
            }

            getViewModel()!!.items.add(0, commentItem)
            adapter.notifyItemInserted(0)
            vm.replyTarget = commentItem
        }

        startHandlerThread()
        // Starts the first load through onRefresh, which calls loadComments(true).
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    private fun observeViewModel() {
        getViewModel()?.let {vm ->
            vm.loadFinishedEvent.observe(this) {
                this.finishRefreshAndLoad()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
            }
            // A publish result ends any running refresh or load-more.
            vm.publishResultEvent.observe(this) {result ->
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        }
    }

    private fun dismissBoomMenu() {
        // reboom closes the menu; clearing the field stops the worker from waiting on it.
        boomMenuButton?.reboom()
        boomMenuButton = null
    }

    private fun showCommentInput() {
        // The input view is created and added to the layout once; later taps reuse it and show it
        // again.
        if (commentInput == null) {
            commentInput = CommentInput(this, AppState.getInstance().avatar).also {
                val root = findViewById<RelativeLayout>(R.id.comment_list)
                root.addView(it)
                it.setSubmitListener { s ->
                    submitComment(s)
                }
            }
        }

        commentInput?.show()
    }

    private fun submitComment(s: String) {
        getViewModel()?.let {
            it.publishComment(commentId, replyToId, s, replyPosition)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // quitSafely lets messages already due finish before the looper stops.
        handlerThread?.quitSafely()
    }

    private fun startHandlerThread() {
        handlerThread = HandlerThread("handler_thread").also {
            it.start()
            WorkHandler(it.looper)
        }
    }
}

/*
 * Main feed screen: wires pull-to-refresh and load-more to the list controller's view model and
 * reacts to its events, and runs an ask-dialog flow for avatar and member name through
 * UserCenterVM. A list of pending-publish tips is rebuilt from the local publish repository by
 * syncPublishTips on the UI thread. While tips or stored records remain, each pass posts a message
 * to a background HandlerThread, which sleeps two seconds and triggers the next pass, forming a
 * polling loop. Messages arriving through the Messenger either restart that loop or prepend a new
 * post to the feed. Visibility callbacks register the Messenger and restart syncing, and
 * onDestroyView quits the worker thread.
 */
package com.dalredor.pedigree.page.ins

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.widget.ImageButton
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ThreadUtils
import com.jakewharton.rxbinding2.view.RxView
import com.luck.picture.lib.config.PictureConfig
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dalredor.module.lifecycle.LifecycleBindingKt
import com.dalredor.module.tools.application.PermissionUtils
import com.dalredor.module.views.pictureSelector.PictureSelectorHelper
import com.dalredor.module.views.widget.ToastUtil
import com.dalredor.pedigree.R
import com.dalredor.pedigree.adapter.QPTipsAdapter
import com.dalredor.pedigree.ask.AskDialogController
import com.dalredor.pedigree.core.AppState
import com.dalredor.pedigree.core.EventType
import com.dalredor.pedigree.core.database.InsPublishRepository
import com.dalredor.pedigree.entity.InsPublishEntity
import com.dalredor.pedigree.entity.InsServerEntity
import com.dalredor.pedigree.feature.inslist.InsListController
import com.dalredor.pedigree.page.PageMainAt
import com.dalredor.pedigree.viewModel.UserCenterVM
import java.util.concurrent.TimeUnit

/**
 * Route target for the main feed list, opened through ARouter by path.
 */
@Route(path = "/ins/list")
class FeedListFg: FeedBaseFg<UserCenterVM>() {
    /**
     * Backed by insList, so every insList insert, remove or change must be followed by the
     * matching notify call at the same index.
     */
    private lateinit var tipsAdapter: QPTipsAdapter
    /**
     * Assigned in initViews, so no message can be sent before the view is set up.
     */
    private lateinit var workHandler: WorkHandler
    private lateinit var workThread: HandlerThread
    override fun getListType(): InsListController.PageType = InsListController.PageType.MainInsList
    private lateinit var askUserLogic: AskDialogController

    /**
     * Looked up on every access through requireView, so it throws if used before the view exists
     * or after it is destroyed.
     */
    private val refreshLayout: SmartRefreshLayout
        get() = requireView().findViewById(R.id.refreshLayout)

    override fun initViews() {
        super.initViews()
        // The fragment must be hosted in PageMainAt; any other host makes this cast throw.
        atObj = context as PageMainAt
        vmKey = "insDataVM_Main"
        initRefreshLayout()
        initInsListManager(0)
        initWorkHandler()
        initTipsAdapter()
        // throttleFirst drops taps that come within two seconds of an accepted tap, and the
        // subscription ends at ON_DESTROY.
        addDisposable(RxView.clicks(requireView().findViewById<ImageButton>(R.id.choosePublishType))
            .throttleFirst(2, TimeUnit.SECONDS)
            .let { LifecycleBindingKt.bindObservableLifecycle(it, this, Lifecycle.Event.ON_DESTROY) }.subscribe {
                requestStoragePermissions()
            })
        addSoftInputListener()
        initReportGrid()
        checkNetworkState()
        observeViewModel()
        initAskUserLogic()
        startAskUserLogic()
    }

    private fun observeViewModel() {
        with(insListManager.viewModel) {
            loadFinishedEvent.observe(this@FeedListFg, Observer {
                // Waits 300 ms, then stores the start time in whole seconds (12345 ms becomes 12
                // s) before refreshing the visible items.
                ThreadUtils.runOnUiThreadDelayed(Runnable {
                    AppState.setStartTimeSeconds(System.currentTimeMillis() / 1000)
                    insListManager.refreshVisibleItems(type = refreshMode)
                }, 300)
            })

            // Clears the no-more-data flag so load-more works again after the list is reset.
            resetEvent.observe(this@FeedListFg, Observer {
                insListManager.refreshAdapter()
                refreshLayout.setNoMoreData(false)
            })

            emptyEvent.observe(this@FeedListFg, Observer {
                refreshLayout.setNoMoreData(true)
            })

            // Stops both the refresh and load-more indicators, whichever of them was running.
            backEvent.observe(this@FeedListFg, Observer {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
            })
            startEvent.observe(this@FeedListFg, Observer {
                atObj.logout()
            })
        }

        // If viewModel is null, none of these observers is registered.
        viewModel?.run {
            uploadAvatarSuccess.observe(this@FeedListFg, Observer {
                ToastUtil.show("头像上传成功")
                refreshLayout.autoRefresh()
                // A successful upload refreshes the feed and lets the ask flow check whether
                // another question is due.
                askUserLogic.scheduleAskCheck()
            })
        }
    }

    private fun refreshFeed() {
        refreshListState()
    }

    private fun initAskUserLogic() {
        askUserLogic = AskDialogController(atObj, this)
        askUserLogic.listener = object : AskDialogController.AskActionListener {
            override fun onAvatarAccept(id: String) {
                refreshLayout.autoRefresh()
                viewModel?.answerQuestion(id, isRefuse = true)
            }

            override fun onRefuse(id: String) {
                viewModel?.answerMember(id, "", true)
            }

            override fun onNameMasked(id: String, fullName: String) {
                viewModel?.answerMember(id, fullName, false)
            }

            override fun onSubmitName(trueName: String, gender: Int) {
                viewModel?.addUserMember(trueName, gender.toString())
            }
        }
        // After a member is added, the mark animation plays first and the next ask check is
        // scheduled only when it ends.
        viewModel?.userMemberSuccess?.observe(this@FeedListFg, Observer {
            askUserLogic.playAddMemberMarkThen {
                askUserLogic.scheduleAskCheck()
            }
        })
        viewModel?.userMemberError?.observe(this@FeedListFg, Observer {
            ToastUtil.show(it.errorMsg)
            LogUtils.d("得到错误信息")
            // Only code 6 closes the add-member dialog; other codes leave it open and show just
            // the toast.
            if (it.code == 6) {
                askUserLogic.hideAddMemberDialog()
            }
        })
        viewModel?.answerMemberSuccess?.observe(this@FeedListFg, Observer {
            askUserLogic.playMarkThenShowAvatar()
        })
        viewModel?.answerMemberError?.observe(this@FeedListFg, Observer {
            // A name mismatch moves the flow to the add-member step; any other error closes the
            // confirm dialog.
            if (it.errorCode == "ERROR_NAME_NO_MATCH") {
                ToastUtil.show("名称未匹配")
                askUserLogic.switchToAddMember()
            } else {
                askUserLogic.dismissMakeSureDialog()
            }
        })
        viewModel?.answerQuestionSuccess?.observe(this@FeedListFg, Observer {
            askUserLogic.scheduleAskCheck()
        })
    }

    private fun startAskUserLogic() {
        askUserLogic.checkAppUpdate()
    }

    private fun initTipsAdapter() {
        val rv: RecyclerView = atObj.findViewById(R.id.ab_tips_rv)
        tipsAdapter = QPTipsAdapter(insList)
        rv.adapter = tipsAdapter
    }

    private fun initWorkHandler() {
        // The thread is started before its looper is read, and WorkHandler then runs handleMessage
        // on this thread, not on the UI thread.
        workThread = HandlerThread("handler_thread")
        workThread.start()
        workHandler = WorkHandler(workThread.looper)
    }

    private fun checkNetworkState() {
        // Registered here and unregistered in onDestroyView; the toast covers the state at setup,
        // and the listener covers later changes.
        NetworkUtils.registerNetworkStatusChangedListener(networkListener)
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.show("当前为非Wi-Fi环境，请注意流量消耗")
        }
    }

    /**
     * 图片选择器
     */
    private fun requestStoragePermissions() {
        // Set when any of the three permissions is missing; one missing permission is enough to
        // request all three.
        var noStoragePermission = false
        val permissions = arrayOf(
            Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        permissions.forEach {
            if (!PermissionUtils.checkPermission(context!!, it)) {
                noStoragePermission = true
                return@forEach
            }
        }
        if (noStoragePermission) {
            // Request code 100 is handled in onRequestPermissionsResult, which opens the gallery
            // picker once every permission is granted.
            PermissionUtils.requestPermissions(activity!!, permissions, 100)
        } else {
            LogUtils.i("准备启动相册 - 有读写权限")
            ARouter.getInstance().build("/ins/gallery_picker").navigation()
        }
    }

    inner class WorkHandler(looper: Looper) :
        Handler(looper) {
        /**
         * Messages run one at a time on the worker thread, so the two-second sleep spaces sync
         * passes at least two seconds apart before refreshListState moves back to the UI thread.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            Thread.sleep(2000)
            LogUtils.i("WorkHandler")
            refreshListState()
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the fragment.
     */
    inner class IncomingHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when {
                // Compares the message's what against EventType ordinals; a progress event wakes
                // the worker, which then schedules a sync pass.
                msg.what == EventType.INS_PUBLISH_PROGRESS.ordinal -> {
                    val msgLocal = Message()
                    workHandler.sendMessage(msgLocal)
                }
                msg.what == EventType.NEW_INS.ordinal -> {
                    val post = msg.obj
                    // Payloads that are not InsServerEntity are ignored.
                    if (post !is InsServerEntity) {
                        return
                    }
                    // The item is put first and the adapter is told about index 0, so the list and
                    // the adapter stay in step.
                    insListManager.viewModel.items.add(0, post)
                    insListManager.adapter?.run {
                        notifyItemInserted(0)
                    }
                }
                else -> {
                    LogUtils.i("未接收到服务端的问候！！！")
                }
            }
        }
    }
    private val publishDbManager = InsPublishRepository.getInstance()

    /**
     * Tip entries shown by tipsAdapter; changed only inside UI-thread code (syncPublishTips
     * through refreshListState, and onHiddenChanged).
     */
    val insList: MutableList<InsPublishEntity> = mutableListOf()
    inner class NetworkStateListener :
        NetworkUtils.OnNetworkStatusChangedListener {
        override fun onDisconnected() {
            ToastUtil.show("当前网络不可用")
        }

        override fun onConnected(networkType: NetworkUtils.NetworkType) {
            if (networkType != NetworkUtils.NetworkType.NETWORK_WIFI) {
                ToastUtil.show("当前为非Wi-Fi环境，请注意流量消耗")
            }
        }
    }

    protected fun initRefreshLayout() {
        refreshLayout.run {
            setOnRefreshListener {
                // true here asks for a refresh, and false in the load-more listener asks for the
                // next page.
                insListManager.viewModel.loadPage(true, false)
            }
            setOnLoadMoreListener {
                insListManager.viewModel.loadPage(false, false)
            }
        }
    }

    /**
     * Reconciles insList with the stored publish records: serverIndex mirrors insList ids position
     * by position, and idIndex collects the ids kept this pass so stale tips can be swept
     * afterwards.
     */
    private fun syncPublishTips() {
        val ts = System.currentTimeMillis() / 1000
        var list = publishDbManager.findAll()
        val idIndex = mutableListOf<Long>()
        val serverIndex: MutableList<Long> = mutableListOf()
        insList.forEach { entity ->
            serverIndex.add(entity.id)
        }
        list?.forEach {
            LogUtils.i(it.toString())
            val index = serverIndex.indexOf(it.id)
            if (index == -1) {
                // dateline is compared in seconds: with dateline 100, a record is deleted at ts
                // 161 but still kept at ts 160.
                if (it.dateline + 60 < ts) {
                    publishDbManager.delete(it)
                    return@forEach
                }
                // 添加新容器
                idIndex.add(it.id)
                // A new record becomes a tip with flag 1, parsed from its stored JSON and given
                // the record id.
                val entity =  JSON.parseObject(it.data, InsPublishEntity::class.java)
                entity.id = it.id
                entity.flag = 1
                insList.add(0, entity)
                // serverIndex is kept in step with insList so that indexOf positions match insList
                // positions.
                serverIndex.add(0, it.id)
                tipsAdapter.notifyItemInserted(0)
            } else {

                val entity = insList[index]
                // A tip is dropped and its record deleted once the record is over 60 seconds old
                // or the displayed flag has reached 3.
                if (it.dateline + 60 < ts || entity.flag >= 3) {
                    // 发布超时或 flag 已达 3，移除提示
                    publishDbManager.delete(it)
                    insList.removeAt(index)
                    tipsAdapter.notifyItemRemoved(index)
                    serverIndex.removeAt(index)
                    return@forEach
                }
                idIndex.add(it.id)
                LogUtils.i(entity.toString())

                // The displayed flag moves up by one per pass toward the stored one: with stored 3
                // and displayed 1, it shows 2, then 3, and is removed on the next pass.
                if (it.flag > entity.flag) {
                    entity.flag += 1
                    tipsAdapter.notifyItemChanged(index)
                }
            }
        }
        val length = insList.size
        // Goes from the end so that removals do not shift the indices still to be checked; it
        // drops tips that have no record this pass.
        for (i in length - 1 downTo 0) {
            val idx = idIndex.indexOf(insList[i].id)
            if (idx == -1) {
                insList.removeAt(i)
                tipsAdapter.notifyItemRemoved(i)
            }
        }
        // Polling stops when there are no tips and no stored records; otherwise the worker
        // schedules the next pass about two seconds later.
        if (insList.isEmpty() && (list == null || list.isEmpty())) {
            return
        }
        val msg = Message()
        workHandler.sendMessage(msg)
    }

    private fun refreshListState() {
        // syncPublishTips touches the adapter, so it is always run on the UI thread, including
        // when called from the worker.
        ThreadUtils.runOnUiThread(Runnable {
            syncPublishTips()
            if (insList.size > 0) {
                atObj.showTipsLayout()
            } else {
                atObj.hideTipsLayout()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d("选择后的返回信息" + requestCode + " - " + 101)
        when (requestCode) {
            // Only a picker result with RESULT_OK and exactly one selected item starts an upload;
            // other selection counts are ignored.
            PictureConfig.CHOOSE_REQUEST -> {
                when(resultCode) {
                    Activity.RESULT_OK -> {
                        // The avatar picture selector result.
                        askUserLogic.pictureHelper.handleActivityResult(requestCode, resultCode, data,
                            onResult = { selectList ->
                                if (selectList.size == 1) {
                                    val path = PictureSelectorHelper.getMediaPath(selectList[0])
                                    ToastUtil.show("准备上传头像")
                                    // Throws if viewModel is null at this point.
                                    val viewmodel: UserCenterVM = viewModel
                                        ?: throw NullPointerException()
                                    viewmodel.uploadAvatar(path)
                                }
                            }
                        )
                    }
                    // Cancelling the picker shows the avatar dialog again.
                    Activity.RESULT_CANCELED -> {
                        askUserLogic.showAvatarDialog()
                    }
                }
                LogUtils.i("选择头衔的返回结果")
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtils.i("onHiddenChanged - $hidden")
        // When hidden, the fragment stops receiving messages, stops playback and hides the tips
        // bar.
        if (hidden) {
            insListManager.unregisterClient()
            removeSoftInputListener()
            unbindToolbarClick()
            insListManager.adapter?.stopPlayback(true, true)
            atObj.hideTipsLayout()
        } else {
            bindToolbarClick()
            insListManager.registerClient(messenger)
            addSoftInputListener()
            atObj.onFeedVisible()
            insListManager.refreshVisibleItems(type = refreshMode)
            // Tips are cleared before the resync, so stored records that are still current come
            // back as new tips with flag 1.
            insList.clear()
            tipsAdapter.notifyDataSetChanged()
            refreshFeed()
        }
    }

    /**
     * Handed to insListManager.registerClient, which is how incoming messages reach
     * IncomingHandler.
     */
    private val messenger = Messenger(IncomingHandler())
    override fun onPause() {
        super.onPause()
        LogUtils.i("onPause")
        insListManager.adapter?.stopPlayback(true, true)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A single denied permission ends handling here for every request code.
        if (!grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            ToastUtil.show("未授予权限")
            return
        }
        when (requestCode) {
            100 -> {
                // 存储
                if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    ARouter.getInstance().build("/ins/gallery_picker").navigation()
                }
            }
            // Code 101 opens the avatar picture selector of the ask flow.
            101 -> {
                // 头像
                askUserLogic.openPictureSelector()
            }
            else -> LogUtils.i("onRequestPermissionsResult")
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtils.i("onResume")
        // Does nothing while hidden; onHiddenChanged handles the fragment becoming visible.
        if (!isHidden) {
            atObj.onFeedVisible()
            insListManager.registerClient(messenger)
            bindToolbarClick()
            refreshFeed()
            askUserLogic.showCurrentDialog()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbindToolbarClick()
        insListManager.release()
        NetworkUtils.unregisterNetworkStatusChangedListener(networkListener)
        // Ends the tips polling thread that initViews started; a new view starts its own.
        workThread.quitSafely()
    }

    /**
     * Set when the fragment is constructed, before initViews registers it.
     */
    private val networkListener = NetworkStateListener()
}

/*
 * Confirmation screen that shows the chosen media in a ViewPager, takes a typed description, and
 * on tap saves a publish record and signals a background service. initView injects medias through
 * ARouter before the lazy pager adapter is first read, so the extra must be present by then. The
 * service is started and bound at the end of initView, and its binder supplies the Messenger used
 * for the publish message. A publish tap stores the record through InsPublishRepository, sends an
 * INS_PUBLISH message, then closes activities back to PageMainAt. onDestroy releases the pager's
 * players and unbinds.
 */
package com.dalredor.pedigree.page.ins

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.KeyboardUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.luck.picture.lib.entity.LocalMedia
import com.dalredor.module.views.pictureSelector.utils.FastClickGuard
import com.dalredor.pedigree.R
import com.dalredor.pedigree.adapter.InsShowMediaPagerAdapter
import com.dalredor.pedigree.api.InstagramService
import com.dalredor.pedigree.core.EventType
import com.dalredor.pedigree.core.database.InsPublishRepository
import com.dalredor.pedigree.entity.InsMediaItem
import com.dalredor.pedigree.entity.InsPublishEntity
import com.dalredor.pedigree.entity.QPCellType
import com.dalredor.pedigree.entity.db.InsPublishDBEntity
import com.dalredor.pedigree.navigation.MediaItemMapper
import com.dalredor.pedigree.page.BaseAt
import com.dalredor.pedigree.page.PageMainAt
import com.dalredor.pedigree.viewModel.EmptyVM

@Route(path = "/ins/publish/makesure")
class PublishMakeSureActivity : BaseAt<EmptyVM?>() {
    /**
     * Filled by ARouter.getInstance().inject in initView; initView and publishMedias dereference
     * it with !!, so the screen must be launched with this extra.
     */
    @Autowired
    @JvmField
    var medias: ArrayList<LocalMedia>? = null

    /**
     * Both are set only in onServiceConnected; a publish tap before the service binds does nothing.
     */
    lateinit var instagramService: InstagramService
    lateinit var serviceMessenger: Messenger

    private val publishClickListener: View.OnClickListener = View.OnClickListener {
        // Taps that FastClickGuard reports as fast are dropped as well.
        if (FastClickGuard.isFastClick() || !::serviceMessenger.isInitialized) {
            return@OnClickListener
        }

        publishMedias()

        // finishToActivity with false closes the activities above PageMainAt but keeps PageMainAt
        // itself open.
        ActivityUtils.finishToActivity(PageMainAt::class.java, false)
    }

    /**
     * Lazy so it is built on first use in initView, after inject has set medias; reading it
     * earlier would throw on medias!!.
     */
    private val pagerAdapter: InsShowMediaPagerAdapter by lazy {
        InsShowMediaPagerAdapter(this, findViewById<ViewPager>(R.id.ins_media_vp), medias!!)
    }
    private val vpOnPageChangeListener: ViewPager.OnPageChangeListener =
        object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Only page selection is handled; the new index is passed straight to the adapter.
            override fun onPageSelected(position: Int) {
                LogUtils.d("PageChangeListener - onPageSelected: $position")
                pagerAdapter.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        }

    override fun initView() {
        super.initView()

        // Must come before the first pagerAdapter access below, because the lazy adapter reads
        // medias.
        ARouter.getInstance().inject(this)

        LogUtils.d("发布确认 - onCreate, medias共有${medias!!.size}")

        findViewById<ViewPager>(R.id.ins_media_vp).adapter = pagerAdapter
        // Keeps two pages on each side of the current one alive instead of the default one.
        findViewById<ViewPager>(R.id.ins_media_vp).offscreenPageLimit = 2
        findViewById<ViewPager>(R.id.ins_media_vp).addOnPageChangeListener(vpOnPageChangeListener)
        findViewById<LinearLayout>(R.id.btn_publish).setOnClickListener(publishClickListener)

        bindInstagramService()
    }

    override fun getLayoutId(): Int {
        return R.layout.p_ins_make_sure
    }

    override fun onDestroy() {
        LogUtils.d("onDestory")
        pagerAdapter.releaseAllPlayers()
        unbindService(serviceConnection)
        super.onDestroy()
    }

    private val serviceIntent = Intent()
    private fun bindInstagramService() {
        serviceIntent.setClass(this@PublishMakeSureActivity, InstagramService::class.java)
        // Starting as well as binding means the service is not destroyed by unbindService in
        // onDestroy alone.
        startService(serviceIntent)
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE)
    }

    private val serviceConnection: ServiceConnection =
        object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                LogUtils.d("onServiceConnected")
                // The cast expects the service's own ServiceBinder returned in-process; any other
                // binder type throws ClassCastException.
                val binder: InstagramService.ServiceBinder =
                    service as InstagramService.ServiceBinder
                instagramService = binder.service
                LogUtils.d("onServiceConnected")

                // Assigning this is what lets the publish listener get past its isInitialized
                // check.
                serviceMessenger = Messenger(instagramService.serviceMessenger.binder)
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                LogUtils.d("onServiceDisconnected")
            }
        }

    /**
     * Builds the record from the current medias and description text, persists it, then signals
     * the service.
     */
    private fun publishMedias() {
        val mediaItems = mutableListOf<InsMediaItem>()

        for (localMedia in medias!!) {
            mediaItems.add(MediaItemMapper.createMediaItem(this, localMedia))
        }


        val editText = findViewById<EditText>(R.id.ins_desc_et)
        val desc = editText.text.toString()

        val insPublishEntity = InsPublishEntity(desc, mediaItems)

        val dbEntity = InsPublishDBEntity()
        dbEntity.tid = -1L
        dbEntity.uid = 0L
        // Item type is the ordinal of QPCellType.INS_PUBLISH_CT, and data holds the whole entity
        // serialized as JSON with fastjson.
        dbEntity.setItemType(QPCellType.INS_PUBLISH_CT.ordinal)
        dbEntity.flag = 1
        dbEntity.data = JSON.toJSONString(insPublishEntity)
        // Integer division stores whole seconds, so a clock of 5999 ms becomes 5.
        dbEntity.dateline = System.currentTimeMillis() / 1000

        InsPublishRepository.getInstance().insert(dbEntity)
        // what is the INS_PUBLISH ordinal, arg1 and arg2 are 0 and no object is attached; the
        // record itself goes only to the repository.
        val msg = Message.obtain(null, EventType.INS_PUBLISH.ordinal, 0, 0)
        serviceMessenger.send(msg)
    }

    /**
     * On ACTION_DOWN the keyboard is hidden when isTouchOutsideEditText reports the touch lies
     * outside the focused view; every event is still passed to super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (isTouchOutsideEditText(currentFocus, ev)) {
                LogUtils.d("隐藏键盘 - $window")
                KeyboardUtils.hideSoftInput(window)
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}

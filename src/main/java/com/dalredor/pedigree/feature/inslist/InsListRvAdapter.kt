/*
 * Binds a RecyclerView feed of posts and plays their media inline through one shared player view.
 * Each row shows either a media pager or a pedigree block, then a like and comment summary, then
 * an action menu that depends on whether the viewer owns the post. Rows hold either full server
 * entities or simple entities resolved through InsCacheHelper, and both paths end in bindItem.
 * Playback is tracked as a (row, page) pair for the playing target and another for the pending
 * one: playMediaAt compares them to skip repeats, and stopPlayback clears them and detaches the
 * view. Owners should call release or stopAndReset when the list goes away.
 */
package com.dalredor.pedigree.feature.inslist

import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ThreadUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum
import com.nightonke.boommenu.BoomButtons.HamButton
import com.nightonke.boommenu.BoomButtons.OnBMClickListener
import com.nightonke.boommenu.BoomMenuButton
import com.nightonke.boommenu.ButtonEnum
import com.nightonke.boommenu.Piece.PiecePlaceEnum
import com.dalredor.module.media.video.VideoPlayer
import com.dalredor.module.util.system.audio.AudioVolumeHelper
import com.dalredor.module.views.pictureSelector.utils.FastClickGuard
import com.dalredor.module.widget.shinebuttonlib.ShineButton
import com.dalredor.pedigree.R
import com.dalredor.pedigree.adapter.PedigreeListAdapter
import com.dalredor.pedigree.adapter.QPRecycleAdapter
import com.dalredor.pedigree.core.AppState
import com.dalredor.pedigree.core.UrlConstants
import com.dalredor.pedigree.databinding.VInsItemBinding
import com.dalredor.pedigree.entity.InsMediaServerEntity
import com.dalredor.pedigree.entity.InsServerEntity
import com.dalredor.pedigree.entity.InsSimpleEntity
import com.dalredor.pedigree.entity.QPCellType
import com.dalredor.pedigree.entity.DALREDORBaseEntity
import com.dalredor.pedigree.navigation.InsCacheHelper
import com.dalredor.pedigree.navigation.ViewBindingAdapters
import com.dalredor.pedigree.views.ins.CommentViewInList
import me.relex.circleindicator.CircleIndicator

class InsListRvAdapter(data: MutableList<DALREDORBaseEntity>?, pageType: InsListController.PageType) : QPRecycleAdapter(data) {
    /**
     * Adapter row and pager page of the most recent playback request, or -1 when none; playMediaAt
     * writes them before it knows whether that page can be played.
     */
    private var playPosition = -1
    private var playPage = -1
    /**
     * One listener instance is shared by every row's ViewPager. A page swipe retries playMediaAt
     * on the current row: because playPage no longer equals the pager's new currentItem, the call
     * is not treated as a repeat.
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            LogUtils.i("PageChangeListener - onPageSelected: $position - $playPosition")
            playMediaAt(playPosition)
        }
    }

    /**
     * Callbacks receive only the post's tid. The adapter removes deleted rows from its own list
     * itself.
     */
    interface ItemActionListener {
        fun onDelete(tid: Long)
        fun onReport(tid: Long)
    }

    private var listener: ItemActionListener? = null

    /**
     * A single player view is created on first use and moved between rows. It fills and centres in
     * its RelativeLayout container, zooms to fill, and has a transparent shutter so the container
     * shows through before the first frame.
     */
    private val playerView: PlayerView by lazy {
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        PlayerView(context).apply {
            id = R.id.il_exoplayer_manager
            this.layoutParams = layoutParams
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            setShutterBackgroundColor(Color.TRANSPARENT)
        }
    }
    /**
     * Wraps the shared playerView, so at most one row renders video at a time.
     */
    private val playerManager: VideoPlayer by lazy {
        VideoPlayer(context, playerView)
    }
    /**
     * The container currently holding playerView. It is needed so the view can be removed before
     * it is added to another row, since a view can have only one parent.
     */
    private var playerContainer: ViewGroup? = null
    /**
     * Row and page whose prepare has been started; playMediaAt returns true early when asked for
     * the same pair again.
     */
    private var pendingPage = -1
    private var pendingPosition = -1

    /**
     * All three cell types share one layout, so the same bind code serves every row.
     */
    init {
        addItemType(QPCellType.INS_DATA_CT.ordinal, R.layout.v_ins_item)
        addItemType(QPCellType.INS_PEDIGREE_DATA_CT.ordinal, R.layout.v_ins_item)
        addItemType(QPCellType.INS_TID_CT.ordinal, R.layout.v_ins_item)
    }

    fun setPlayPosition(pos: Int) {
        playPosition = pos
    }

    fun setPlayPage(pos: Int) {
        playPage = pos
    }

    /**
     * Simple entities are resolved through the cache. If no server entity is cached, nothing is
     * bound, and a recycled holder keeps its previous content.
     */
    override fun convert(helper: BaseViewHolder, item: DALREDORBaseEntity) {
        if (item is InsServerEntity) {
            bindItem(helper, item)
        } else if (item is InsSimpleEntity) {
            val serverEntity = InsCacheHelper.INSTANCE.getServerEntity(item)
            serverEntity?.let {
                // Type 1 posts with pedigree info are retagged as pedigree cells before binding;
                // refreshItem repeats the same step.
                if (it.type == 1 && it.pedigreeInfo != null) {
                    it.setItemType(QPCellType.INS_PEDIGREE_DATA_CT.ordinal)
                }
                bindItem(helper, it)
            }
        }
    }

    /**
     * The holder is passed in rather than a position, because the row may move before the click;
     * adapterPosition is read at click time.
     */
    private fun buildDeleteButton(model: InsServerEntity, item: BaseViewHolder): HamButton.Builder {
        val builder = HamButton.Builder()
        builder.normalImageRes(R.drawable.boom_trash)
        builder.normalTextRes(R.string.ii_item_del_ins)
        builder.subNormalText("删除这条内容")
        // The icon rect runs from 10dp to 55dp on each axis, giving a 45dp square image inset
        // 10dp.
        builder.imageRect(Rect(SizeUtils.dp2px(10f), SizeUtils.dp2px(10f), SizeUtils.dp2px(55f), SizeUtils.dp2px(55f)))
        builder.normalColorRes(R.color.jp_carnation)
        builder.highlightedColorRes(R.color.jp_carnation)
        builder.listener(object : OnBMClickListener {
            override fun onBoomButtonClick(index: Int) {
                // Repeated taps inside the guard's window are ignored, so the delete callback and
                // the row removal do not run twice.
                if (FastClickGuard.isFastClick()) return
                // The listener is told first. The row is then dropped locally without waiting for
                // any result from it.
                listener?.onDelete(model.tid)
                val position = item.adapterPosition
                // NO_POSITION means the holder is no longer bound to a row, so there is nothing to
                // remove.
                if (position != RecyclerView.NO_POSITION) {
                    data.removeAt(position)
                    notifyItemRemoved(position)
                }
            }
        })
        return builder
    }

    private fun buildReportButton(model: InsServerEntity): HamButton.Builder {
        val builder = HamButton.Builder()
        builder.normalImageRes(R.drawable.boom_police)
        builder.normalTextRes(R.string.ii_item_report_ins)
        builder.subNormalText("投诉这条内容")
        builder.imageRect(Rect(SizeUtils.dp2px(10f), SizeUtils.dp2px(10f), SizeUtils.dp2px(55f), SizeUtils.dp2px(55f)))
        builder.normalColorRes(R.color.jp_dusty_gray)
        builder.highlightedColorRes(R.color.jp_dusty_gray)
        // Unlike delete, report has no fast-click guard and does not change the list.
        builder.listener(object : OnBMClickListener {
            override fun onBoomButtonClick(index: Int) {
                listener?.onReport(model.tid)
            }
        })
        return builder
    }

    private fun bindItem(item: BaseViewHolder, model: InsServerEntity) {
        // The binding is non-null only because onItemViewHolderCreated bound the item view.
        // Executing pending bindings now applies the entity before the manual view setup below
        // runs.
        val binding = item.getBinding<VInsItemBinding>()
        binding?.let {
            it.setEntity(model)
            it.executePendingBindings()
        }
        // Ownership is decided by comparing the post's uid with the signed-in uid; it selects
        // delete versus report in the menu.
        val myself = model.uid == AppState.getInstance().uid
        // Types other than 0 and 1 leave both bodies at whatever visibility the recycled holder
        // had.
        when (model.type) {
            0 -> {
                item.setGone(R.id.ii_media_body, false)
                item.setGone(R.id.ii_pedigree_body, true)
                bindMedia(item, model)
            }
            1 -> {
                item.setGone(R.id.ii_media_body, true)
                item.setGone(R.id.ii_pedigree_body, false)
                PedigreeListAdapter.actions.bindPedigreeItem(item, model.pedigreeInfo!!, context)
            }
        }
        val more = item.getView<BoomMenuButton>(R.id.moreBtn)
        bindMoreButton(more, model, myself, item)
        val commentBody = item.getView<View>(R.id.ii_comment_go_detail)
        bindDiggAndComments(item.getView<View>(R.id.ii_dig_btn), item.getView<TextView>(R.id.ii_times_tv), commentBody, model)
    }

    private fun bindDiggAndComments(diggBtn: View, countTv: TextView, commentView: View, model: InsServerEntity) {
        val diggedBtn = diggBtn.findViewById<ImageButton>(R.id.ii_digged_btn)
        val digShineBtn = diggBtn.findViewById<ShineButton>(R.id.ii_dig_shine_btn)
        // Only the un-digged path resets the shine button, so a recycled row never shows a stale
        // checked state for a post the user has not liked.
        if (model.isDigged) {
            diggedBtn.visibility = View.VISIBLE
        } else {
            diggedBtn.visibility = View.GONE
            digShineBtn.setChecked(false)
        }
        ViewBindingAdapters.setPlayOrDigCount(countTv, model.digCount.toLong(), model.playTimes.toLong())
        // Becomes true if any of the root text, reply count or inline comments gives something to
        // show; otherwise the whole comment area is hidden.
        var shouldShowCommentLayout = false
        // root comment
        val rootCommentBody = commentView.findViewById<LinearLayout>(R.id.ii_root_comment_body)
        // Rows are recycled, so old comment views are cleared before new ones are added.
        rootCommentBody.removeAllViews()
        // The post's own text is shown as the first comment line, with type 0, under the author's
        // nickname.
        if (model.content.isNotEmpty()) {
            val commentView = createCommentView(model.userNickname, model.content, 0)
            rootCommentBody.addView(commentView)
            shouldShowCommentLayout = true
        }
        val commentLayout = commentView.findViewById<View>(R.id.ii_comment_body)
        val commentDesc = commentView.findViewById<TextView>(R.id.ii_comment_desc)
        // With more than two replies a count line is shown, e.g. replyCount 5 shows the total text
        // with 5. With one or two replies the list shows without the count line, and with zero
        // replies both are hidden.
        if (model.replyCount > 2) {
            commentDesc.text = "共${model.replyCount}条评论"
            commentDesc.visibility = View.VISIBLE
            commentLayout.visibility = View.VISIBLE
            shouldShowCommentLayout = true
        } else {
            if (model.replyCount == 0) {
                commentLayout.visibility = View.GONE
                commentDesc.visibility = View.GONE
            } else {
                commentLayout.visibility = View.VISIBLE
                commentDesc.visibility = View.GONE
                shouldShowCommentLayout = true
            }
        }
        val commentBody = commentView.findViewById<LinearLayout>(R.id.ii_comment_list)
        commentBody.removeAllViews()
        // Entries with empty content are skipped, so a non-empty list can still leave the area
        // hidden if every entry is blank.
        if (model.comments.size > 0) {
            commentBody.visibility = View.VISIBLE
            model.comments.forEach {
                if (it.content.isNotEmpty()) {
                    commentBody.addView(createCommentView(it.userNickname, it.content, it.type))
                    shouldShowCommentLayout = true
                }
            }
        } else {
            commentBody.visibility = View.GONE
        }
        if (shouldShowCommentLayout) {
            commentView.visibility = View.VISIBLE
        } else {
            commentView.visibility = View.GONE
        }
    }

    private fun createCommentView(nickname: String, content: String, type: Int): View {
        // A new view is built for each comment on every bind, not reused.
        val commentView = CommentViewInList(context, null)
        commentView.bind(nickname, content, type)
        return commentView
    }


    private fun bindMedia(item: BaseViewHolder, model: InsServerEntity) {
        // A fresh pager adapter is set on every bind, so the pager reflects this post's medias
        // even when the holder is recycled.
        val adapter = InsItemVpAdapter(context, model.medias)
        val vp = item.getView<ViewPager>(R.id.ii_media_vp)
        vp.adapter = adapter
        // Removing before adding keeps a recycled pager from holding the shared listener more than
        // once, which would fire playMediaAt several times per swipe.
        vp.removeOnPageChangeListener(pageChangeListener)
        vp.addOnPageChangeListener(pageChangeListener)
        val indicator = item.getView<CircleIndicator>(R.id.ii_indicator)
        // The indicator is only attached when there is more than one page to show.
        if (model.medias.size > 1) {
            indicator.visibility = View.VISIBLE
            indicator.setViewPager(vp)
        } else {
            indicator.visibility = View.GONE
        }
    }

    private fun bindMoreButton(
        moreBoom: BoomMenuButton,
        model: InsServerEntity,
        myself: Boolean,
        holder: BaseViewHolder
    ) {
        // Builders are cleared first because the same menu is reused across recycled rows and
        // would otherwise accumulate buttons.
        moreBoom.clearBuilders()
        // Type 1 posts have no action menu at all.
        if (model.type == 1) {
            moreBoom.visibility = View.GONE
            return
        }
        moreBoom.visibility = View.VISIBLE
        if (myself) {
            moreBoom.visibility = View.VISIBLE
            // Both branches use the same single-button ham layout, so exactly one builder is
            // added.
            moreBoom.buttonEnum = ButtonEnum.Ham
            moreBoom.piecePlaceEnum = PiecePlaceEnum.HAM_1
            moreBoom.buttonPlaceEnum = ButtonPlaceEnum.HAM_1
            moreBoom.addBuilder(buildDeleteButton(model, holder))
        } else {
            moreBoom.buttonEnum = ButtonEnum.Ham
            moreBoom.piecePlaceEnum = PiecePlaceEnum.HAM_1
            moreBoom.buttonPlaceEnum = ButtonPlaceEnum.HAM_1
            moreBoom.addBuilder(buildReportButton(model))
        }
    }


    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        when (viewType) {
            QPCellType.INS_DATA_CT.ordinal,
            QPCellType.INS_PEDIGREE_DATA_CT.ordinal,
            QPCellType.INS_TID_CT.ordinal -> {
                // Attaching data binding here, once per holder, is what lets bindItem later fetch
                // the binding with getBinding.
                DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)
            }
        }
    }

    /**
     * Releases the player, resets both play and pending targets, and drops the action listener;
     * stopAndReset does the same without clearing the listener.
     */
    fun release() {
        stopPlayback(true, true)
        listener = null
    }

    /**
     * Rebinds the dig count and comments of the item at [position].
     */
    fun refreshItem(position: Int) {
        val simpleEntity = data[position] as InsSimpleEntity
        val model = InsCacheHelper.INSTANCE.getServerEntity(simpleEntity) ?: return
        val view = getViewByPosition(position, R.id.ii_comment_go_detail) ?: return
        val diggBtn = getViewByPosition(position, R.id.ii_dig_btn) ?: return
        val timesTv = getViewByPosition(position, R.id.ii_times_tv) as TextView? ?: return
        if (model.type == 1 && model.pedigreeInfo != null) {
            model.setItemType(QPCellType.INS_PEDIGREE_DATA_CT.ordinal)
        }
        bindDiggAndComments(diggBtn, timesTv, view, model)
    }

    /**
     * return true 代表已经在播放
     */
    fun playMediaAt(pos: Int): Boolean {
        val vp = getViewByPosition(pos, R.id.ii_media_vp) as ViewPager? ?: return false
        val vpItem = vp.currentItem
        if (pos < 0) {
            return false
        }
        // A prepare for exactly this row and page is already under way, so it is not restarted.
        if (pendingPosition == pos && pendingPage == vpItem) {
            return true
        }
        if (playPosition == pos && playPage == vpItem) {
            return false
        }
        // Recorded before the bounds and media checks, so a row without playable media still
        // counts as the current target and is not re-checked until the page or row changes.
        playPosition = pos
        playPage = vpItem
        if (pos >= data.size) {
            return false
        }
        val dataInMemory = when (data[pos]) {
            is InsSimpleEntity -> {
                val simpleEntity = data[pos] as InsSimpleEntity
                InsCacheHelper.INSTANCE.getServerEntity(simpleEntity)
            }
            is InsServerEntity -> {
                data[pos] as InsServerEntity
            }
            else -> {
                null
            }
        }
        if (dataInMemory == null) {
            return false
        }
        // Only media type 2 on the pager's current page starts the player; any other page stops
        // the player and reports false.
        return if (vpItem < dataInMemory.medias.size && (dataInMemory.medias[vpItem] as InsMediaServerEntity).mediaType == 2) {
            // Stopping, tagging the pending target and preparing run together inside runOnUiThread,
            // the same wrapper stopPlayback uses, so these steps are not interleaved with a stop.
            ThreadUtils.runOnUiThread {
                // The stop must come before pending is set, because stopPlayback clears
                // pendingPosition and pendingPage. It releases the player but keeps playPosition
                // and playPage.
                stopPlayback(true, false)
                val mediaUrl = (dataInMemory.medias[vpItem] as InsMediaServerEntity).mediaUrl
                // Each page's container is found by a tag equal to its page index, so the pager
                // adapter must tag its page views that way.
                val container = vp.findViewWithTag<RelativeLayout>(vpItem)
                pendingPosition = pos
                pendingPage = vpItem
                playerManager.prepareAndPlay(
                    Uri.parse(mediaUrl),
                    UrlConstants.getHost()
                ) {
                    playerContainer?.removeView(playerView)
                    container.addView(playerView)
                    playerContainer = container
                    AudioVolumeHelper.currentVolume(context).let { volume ->
                        playerManager.setVolume(volume)
                    }
                }
            }
            true
        } else {
            stopPlayback(true, false)
            false
        }
    }

    /**
     * resetPage also clears playPosition and playPage, so the next playMediaAt for the same row
     * and page will not be skipped as a repeat. Without it, only the pending pair is cleared.
     */
    fun stopPlayback(releasePlayer: Boolean, resetPage: Boolean) {
        ThreadUtils.runOnUiThread {
            if (resetPage) {
                this.playPage = -1
                this.playPosition = -1
            }
            this.pendingPosition = -1
            this.pendingPage = -1
            playerContainer?.removeView(playerView)
            // releasePlayer releases the player itself; otherwise only the view is detached and
            // the player is kept for the next prepare.
            if (releasePlayer) {
                playerManager.release(true)
            }
            // Cleared so a later prepare callback does not try to remove the view from a container
            // it already left.
            playerContainer = null
        }
    }

    fun getPlayPosition(): Int {
        return playPosition
    }

    fun getListener(): ItemActionListener? {
        return listener
    }

    fun stopAndReset() {
        stopPlayback(true, true)
    }

    /**
     * Lets a caller mark a row as pending so that playMediaAt treats it as already preparing.
     */
    fun setPendingPosition(newValue: Int) {
        pendingPosition = newValue
    }

    fun setPendingPage(newValue: Int) {
        pendingPage = newValue
    }

    fun setListener(listener: ItemActionListener?) {
        this.listener = listener
    }

}

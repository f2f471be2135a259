/*
 * Renders one reply row the way a comment row is rendered, but without a split line. It shows the
 * bound entity and a bold nickname before the regular content, and for the current user's own
 * reply it offers a single delete button in a ham boom menu. The delete tap always reports the id
 * in the third slot of onDeleteClick, with 0 in the second.
 */
package com.dalredor.pedigree.views.ins

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.SizeUtils
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum
import com.nightonke.boommenu.BoomButtons.HamButton
import com.nightonke.boommenu.BoomButtons.OnBMClickListener
import com.nightonke.boommenu.ButtonEnum
import com.nightonke.boommenu.Piece.PiecePlaceEnum
import com.dalredor.pedigree.R
import com.dalredor.pedigree.core.AppState
import com.dalredor.pedigree.databinding.VCommentReplyItemBinding
import com.dalredor.pedigree.entity.InsCommentReplyEntity

class CommentReplyItemView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {
    private lateinit var itemData: InsCommentReplyEntity

    /**
     * Must be assigned before the first delete tap; as a lateinit it throws if read unset.
     */
    lateinit var commentAction: CommentAction


    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Attached to this layout as its child, so the binding's views live inside this row.
     */
    private val binding =
        DataBindingUtil.inflate<VCommentReplyItemBinding>(
            inflater, R.layout.v_comment_reply_item,
            this, true
        )


    /**
     * itemData is reassigned on each bind, so the listener reads the latest item, and the holder
     * gives the row's position when tapped.
     */
    fun bind(item: InsCommentReplyEntity, holder: RecyclerView.ViewHolder) {
        this.itemData = item
        binding.setEntity(item)

        val commentText = binding.commentText
        val spanUtils = SpanUtils.with(commentText)
        // Same styling as comment rows: "Bob" and "ok" yield "Bob: ok", with "Bob: " bold.
        spanUtils.append(item.userNickname + ": ")
            .setFontFamily("@font/pingfang_blod")
            .setBold()
            .append(item.content)
            .setFontFamily("@font/pingfang_regular")
            .create()


        val moreButton = binding.moreButton
        //更多
        moreButton.clearBuilders()
        // The cleared builders keep a rebind from adding a second button. Only the owner, matched
        // by equals on uid, gets the menu.
        if (AppState.getInstance().uid == item.uid) {
            setClickable(true)
            moreButton.setVisibility(View.VISIBLE)
            moreButton.setButtonEnum(ButtonEnum.Ham)
            moreButton.setPiecePlaceEnum(PiecePlaceEnum.HAM_1)
            moreButton.setButtonPlaceEnum(ButtonPlaceEnum.HAM_1)
            // The geometry matches the comment row: a 50dp icon square, text from 50dp to 280dp,
            // and a 50dp button height.
            val builder = HamButton.Builder()
                .normalImageRes(R.drawable.boom_trash)
                .normalTextRes(R.string.ii_item_del_ins)
                .textRect(Rect(SizeUtils.dp2px(50.0f), 0, SizeUtils.dp2px(280.0f), SizeUtils.dp2px(50.0f)))
                .imageRect(Rect(0, 0, SizeUtils.dp2px(50.0f), SizeUtils.dp2px(50.0f)))
                .containsSubText(false)
                .normalColorRes(R.color.qp_danger)
                .highlightedColorRes(R.color.qp_danger)
                .buttonHeight(SizeUtils.dp2px(50.0f))
                .listener(object : OnBMClickListener {
                    override fun onBoomButtonClick(index: Int) {
                        // Replies always put their id in the third slot. adapterPosition may be -1
                        // (NO_POSITION) when the row has no current position.
                        commentAction.onDeleteClick(holder.adapterPosition, 0, itemData.id)
                    }
                })
            moreButton.addBuilder(builder)
        } else {
            // Replies by other users get no menu, and the row is made unclickable.
            moreButton.setVisibility(View.GONE)
            setClickable(false)
        }
    }
}

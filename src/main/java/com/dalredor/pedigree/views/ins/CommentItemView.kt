/*
 * Renders one comment row. Data binding shows the entity, a split line is toggled for type-0
 * items, and the text is styled as a bold nickname followed by regular content. When the current
 * user owns the comment, a one-button ham boom menu offers delete, which reports the holder's
 * position and the item's id to commentAction. bind must run before any tap, and commentAction
 * must be set by then.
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
import com.dalredor.pedigree.databinding.VCommentItemBinding
import com.dalredor.pedigree.entity.InsCommentItemEntity

class CommentItemView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    /**
     * Set on every bind and read by the delete listener when it is tapped.
     */
    private lateinit var itemData: InsCommentItemEntity

    /**
     * lateinit: a delete tap before this is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var commentAction: CommentAction

    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * attachToRoot is true, so the inflated layout becomes a child of this RelativeLayout.
     */
    private val binding =
        DataBindingUtil.inflate<VCommentItemBinding>(inflater, R.layout.v_comment_item, this, true)

    /**
     * The delete listener below asks the holder for its position when tapped, so rows inserted or
     * removed above since this bind do not shift it.
     */
    fun bind(item: InsCommentItemEntity, holder: RecyclerView.ViewHolder) {
        this.itemData = item
        binding.setEntity(item)
        //设置分割线
        val splitLine = binding.splitLine

        // Only type 0 touches the split line: isComment 0 shows it and any other value hides it.
        // For other types it keeps whatever visibility an earlier bind of this view left.
        if (item.type == 0) {
            if (item.isComment == 0) {
                splitLine.visibility = View.VISIBLE
            } else {
                splitLine.visibility = View.GONE
            }
        }

        val commentText = binding.commentText
        val spanUtils = SpanUtils.with(commentText)
        // Example: nickname "Ann" and content "hi" give "Ann: hi", with "Ann: " bold in the first
        // font and "hi" in the regular one.
        spanUtils.append(item.userNickname + ": ")
            .setFontFamily("@font/pingfang_blod")
            .setBold()
            .append(item.content)
            .setFontFamily("@font/pingfang_regular")
            .create()

        val moreButton = binding.moreButton

        //更多
        moreButton.clearBuilders()
        // The builders are cleared first so a rebind never stacks a second delete button.
        // Ownership is an equals check of AppState's uid against the item's uid.
        if (AppState.getInstance().uid == item.uid) {
            isClickable = true
            moreButton.setVisibility(View.VISIBLE)
            moreButton.setButtonEnum(ButtonEnum.Ham)
            moreButton.setPiecePlaceEnum(PiecePlaceEnum.HAM_1)
            moreButton.setButtonPlaceEnum(ButtonPlaceEnum.HAM_1)
            // The icon fills the first 50dp square and the text spans from 50dp to 280dp, inside a
            // 50dp-high button.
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
                        // isComment 0 passes the id in the second slot, and any other value passes
                        // it in the third, with 0 in the unused slot. adapterPosition is
                        // RecyclerView.NO_POSITION (-1) when the row has no current position, and
                        // that value is passed on unchanged.
                        if (itemData.isComment == 0) {
                            commentAction.onDeleteClick(holder.adapterPosition, itemData.id, 0)
                        } else {
                            commentAction.onDeleteClick(holder.adapterPosition, 0, itemData.id)
                        }

                    }
                })
            moreButton.addBuilder(builder)
        } else {
            // For rows the current user does not own, the menu is hidden and the row stops being
            // clickable.
            moreButton.setVisibility(View.GONE)
            isClickable = false
        }

    }

}

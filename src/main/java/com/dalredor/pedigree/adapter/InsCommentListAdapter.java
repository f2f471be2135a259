/*
 * Renders a comment thread as a multi-type list of top-level comments, replies and an expand row,
 * each picked in convert by the entity's runtime class. Comment and reply rows hand the entity,
 * the view holder and the activity's current action listener to their custom views. The expand row
 * only shows a status text, and updateExpandText holds the rule for that text.
 */
package com.dalredor.pedigree.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalredor.pedigree.R;
import com.dalredor.pedigree.entity.InsCommentItemEntity;
import com.dalredor.pedigree.entity.InsCommentMoreReplyEntity;
import com.dalredor.pedigree.entity.InsCommentReplyEntity;
import com.dalredor.pedigree.entity.QPCellType;
import com.dalredor.pedigree.entity.DALREDORBaseEntity;
import com.dalredor.pedigree.page.ins.InsCommentListAt;
import com.dalredor.pedigree.views.ins.CommentItemView;
import com.dalredor.pedigree.views.ins.CommentReplyItemView;

import java.util.List;

/**
 * Shows comments, their replies and a "more replies" row; click handling is taken from the owning
 * activity.
 */
public final class InsCommentListAdapter extends BaseMultiItemQuickAdapter<DALREDORBaseEntity, BaseViewHolder> {
    /**
     * The adapter holds the activity for its whole life and asks it for the action listener on
     * each comment or reply bind.
     */
    private final InsCommentListAt activity;
    public InsCommentListAdapter(List<DALREDORBaseEntity> data, InsCommentListAt insCommentListAt) {
        super(data);
        activity = insCommentListAt;
        // Each layout is keyed by an enum ordinal, so an entity must report the same ordinal as
        // its item type for its layout to be inflated.
        addItemType(QPCellType.INS_COMMENT_CT.ordinal(), R.layout.v_ins_comment_item);
        addItemType(QPCellType.INS_COMMENT_REPLY_CT.ordinal(), R.layout.v_ins_comment_reply_item);
        addItemType(QPCellType.INS_COMMENT_REPLY_EXPAND_CT.ordinal(), R.layout.v_ins_comment_reply_expand);
    }

    private void bindReplyExpand(BaseViewHolder helper, InsCommentMoreReplyEntity replyEntity) {
        TextView expandBtn = helper.getView(R.id.ici_reply_expand_btn);
        updateExpandText(expandBtn, replyEntity);
    }

    @Override
    protected void convert(BaseViewHolder helper, DALREDORBaseEntity item) {
        if (item instanceof InsCommentItemEntity) {
            CommentItemView itemView = (CommentItemView) helper.getView(R.id.comment_item_view);
            // The holder is passed so that a delete reads the row's position at the tap.
            itemView.bind((InsCommentItemEntity) item, helper);
            // The listener is fetched from the activity on every bind, so a replaced listener
            // reaches recycled rows too.
            itemView.setCommentAction(activity.getCommentActionListener());
        } else if (item instanceof InsCommentReplyEntity) {
            CommentReplyItemView replyItemView = (CommentReplyItemView) helper.getView(R.id.comment_reply_item_view);
            replyItemView.bind((InsCommentReplyEntity) item, helper);
            replyItemView.setCommentAction(activity.getCommentActionListener());
        } else if (item instanceof InsCommentMoreReplyEntity) {
            bindReplyExpand(helper, (InsCommentMoreReplyEntity) item);
        }
    }

    public final void updateExpandText(TextView textView, InsCommentMoreReplyEntity item) {
        // Status 1 shows the loading text whatever the count. Otherwise a count of 0 offers to
        // hide the replies, and a positive count such as 3 gives the view-more text ending in
        // "(3)". A negative count leaves the button's earlier text, which on a recycled row may
        // belong to another item.
        if (item.getStatus() == 1) {
            textView.setText("─── 正在加载...");
        } else {
            if (item.getLeftReplys() == 0) {
                textView.setText("─── 隐藏回复");
            } else if (item.getLeftReplys() > 0) {
                textView.setText("─── 查看更多回复 (" + item.getLeftReplys() + ")");
            }
        }
    }


}

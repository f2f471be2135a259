/*
 * Top-level comment row: the base comment plus an isComment flag, which defaults to 1, and a reply
 * list that starts null. Its own itemType field, first set to the INS_COMMENT_CT ordinal, hides
 * the base field, and both overridden item-type methods use only this one.
 */
package com.dalredor.pedigree.entity;

import java.util.List;

public final class InsCommentItemEntity extends InsCommentBaseItemEntity {

    private int itemType = QPCellType.INS_COMMENT_CT.ordinal();
    private int isComment = 1;
    private List<InsCommentReplyEntity> replyList;

    public int getItemType() {
        return itemType;
    }

    public List<InsCommentReplyEntity> getReplyList() {
        return replyList;
    }

    public int isComment() {
        return isComment;
    }

    public void setComment(int _isComment) {
        this.isComment = _isComment;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setReplyList(List<InsCommentReplyEntity> _replyList) {
        this.replyList = _replyList;
    }
}

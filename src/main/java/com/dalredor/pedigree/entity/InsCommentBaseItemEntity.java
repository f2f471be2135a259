/*
 * Shared data for a comment or reply row under a post: ids of the entry, its author and the post
 * (tid), the text, author avatar and nickname, timestamp, like state, reply count and reply_id.
 * The item type starts as the INS_COMMENT_REPLY_CT ordinal and setItemType can change it, so a
 * list can switch the layout a row uses. The item-type pair and toString are the only methods a
 * subclass can override; every other accessor is final.
 */
package com.dalredor.pedigree.entity;

public class InsCommentBaseItemEntity implements DALREDORBaseEntity {

    /**
     * Holds an ordinal, so the stored number depends on the order in which QPCellType declares its
     * constants.
     */
    private int itemType = QPCellType.INS_COMMENT_REPLY_CT.ordinal();

    private long id;
    private int type;
    private long uid;
    private long tid;
    private String content = "";
    private String userAvatar = "";
    private String userNickname = "";
    private long dateline;
    private boolean isDigged;
    /**
     * A plain count kept apart from any reply list a subclass holds; nothing here keeps the two in
     * step.
     */
    private int replys;
    private int reply_id;

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public final String getContent() {
        return this.content;
    }

    public final long getDateline() {
        return this.dateline;
    }

    public final long getId() {
        return this.id;
    }

    public final int getReply_id() {
        return this.reply_id;
    }

    public final int getReplys() {
        return this.replys;
    }

    public final long getTid() {
        return this.tid;
    }

    public final int getType() {
        return this.type;
    }

    public final long getUid() {
        return this.uid;
    }

    public final String getUserAvatar() {
        return this.userAvatar;
    }

    public final String getUserNickname() {
        return this.userNickname;
    }

    public final boolean isDigged() {
        return this.isDigged;
    }

    public final void setContent(String _content) {
        this.content = _content;
    }

    public final void setDateline(long _dateline) {
        this.dateline = _dateline;
    }

    public final void setDigged(boolean _digged) {
        this.isDigged = _digged;
    }

    public final void setId(long _id) {
        this.id = _id;
    }

    @Override
    public void setItemType(int _itemType) {
        this.itemType = _itemType;
    }

    public final void setReply_id(int replyId) {
        this.reply_id = replyId;
    }

    public final void setReplys(int _replys) {
        this.replys = _replys;
    }

    public final void setTid(long _tid) {
        this.tid = _tid;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setUid(long _uid) {
        this.uid = _uid;
    }

    public final void setUserAvatar(String _userAvatar) {
        this.userAvatar = _userAvatar;
    }

    public final void setUserNickname(String _userNickname) {
        this.userNickname = _userNickname;
    }

    @Override
    public String toString() {
        // Prints only id and content; for example, id 5 and content hi give "id: 5, content: hi".
        return "id: " + this.id + ", content: " + this.content;
    }
}

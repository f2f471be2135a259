/*
 * Row standing for a collapsed run of replies under comment cid, typed by default as the
 * INS_COMMENT_REPLY_EXPAND_CT ordinal. It records a status code, how many replies are left and how
 * many there are in total, and the ids of the newest and oldest replies involved. Every count and
 * id defaults to zero.
 */
package com.dalredor.pedigree.entity;

public final class InsCommentMoreReplyEntity implements DALREDORBaseEntity {

    private int itemType = QPCellType.INS_COMMENT_REPLY_EXPAND_CT.ordinal();

    private int status;
    /**
     * Not checked against totalReplys; nothing here keeps leftReplys at or below it.
     */
    private int leftReplys;
    private int totalReplys;

    private long cid;
    private long newestReplyId;
    private long oldestReplyId;

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public long getCid() {
        return this.cid;
    }

    public int getLeftReplys() {
        return this.leftReplys;
    }

    public long getNewestReplyId() {
        return this.newestReplyId;
    }

    public long getOldestReplyId() {
        return this.oldestReplyId;
    }

    public int getStatus() {
        return this.status;
    }

    public int getTotalReplys() {
        return this.totalReplys;
    }

    public void setCid(long _cid) {
        this.cid = _cid;
    }

    @Override
    public void setItemType(int _itemType) {
        this.itemType = _itemType;
    }

    public void setLeftReplys(int leftReplys) {
        this.leftReplys = leftReplys;
    }

    public void setNewestReplyId(long newestReplyId) {
        this.newestReplyId = newestReplyId;
    }

    public void setOldestReplyId(long oldestReplyId) {
        this.oldestReplyId = oldestReplyId;
    }

    public void setStatus(int _status) {
        this.status = _status;
    }

    public void setTotalReplys(int _totalReplys) {
        this.totalReplys = _totalReplys;
    }
}

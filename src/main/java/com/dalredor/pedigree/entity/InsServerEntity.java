/*
 * One post as a list row: post id (tid), type, author id, avatar and nickname, text, media list,
 * like, reply and forward counts, play count, timestamp, an optional linked PedigreeItemEntity,
 * the current like state and the post's comments. The item type starts as the INS_DATA_CT ordinal,
 * and setItemType can change it to pick another layout. Both lists start empty, but their setters
 * store the given reference as is, null included.
 */
package com.dalredor.pedigree.entity;

import java.util.ArrayList;
import java.util.List;

public final class InsServerEntity implements DALREDORBaseEntity {

    private int itemType = QPCellType.INS_DATA_CT.ordinal();

    private long tid;
    private int type;
    private long uid;
    private String content = "";
    /**
     * The setter keeps the caller's list, so changing that list later changes this post.
     */
    private List<InsMediaServerEntity> medias = new ArrayList<>();
    private String userAvatar = "";
    private String userNickname = "";
    private int digCount;  //点赞数
    /**
     * Stored apart from comments.size(); nothing here keeps the two equal.
     */
    private int replyCount;
    private int forwardCount;
    /**
     * Like the other counters, an int that starts at 0 and is set only through its setter.
     */
    private int playTimes;
    private long dateline;
    /**
     * Null until set, so readers must check it before use.
     */
    private PedigreeItemEntity pedigreeInfo;  //家谱
    private boolean isDigged;
    /**
     * Starts empty, so toString can call size() on a fresh object; after setComments(null),
     * toString throws NullPointerException.
     */
    private List<InsCommentItemEntity> comments = new ArrayList<>();

    public List<InsCommentItemEntity> getComments() {
        return comments;
    }

    public String getContent() {
        return content;
    }

    public long getDateline() {
        return dateline;
    }

    public int getDigCount() {
        return digCount;
    }

    public int getForwardCount() {
        return forwardCount;
    }

    public int getItemType() {
        return this.itemType;
    }

    public List<InsMediaServerEntity> getMedias() {
        return medias;
    }

    public PedigreeItemEntity getPedigreeInfo() {
        return pedigreeInfo;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public long getTid() {
        return tid;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public boolean isDigged() {
        return isDigged;
    }

    public void setComments(List<InsCommentItemEntity> _comments) {
        this.comments = _comments;
    }

    public void setContent(String _content) {
        this.content = _content;
    }

    public void setDateline(long _dateline) {
        this.dateline = _dateline;
    }

    public void setDigCount(int _digCount) {
        this.digCount = _digCount;
    }

    public void setDigged(boolean _digged) {
        this.isDigged = _digged;
    }

    public void setForwardCount(int _forwardCount) {
        this.forwardCount = _forwardCount;
    }

    @Override
    public void setItemType(int _itemType) {
        this.itemType = _itemType;
    }

    public void setMedias(List<InsMediaServerEntity> _medias) {
        this.medias = _medias;
    }

    public void setPedigreeInfo(PedigreeItemEntity _pedigreeInfo) {
        this.pedigreeInfo = _pedigreeInfo;
    }

    public void setPlayTimes(int _playTimes) {
        this.playTimes = _playTimes;
    }

    public void setReplyCount(int _replyCount) {
        this.replyCount = _replyCount;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String toString() {
        // For example, tid 9, uid 4, content hi and two comments print "tid: 9, uid: 4, content:
        // hi, comments num : 2".
        return "tid: " + this.tid + ", uid: " + this.uid + ", content: " + this.content + ", comments num : " + this.comments.size();
    }
}

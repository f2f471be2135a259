/*
 * Carries one user's profile fields (name, gender, avatar, three counters and lastReadDateline)
 * with plain getters and setters, plus an itemType tag.
 */
package com.dalredor.pedigree.entity.db;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.dalredor.pedigree.entity.QPCellType;

public class UserInfoDBEntity {
    /**
     * All fields are boxed, so each may be null, and callers must check before unboxing.
     */
    private Long uid;
    private String name;
    private Integer gender;
    private String avatar;
    private Long numTwitter;
    private Long numMedia;
    private Long numRelative;
    private Long lastReadDateline;

    /**
     * Defaults to the ordinal of QPCellType.USER_INFO_CT; the no-argument constructor keeps that
     * default, while the full constructor overwrites it with whatever is passed. Because it is an
     * ordinal, the value changes if QPCellType's constants are reordered, so any stored copy would
     * then point at a different cell type.
     */
    private int itemType = QPCellType.USER_INFO_CT.ordinal();

    public UserInfoDBEntity(Long uid, String name, Integer gender, String avatar, Long numTwitter, Long numMedia,
            Long numRelative, Long lastReadDateline, int itemType) {
        this.uid = uid;
        this.name = name;
        this.gender = gender;
        this.avatar = avatar;
        this.numTwitter = numTwitter;
        this.numMedia = numMedia;
        this.numRelative = numRelative;
        this.lastReadDateline = lastReadDateline;
        this.itemType = itemType;
    }

    public UserInfoDBEntity() {
    }

    public String getAvatar() {
        return avatar;
    }

    public Integer getGender() {
        return gender;
    }

    public int getItemType() {
        return itemType;
    }

    public Long getLastReadDateline() {
        return lastReadDateline;
    }

    public String getName() {
        return name;
    }

    public Long getNumMedia() {
        return numMedia;
    }

    public Long getNumRelative() {
        return numRelative;
    }

    public Long getNumTwitter() {
        return numTwitter;
    }

    public Long getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLastReadDateline(Long lastReadDateline) {
        this.lastReadDateline = lastReadDateline;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumMedia(Long numMedia) {
        this.numMedia = numMedia;
    }

    public void setNumRelative(Long numRelative) {
        this.numRelative = numRelative;
    }

    public void setNumTwitter(Long numTwitter) {
        this.numTwitter = numTwitter;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    @Keep
    @NonNull
    @Override
    public String toString() {
        return "UserInfoDBEntity(uid='" + uid + "',name='" + name + "', avatar='" + avatar + "')";
    }
}

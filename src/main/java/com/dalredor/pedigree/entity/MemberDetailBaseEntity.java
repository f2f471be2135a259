/*
 * Base row for the member detail screen, holding id, name, avatar and a numeric gender.
 * getItemType is fixed at the MD_INFO ordinal, 7; subclasses such as PMDHeaderLine override it to
 * pick their own cell kind. Name and avatar start empty and their setters throw on null.
 */
package com.dalredor.pedigree.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import kotlin.jvm.internal.Intrinsics;

public class MemberDetailBaseEntity implements MultiItemEntity {
    private String name = "";
    /**
     * Stored as an int here, unlike the String gender of the main-page member row.
     */
    private int gender;
    private String avatar = "";
    private int id;

    @Override
    public int getItemType() {
        return QPCellType.MD_INFO.ordinal();
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.name = name;
    }

    public final int getGender() {
        return this.gender;
    }

    public final void setGender(int gender) {
        this.gender = gender;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final void setAvatar(String avatar) {
        Intrinsics.checkParameterIsNotNull(avatar, "<set-?>");
        this.avatar = avatar;
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }
}

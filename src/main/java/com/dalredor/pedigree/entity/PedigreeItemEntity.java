/*
 * Represents one pedigree in a list: title, member count, creation flag, id, creation time,
 * creator id and creator details, plus a list of member rows. Its view type starts as the
 * PEDIGREE_ITEM ordinal, 2, and can be reassigned through setItemType. Title and member count
 * reject null; create_time, members and create_user have no defaults and stay null until set.
 */
package com.dalredor.pedigree.entity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class PedigreeItemEntity implements DALREDORBaseEntity {
    private int itemType = QPCellType.PEDIGREE_ITEM.ordinal();

    @NotNull
    private String title = "";
    /**
     * The count is kept as a string starting at "0", so it can be shown directly but must be
     * parsed for arithmetic.
     */
    private String member_num = "0";
    /**
     * Int flag defaulting to 0, while PedigreeListResult keeps a list-level flag of the same name
     * that defaults to 1.
     */
    private int can_create;
    private int id;
    private String create_time;
    private int creater_uid;
    private List<MainPageMemberItemEntity> members;
    private PeidgreeCreateUserEntity create_user;

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(@NotNull String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }

    public final int getCan_create() {
        return this.can_create;
    }

    public final void setCan_create(int can_create) {
        this.can_create = can_create;
    }

    public final List<MainPageMemberItemEntity> getMembers() {
        return this.members;
    }

    public final String getMember_num() {
        return this.member_num;
    }

    public final void setMember_num(@NotNull String member_num) {
        Intrinsics.checkParameterIsNotNull(member_num, "<set-?>");
        this.member_num = member_num;
    }

    public final void setMembers(List<MainPageMemberItemEntity> members) {
        this.members = members;
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getCreate_time() {
        return this.create_time;
    }

    public final void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public final int getCreater_uid() {
        return this.creater_uid;
    }

    public final void setCreater_uid(int creater_uid) {
        this.creater_uid = creater_uid;
    }

    public final PeidgreeCreateUserEntity getCreate_user() {
        return this.create_user;
    }

    public final void setCreate_user(PeidgreeCreateUserEntity create_user) {
        this.create_user = create_user;
    }

    @Override
    public String toString() {
        // Prints only the title, so pedigrees with equal titles log identically.
        return "PedigreeItemEntity(title='" + this.title + "')";
    }
}

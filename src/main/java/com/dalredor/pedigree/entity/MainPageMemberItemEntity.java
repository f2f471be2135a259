/*
 * Holds one family member shown as a row in a main-page list: name, gender, tree level, phone
 * flag, avatar and id. Its view type starts as the MEMBER_ITEM ordinal, 3, and can be overwritten
 * through setItemType so the same data renders as another row kind. Name and avatar start empty
 * and their setters throw on null; gender has no default and stays null until set.
 */
package com.dalredor.pedigree.entity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MainPageMemberItemEntity implements DALREDORBaseEntity {
    /**
     * The ordinal depends on declaration order in QPCellType, so inserting a constant before
     * MEMBER_ITEM shifts this value.
     */
    private int itemType = QPCellType.MEMBER_ITEM.ordinal();

    @NotNull
    private String name = "";
    private String gender;
    private int tree_level;
    private int have_phone;
    /**
     * Defaults to true, so detail access is allowed until setSeeDetail(false) is called.
     */
    private boolean seeDetail = true;//是否可以进详情
    @NotNull
    private String avatar = "";
    private int id;

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    public final void setName(@NotNull String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.name = name;
    }

    public final String getGender() {
        return this.gender;
    }

    public final void setGender(String gender) {
        this.gender = gender;
    }

    public final int getTree_level() {
        return this.tree_level;
    }

    public final void setTree_level(int tree_level) {
        this.tree_level = tree_level;
    }

    public final int getHave_phone() {
        return have_phone;
    }

    public final void setHave_phone(int have_phone) {
        this.have_phone = have_phone;
    }

    public final boolean getSeeDetail() {
        return this.seeDetail;
    }

    public final void setSeeDetail(boolean seeDetail) {
        this.seeDetail = seeDetail;
    }

    @NotNull
    public final String getAvatar() {
        return this.avatar;
    }

    public final void setAvatar(@NotNull String avatar) {
        Intrinsics.checkParameterIsNotNull(avatar, "<set-?>");
        this.avatar = avatar;
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Leaves out id, avatar and the other fields, so different members can log identically.
        return "MainPageMemberItemEntity(name=" + name + ",tree_level=" + tree_level + ")";
    }
}

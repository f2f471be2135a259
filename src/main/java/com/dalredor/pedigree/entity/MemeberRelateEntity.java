/*
 * Describes a relative shown on the member detail screen, adding a tag, role code, father id,
 * phone flag, canUp string, pedigree id and a detail-access flag to the shared detail row. Its
 * item type is the MD_RELATE ordinal, 8, so it renders as a relation cell rather than the member
 * header.
 */
package com.dalredor.pedigree.entity;

import kotlin.jvm.internal.Intrinsics;

public final class MemeberRelateEntity extends MemberDetailBaseEntity {
    private String tag = "";
    /**
     * Starts at -1 until setRoleInt is called, the same default PMDAddButton uses.
     */
    private int roleInt = -1;
    private int father_mid;
    private int have_phone;
    private String canUp = "";
    private int pedigree_id;
    /**
     * True by default, so a relative can be opened for details until setSeeDetail(false) is
     * called.
     */
    private boolean seeDetail = true;//是否可以进详情

    public final String getTag() {
        return this.tag;
    }

    public final void setTag(String tag) {
        Intrinsics.checkParameterIsNotNull(tag, "<set-?>");
        this.tag = tag;
    }

    public final int getRoleInt() {
        return this.roleInt;
    }

    public final void setRoleInt(int roleInt) {
        this.roleInt = roleInt;
    }

    public final int getFather_mid() {
        return father_mid;
    }

    public final void setFather_mid(int father_mid) {
        this.father_mid = father_mid;
    }

    public final int getHave_phone() {
        return have_phone;
    }

    public final void setHave_phone(int have_phone) {
        this.have_phone = have_phone;
    }

    public final String getCanUp() {
        return this.canUp;
    }

    public final void setCanUp(String canUp) {
        Intrinsics.checkParameterIsNotNull(canUp, "<set-?>");
        this.canUp = canUp;
    }

    public final int getPedigree_id() {
        return this.pedigree_id;
    }

    public final void setPedigree_id(int pedigree_id) {
        this.pedigree_id = pedigree_id;
    }

    @Override
    public int getItemType() {
        return QPCellType.MD_RELATE.ordinal();
    }

    public final boolean getSeeDetail() {
        return this.seeDetail;
    }

    public final void setSeeDetail(boolean seeDetail) {
        this.seeDetail = seeDetail;
    }

    @Override
    public String toString() {
        // Omits tag, role and the other added fields, printing only the inherited ones.
        return "MemeberRelateEntity(id='" + this.getId() + "',name='" + this.getName() + "',gender='" + this.getGender() + "',avatar = " + this.getAvatar() +
                ")";
    }

}

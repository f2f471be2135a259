/*
 * Detail-screen add-button cell, item type MD_ADD_BTN (ordinal 11), carrying a role code that
 * starts at -1.
 */
package com.dalredor.pedigree.entity;

public final class PMDAddButton extends MemberDetailBaseEntity {
    @Override
    public int getItemType() {
        return QPCellType.MD_ADD_BTN.ordinal();
    }

    private int roleInt = -1;

    public final int getRoleInt() {
        return this.roleInt;
    }

    public final void setRoleInt(int roleInt) {
        this.roleInt = roleInt;
    }

}

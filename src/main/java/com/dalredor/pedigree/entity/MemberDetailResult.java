/*
 * Wraps a member detail response: the MemberEntity in info plus two flags, editable and
 * registedUser, both true until set otherwise. info has no default and stays null until setInfo is
 * called.
 */
package com.dalredor.pedigree.entity;

public final class MemberDetailResult {

    private boolean editable = true;

    private MemberEntity info;

    public final MemberEntity getInfo() {
        return this.info;
    }

    public final void setInfo(MemberEntity info) {
        this.info = info;
    }

    private boolean registedUser = true;

    public final boolean getRegistedUser() {
        return this.registedUser;
    }

    public final void setRegistedUser(boolean registedUser) {
        this.registedUser = registedUser;
    }

    @Override
    public String toString() {
        // Appends info's own toString, printing "null" when info is unset.
        return "MemberDetailResult(editable='" + this.editable + "')," + this.info;
    }

    public final boolean getEditable() {
        return this.editable;
    }

    public final void setEditable(boolean editable) {
        this.editable = editable;
    }
}

/*
 * Holds a long m_mid, 0 until set, and a list of AskEntity entries. The constructor creates the
 * list empty and its setter throws on null, so getAskList never returns null.
 */
package com.dalredor.pedigree.entity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class UserMemberAddResult {
    public final long getM_mid() {
        return this.m_mid;
    }

    public final void setM_mid(long m_mid) {
        this.m_mid = m_mid;
    }

    @NotNull
    public final List<AskEntity> getAskList() {
        return this.askList;
    }

    public final void setAskList(@NotNull List<AskEntity> askList) {
        Intrinsics.checkParameterIsNotNull(askList, "<set-?>");
        this.askList = askList;
    }

    private long m_mid;
    @NotNull
    private List<AskEntity> askList;

    public UserMemberAddResult() {
        this.askList = new ArrayList<>();
    }

}

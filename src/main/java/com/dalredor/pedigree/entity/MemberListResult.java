/*
 * Holds the member rows of one list response. The list starts empty and its setter throws on null,
 * so getList never returns null; toString reports only the row count.
 */
package com.dalredor.pedigree.entity;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class MemberListResult {

    private List<MainPageMemberItemEntity> list = new ArrayList<>();

    public final List<MainPageMemberItemEntity> getList() {
        return this.list;
    }

    public final void setList(List<MainPageMemberItemEntity> list) {
        Intrinsics.checkParameterIsNotNull(list, "<set-?>");
        this.list = list;
    }

    @Override
    public String toString() {
        return "MemberListResult(list='" + this.list.size() + "'";
    }

}

/*
 * Holds a pedigree list response: the PedigreeItemEntity rows and a can_create flag that starts at
 * 1, while each item's own flag starts at 0. The list starts empty and its setter throws on null;
 * toString reports only the row count.
 */
package com.dalredor.pedigree.entity;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class PedigreeListResult {


    private int can_create = 1;
    private List<PedigreeItemEntity> list = new ArrayList<>();

    public final int getCan_create() {
        return this.can_create;
    }

    public final void setCan_create(int can_create) {
        this.can_create = can_create;
    }

    public final List<PedigreeItemEntity> getList() {
        return this.list;
    }

    public final void setList(List<PedigreeItemEntity> list) {
        Intrinsics.checkParameterIsNotNull(list, "<set-?>");
        this.list = list;
    }

    @Override
    public String toString() {
        return "PedigreeListResult(list num='" + this.list.size() + "')";
    }
}

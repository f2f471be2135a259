/*
 * Holds the feed entries of one feed response. The list starts empty and its setter throws on
 * null, so callers can iterate without a null check; toString prints only the size.
 */
package com.dalredor.pedigree.entity;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class PedigreeFeedResult {


    private List<FeedItemEntity> list = new ArrayList<>();

    public final List<FeedItemEntity> getList() {
        return this.list;
    }

    public final void setList(List<FeedItemEntity> list) {
        Intrinsics.checkParameterIsNotNull(list, "<set-?>");
        this.list = list;
    }

    @Override
    public String toString() {
        return "PedigreeFeedResult(list='" + this.list.size() + "')";
    }
}

/*
 * Section header cell on the member detail screen, item type MD_HEADER (ordinal 10), holding a
 * title that starts empty and rejects null.
 */
package com.dalredor.pedigree.entity;

import kotlin.jvm.internal.Intrinsics;

public final class PMDHeaderLine extends MemberDetailBaseEntity {
    private String title = "";

    @Override
    public int getItemType() {
        return QPCellType.MD_HEADER.ordinal();
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }

}

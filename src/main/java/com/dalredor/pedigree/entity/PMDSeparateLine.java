/*
 * Reports the MD_SEPARATE_LINE ordinal, 9, and adds no fields to the inherited detail row.
 */
package com.dalredor.pedigree.entity;

/**
 * 用于展示用的分隔线
 */

public final class PMDSeparateLine extends MemberDetailBaseEntity {
    @Override
    public int getItemType() {
        return QPCellType.MD_SEPARATE_LINE.ordinal();
    }

}

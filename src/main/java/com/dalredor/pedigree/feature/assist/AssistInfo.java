/*
 * Holds one settings-list row: a fixed key and description, plus a title, row-type code and icon
 * that other code can read. The row-type code picks the row layout in the settings adapter. The
 * second constructor fills in defaults from a bit mask and then runs the main constructor, which
 * rejects null key, title, description or icon.
 */
package com.dalredor.pedigree.feature.assist;

import com.dalredor.pedigree.entity.QPCellType;
import com.dalredor.pedigree.entity.DALREDORBaseEntity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Assist Binding 实体
 */
public final class AssistInfo implements DALREDORBaseEntity {
    private final String key;
    private String title;
    private int itemType;
    private final String description;
    private String icon;

    @Override
    public String toString() {
        // Key and item type are left out, so two rows that differ only in those print the same.
        return "title: " + title + ", description: " + description + ", icon: " + icon;
    }

    public AssistInfo(String key, String title, int itemType,
                         String description, String icon) {
        super();
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(description, "description");
        Intrinsics.checkParameterIsNotNull(icon, "icon");
        this.key = key;
        this.title = title;
        this.itemType = itemType;
        this.description = description;
        this.icon = icon;
    }

    // 按掩码位使用默认参数值
    public AssistInfo(String key, String title, int itemType,
                         String description, String icon, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 4 stands for the third argument, bit 8 for the fourth and 0x10 for the fifth. A mask
        // of 0x18, for example, keeps the given item type but replaces description and icon with
        // empty strings, so nulls passed there no longer fail the null checks. No bit covers key
        // or title, so those must always be non-null.
        this(key, title,
                (defaultsMask & 4) != 0 ? QPCellType.SETTING_VERSION.ordinal() : itemType,
                (defaultsMask & 8) != 0 ? "" : description,
                (defaultsMask & 0x10) != 0 ? "" : icon);
    }

    public final String getDescription() {
        return this.description;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public final String getKey() {
        return key;
    }

    public final String getTitle() {
        return title;
    }

}

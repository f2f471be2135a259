/*
 * Feed row data for a user action: name, avatar, content, display time text, creation time, item
 * status and a type string. It implements MultiItemEntity, so a multi-type list adapter picks its
 * layout from getItemType, which always returns the USER_ACTION_CT ordinal whatever the type field
 * holds.
 */
package com.dalredor.pedigree.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class FeedItemEntity implements MultiItemEntity {

    private String name = "";
    private String avatar = "";
    private String content = "";
    private String timeStr = "";
    /**
     * Stored as an int, separate from the preformatted timeStr; nothing here converts between the
     * two.
     */
    private int created_at;
    private int itemStatus;
    private String type = "";

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public int getCreated_at() {
        return created_at;
    }

    public int getItemStatus() {
        return itemStatus;
    }

    @Override
    public int getItemType() {
        // The type string is ignored here, and reordering the QPCellType constants changes this
        // number.
        return QPCellType.USER_ACTION_CT.ordinal();
    }

    public String getName() {
        return name;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public String getType() {
        return type;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public void setItemStatus(int itemStatus) {
        this.itemStatus = itemStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String toString() {
        return "FeedItemEntity(content='" + this.content + "',create_at='" + this.created_at;
    }

}

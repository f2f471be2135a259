/*
 * Row holding text and InsMediaItem attachments for publishing a post, with an id, a flag code and
 * an item type that defaults to the INS_PUBLISH_CT ordinal.
 */
package com.dalredor.pedigree.entity;

import java.util.ArrayList;
import java.util.List;

public final class InsPublishEntity implements DALREDORBaseEntity {

    private long id;
    private int flag;
    private String content = "";
    private List<InsMediaItem> medias = new ArrayList<>();
    private int itemType = QPCellType.INS_PUBLISH_CT.ordinal();

    public InsPublishEntity() {
    }

    /**
     * Keeps the caller's list object itself, so later changes to it show up here; id and flag stay
     * 0.
     */
    public InsPublishEntity(String _content, List<InsMediaItem> _medias) {
        this.content = _content;
        this.medias = _medias;
    }

    public String getContent() {
        return this.content;
    }

    public int getFlag() {
        return this.flag;
    }

    public long getId() {
        return this.id;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public List<InsMediaItem> getMedias() {
        return this.medias;
    }

    public void setContent(String _content) {
        this.content = _content;
    }

    public void setFlag(int _flag) {
        this.flag = _flag;
    }

    public void setId(long _id) {
        this.id = _id;
    }

    @Override
    public void setItemType(int _itemType) {
        this.itemType = _itemType;
    }

    public void setMedias(List<InsMediaItem> _medias) {
        this.medias = _medias;
    }

    public String toString() {
        // Leaves out the media list; for example, id 3, flag 1 and content hi give "id: 3, flag:
        // 1, content: hi".
        return "id: " + this.id + ", flag: " + this.flag + ", content: " + this.content;
    }
}

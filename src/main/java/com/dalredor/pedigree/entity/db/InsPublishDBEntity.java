/*
 * Holds one row of the INS_PUBLISH_DBENTITY table as plain fields with getters and setters, and
 * exposes its itemType through the DALREDORBaseEntity overrides.
 */
package com.dalredor.pedigree.entity.db;

import com.dalredor.pedigree.entity.DALREDORBaseEntity;

public class InsPublishDBEntity implements DALREDORBaseEntity {
    /**
     * Row key; it stays null until InsPublishDBEntityDao inserts the entity and copies the row id
     * back.
     */
    private Long id;
    /**
     * itemType and flag are primitives, so the no-argument constructor leaves them 0; the DAO
     * stores both in NOT NULL columns.
     */
    private int itemType;
    private Long tid;
    private Long uid;
    private int flag;
    private String data;
    private Long dateline;

    public InsPublishDBEntity(Long id, int itemType, Long tid, Long uid, int flag, String data, Long dateline) {
        this.id = id;
        this.itemType = itemType;
        this.tid = tid;
        this.uid = uid;
        this.flag = flag;
        this.data = data;
        this.dateline = dateline;
    }

    public InsPublishDBEntity() {
    }

    public String getData() {
        return data;
    }

    public Long getDateline() {
        return dateline;
    }

    public int getFlag() {
        return flag;
    }

    public Long getId() {
        return id;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public Long getTid() {
        return tid;
    }

    public Long getUid() {
        return uid;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDateline(Long dateline) {
        this.dateline = dateline;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setTid(Long tid) {
        this.tid = tid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Leaves out data, so the text shows only the ids, itemType, flag and dateline.
        return "id:" + id + ", itemType:" + itemType + ", tid:" + tid + ", uid:" + uid + ", flag:" + flag + ", dateline:" + dateline;
    }
}

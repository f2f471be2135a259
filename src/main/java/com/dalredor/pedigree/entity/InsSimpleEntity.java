/*
 * Small row that carries only a post id (tid) and a refresh flag, typed by default as the
 * INS_TID_CT ordinal.
 */
package com.dalredor.pedigree.entity;

public final class InsSimpleEntity implements DALREDORBaseEntity {

    private int itemType = QPCellType.INS_TID_CT.ordinal();

    private long tid;
    private boolean isRefresh;

    public InsSimpleEntity() {
    }

    /**
     * Leaves isRefresh false and the item type at its default.
     */
    public InsSimpleEntity(long _tid) {
        this();
        this.tid = _tid;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public long getTid() {
        return this.tid;
    }

    public boolean isRefresh() {
        return this.isRefresh;
    }

    @Override
    public void setItemType(int _itemType) {
        this.itemType = _itemType;
    }

    /**
     * Defaults to false; no method in this class reads it.
     */
    public void setRefresh(boolean _refresh) {
        this.isRefresh = _refresh;
    }

    public void setTid(long _tid) {
        this.tid = _tid;
    }

    public String toString() {
        return "tid: " + this.tid;
    }
}

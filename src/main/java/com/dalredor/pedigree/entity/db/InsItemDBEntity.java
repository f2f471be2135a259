/*
 * Plain holder for one record with tid, type, uid, two Long values named dateline and
 * lastReadDateline, and a String payload, with only getters, setters and two constructors.
 */
package com.dalredor.pedigree.entity.db;

public class InsItemDBEntity {
    private Long tid;
    private Integer type;
    private Long uid;
    private Long dateline;
    private Long lastReadDateline;
    private String data;

    /**
     * Callers must keep the order tid, type, uid, dateline, lastReadDateline, data. Four of the
     * parameters are Long, so swapping any two of them still compiles and silently misplaces
     * values.
     */
    public InsItemDBEntity(Long tid, Integer type, Long uid, Long dateline, Long lastReadDateline, String data) {
        this.tid = tid;
        this.type = type;
        this.uid = uid;
        this.dateline = dateline;
        this.lastReadDateline = lastReadDateline;
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public Long getDateline() {
        return dateline;
    }

    public Long getLastReadDateline() {
        return lastReadDateline;
    }

    public Long getTid() {
        return tid;
    }

    public Integer getType() {
        return type;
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

    public void setLastReadDateline(Long lastReadDateline) {
        this.lastReadDateline = lastReadDateline;
    }

    public void setTid(Long tid) {
        this.tid = tid;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    /**
     * Leaves every field null, so each getter returns null until its setter is called.
     */
    public InsItemDBEntity() {
    }
}

/*
 * Plain data holder for one question: type code, id, frequency, description, question text, answer
 * text, whether it can be cancelled, and the refuse-button label. Every string field starts empty,
 * but the setters store whatever is passed, null included.
 */
package com.dalredor.pedigree.entity;

/**
 * 问题结构实体
 */
public final class AskEntity {
    private int type; //类型
    private String id = "";
    private String frequency = "";
    private String desc = "";
    private String q = ""; //问题
    private String a = ""; //答案
    /**
     * False unless set.
     */
    private boolean can_cancel;
    private String refuse_btn = ""; //拒绝按钮文字

    public String getA() {
        return a;
    }

    public boolean getCan_cancel() {
        return can_cancel;
    }

    public String getDesc() {
        return desc;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getId() {
        return id;
    }

    public String getQ() {
        return q;
    }

    public String getRefuse_btn() {
        return refuse_btn;
    }

    public int getType() {
        return type;
    }

    public void setA(String a) {
        this.a = a;
    }

    public void setCan_cancel(boolean can_cancel) {
        this.can_cancel = can_cancel;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public void setRefuse_btn(String refuse_btn) {
        this.refuse_btn = refuse_btn;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints only type and id; for example, type 2 and id "7" give AskEntity(type=2,id=7).
        return "AskEntity(type=" + type + ",id=" + id + ")";
    }
}

/*
 * Full member record for the detail screen, extending the shared detail row with intro, pedigree
 * id, tree level, phone flag and links to relatives. Father and mother are single
 * MemeberRelateEntity references while spouse, siblings and children are lists; none of these has
 * a default, so each stays null until its setter runs. The intro field starts empty and its setter
 * throws on null.
 */
package com.dalredor.pedigree.entity;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MemberEntity extends MemberDetailBaseEntity {
    /**
     * Returns the same MD_INFO ordinal, 7, as the base class, so a full record renders as the same
     * cell kind as a plain detail row.
     */
    @Override
    public int getItemType() {
        return QPCellType.MD_INFO.ordinal();
    }

    private String intro = "";

    public final String getIntro() {
        return this.intro;
    }

    public final void setIntro(String intro) {
        Intrinsics.checkParameterIsNotNull(intro, "<set-?>");
        this.intro = intro;
    }

    private int pedigree_id;
    private int tree_level;
    private int have_phone;
    /**
     * No default: null until setFather is called, so callers must check before dereferencing.
     */
    private MemeberRelateEntity father;
    private MemeberRelateEntity mother;
    /**
     * The setters store the passed list by reference, so later changes to that list show through
     * the getter.
     */
    private List<MemeberRelateEntity> spouse;
    private List<MemeberRelateEntity> sibling;
    private List<MemeberRelateEntity> children;

    public final int getPedigree_id() {
        return this.pedigree_id;
    }

    public final void setPedigree_id(int pedigree_id) {
        this.pedigree_id = pedigree_id;
    }

    public final int getTree_level() {
        return this.tree_level;
    }

    public final void setTree_level(int tree_level) {
        this.tree_level = tree_level;
    }

    public final int getHave_phone() {
        return have_phone;
    }

    public final void setHave_phone(int have_phone) {
        this.have_phone = have_phone;
    }

    public final MemeberRelateEntity getFather() {
        return this.father;
    }

    public final void setFather(MemeberRelateEntity father) {
        this.father = father;
    }

    public final MemeberRelateEntity getMother() {
        return this.mother;
    }

    public final void setMother(MemeberRelateEntity mother) {
        this.mother = mother;
    }

    public final List<MemeberRelateEntity> getSpouse() {
        return this.spouse;
    }

    public final void setSpouse(List<MemeberRelateEntity> spouse) {
        this.spouse = spouse;
    }

    public final List<MemeberRelateEntity> getSibling() {
        return this.sibling;
    }

    public final void setSibling(List<MemeberRelateEntity> sibling) {
        this.sibling = sibling;
    }

    public final List<MemeberRelateEntity> getChildren() {
        return this.children;
    }

    public final void setChildren(List<MemeberRelateEntity> children) {
        this.children = children;
    }

    @Override
    public String toString() {
        // Prints father through its own toString but leaves out mother, spouse, siblings and
        // children.
        return "MemberEntity(id='" + this.getId() + "',name='" + this.getName() + "',tree_level='" + this.tree_level + "'),avatar = " + this.getAvatar() +
                ",father=" + this.father;
    }
}

/*
 * Holds launch-time response fields: an id (m_mid), a package link and its version code, update
 * title and text, a force flag with its own version code, the stored user info, privacy version
 * and summary, an empty-avatar value and a list of test questions. It only stores values; deciding
 * from is_force and force_vcode whether an update is forced is left to its readers.
 */
package com.dalredor.pedigree.entity;

import com.dalredor.pedigree.entity.db.UserInfoDBEntity;

import java.util.ArrayList;
import java.util.List;

public class LaunchResponseData {
    private long m_mid;
    private String apk_link ="";
    private int apk_vcode;

    private String update_title = "";   //升级标题
    private String update_desc = "";    //升级描述
    /**
     * An int code, not a boolean; it is read with is_force() and written with set_force(), names
     * that break the getX/setX pattern of the other fields.
     */
    private int is_force;
    /**
     * Kept apart from apk_vcode; this class does not relate the two.
     */
    private int force_vcode;
    /**
     * Null until set, unlike the string fields, which start empty.
     */
    private UserInfoDBEntity myInfo;
    private String privacy_version = "";    //隐私版本号
    private String privacy_summary = "";    //隐私概要
    private String emptyAvatar = "";    //空头像
    private List<AskEntity> askList = new ArrayList<>();    //测试题

    public final String getApk_link() {
        return apk_link;
    }

    public final int getApk_vcode() {
        return apk_vcode;
    }

    public final List<AskEntity> getAskList() {
        return askList;
    }

    public final String getEmptyAvatar() {
        return emptyAvatar;
    }

    public final int getForce_vcode() {
        return force_vcode;
    }

    public final long getM_mid() {
        return m_mid;
    }

    public final UserInfoDBEntity getMyInfo() {
        return myInfo;
    }

    public final String getPrivacy_summary() {
        return privacy_summary;
    }

    public final String getPrivacy_version() {
        return privacy_version;
    }

    public final String getUpdate_desc() {
        return update_desc;
    }

    public final String getUpdate_title() {
        return update_title;
    }

    public final int is_force(){
        return is_force;
    }

    public final void setApk_link(String _apkLink){
        apk_link = _apkLink;
    }

    public final void setApk_vcode(int _apkVcode){
        apk_vcode = _apkVcode;
    }

    public final void setAskList(List<AskEntity> _askList){
        askList = _askList;
    }

    public final void setEmptyAvatar(String _emptyAvatar){
        emptyAvatar = _emptyAvatar;
    }

    public final void setForce_vcode(int _forceVcode){
        force_vcode = _forceVcode;
    }

    public final void setM_mid(long _mMid){
        m_mid = _mMid;
    }

    public final void setMyInfo(UserInfoDBEntity _myInfo){
        myInfo = _myInfo;
    }

    public final void setPrivacy_summary(String _privacySummary){
        privacy_summary = _privacySummary;
    }

    public final void setPrivacy_version(String _privacyVersion){
        privacy_version = _privacyVersion;
    }

    public final void setUpdate_desc(String _updateDesc){
        update_desc = _updateDesc;
    }

    public final void setUpdate_title(String _updateTitle){
        update_title = _updateTitle;
    }

    public final void set_force(int _is_force){
        is_force = _is_force;
    }

    @Override
    public String toString() {
        // Shows only the version code and the link; for example, version code 12 with an empty
        // link prints LaunchResponseData(apk_vcode='12', apk_link='').
        return "LaunchResponseData(apk_vcode='" + this.apk_vcode + "', apk_link='" + this.apk_link + "')";
    }
}

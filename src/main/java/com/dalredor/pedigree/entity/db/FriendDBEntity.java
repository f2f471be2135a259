/*
 * Plain row object for the FRIEND_DBENTITY table, keyed by uid, with a toString for logs and an
 * itemType that tags the object with a QPCellType ordinal.
 */
package com.dalredor.pedigree.entity.db;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.dalredor.pedigree.entity.QPCellType;

public class FriendDBEntity {
    private Long uid;
    private String name;
    private String avatar;
    private Integer gender;
    /**
     * This default holds only for objects made with the no-arg constructor; the five-argument
     * constructor and the DAO's readEntity overwrite it with the stored ITEM_TYPE.
     */
    private int itemType = QPCellType.FRIEND_DB_CT.ordinal();

    @Keep
    @NonNull
    @Override
    public String toString() {
        return "FriendDBEntity(uid='" + uid + "',name='" + name + "', avatar='" + avatar 
        		+ ", gender='" + gender + "')";
    }
    
    /**
     * Parameter order is uid, name, gender, avatar, itemType, which matches the DAO's column order
     * rather than the field order above.
     */
    public FriendDBEntity(Long uid, String name, Integer gender, String avatar,
            int itemType) {
        this.uid = uid;
        this.name = name;
        this.gender = gender;
        this.avatar = avatar;
        this.itemType = itemType;
    }

    public FriendDBEntity() {
    }

    public String getAvatar() {
        return avatar;
    }

    public Integer getGender() {
        return gender;
    }

    public int getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public Long getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}

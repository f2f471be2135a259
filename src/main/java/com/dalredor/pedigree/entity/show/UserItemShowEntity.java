/*
 * Holds one row of the friend list for display: user id, nickname, gender, avatar, mainMid and a
 * list item type. name and avatar start as empty strings, not null.
 */
package com.dalredor.pedigree.entity.show;

import com.dalredor.pedigree.entity.QPCellType;
import com.dalredor.pedigree.entity.DALREDORBaseEntity;

/**
 * 好友列表实体
 */
public final class UserItemShowEntity implements DALREDORBaseEntity {

  /**
   * Defaults to the ordinal of USER_FRIEND_ITEM, so a list adapter sees that cell type unless
   * setItemType replaces it.
   */
  private int itemType = QPCellType.USER_FRIEND_ITEM.ordinal();
  //用户id
  private long uid;
  //用户名昵称
  private String name = "";
  //性别
  private int gender;
  //头像
  private String avatar = "";
  private long mainMid;


  public final long getUid() {
    return uid;
  }

  public final void setUid(long uid) {
    this.uid = uid;
  }

  public final String getName() {
    return name;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final int getGender() {
    return gender;
  }

  public final void setGender(int gender) {
    this.gender = gender;
  }

  public final String getAvatar() {
    return avatar;
  }

  public final void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public final long getMainMid() {
    return mainMid;
  }

  public final void setMainMid(long mainMid) {
    this.mainMid = mainMid;
  }

  @Override
  public String toString() {
    return "UserFriendItemEntity(uid='" + uid + "'," + "name='" + name + "'," +
        "gender='" + gender + "',avatar = " + avatar + "),mainMid = " + mainMid + ")}";
  }

  /**
   * Replaces the default cell type set when the field was created.
   */
  @Override
  public void setItemType(int itemType) {
    this.itemType = itemType;
  }

  @Override
  public int getItemType() {
    return itemType;
  }
}

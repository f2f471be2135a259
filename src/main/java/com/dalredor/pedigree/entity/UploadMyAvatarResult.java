/*
 * Holds a response made of an optional UserInfoDBEntity and a list of AskEntity entries. userInfo
 * has no default and may be null, while askList is created empty in the constructor and its setter
 * throws on null, so getAskList never returns null.
 */
package com.dalredor.pedigree.entity;

import com.dalredor.pedigree.entity.db.UserInfoDBEntity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class UploadMyAvatarResult {

    @Nullable
    private UserInfoDBEntity userInfo;
    @NotNull
    private List<AskEntity> askList;

    @Nullable
    public final UserInfoDBEntity getUserInfo() {
        return this.userInfo;
    }

    public final void setUserInfo(@Nullable UserInfoDBEntity userInfo) {
        this.userInfo = userInfo;
    }

    @NotNull
    public final List<AskEntity> getAskList() {
        return this.askList;
    }

    public final void setAskList(@NotNull List<AskEntity> askList) {
        Intrinsics.checkParameterIsNotNull(askList, "<set-?>");
        this.askList = askList;
    }

    public UploadMyAvatarResult() {
        askList = new ArrayList<>();
    }

    @Override
    public String toString() {
        // Prints userInfo as "null" when it is unset.
        return "UploadMyAvatarResult(userInfo='" + this.userInfo + ",askList=" + this.askList + "')";
    }
}

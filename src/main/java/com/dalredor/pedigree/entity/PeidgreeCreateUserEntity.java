/*
 * Holds a pedigree creator's avatar and true_name. avatar is nullable with no default, so it is
 * null until set; true_name starts empty and its setter throws on null, matching the annotations.
 */
package com.dalredor.pedigree.entity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PeidgreeCreateUserEntity {

    @Nullable
    private String avatar;
    @NotNull
    private String true_name = "";

    @Nullable
    public final String getAvatar() {
        return this.avatar;
    }

    public final void setAvatar(@Nullable String avatar) {
        this.avatar = avatar;
    }

    @NotNull
    public final String getTrue_name() {
        return this.true_name;
    }

    public final void setTrue_name(@NotNull String true_name) {
        Intrinsics.checkParameterIsNotNull(true_name, "<set-?>");
        this.true_name = true_name;
    }
}

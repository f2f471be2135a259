/*
 * Carries a login result: a usign and a token on top of the launch response fields. Both start as
 * empty strings and their setters throw on null, so neither getter returns null.
 */
package com.dalredor.pedigree.entity;

import kotlin.jvm.internal.Intrinsics;

public final class LoginResponseData extends LaunchResponseData {

    private String usign = "";
    private String token = "";

    public final String getToken() {
        return this.token;
    }

    public final String getUsign() {
        return this.usign;
    }

    public final void setToken(String token) {
        Intrinsics.checkParameterIsNotNull(token, "<set-?>");
        this.token = token;
    }

    public final void setUsign(String usign) {
        Intrinsics.checkParameterIsNotNull(usign, "<set-?>");
        this.usign = usign;
    }

    @Override
    public String toString() {
        return "LoginResponseData(usign='" + usign + "', token='" + token + "')";
    }
}

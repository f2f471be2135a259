/*
 * Checked exception value holding a numeric code, a message and a string error code; equality,
 * hashing and toString are all built from those three fields. ExceptionHandler creates it from any
 * throwable, and ApiObserver passes it to onFailure. The text is kept in errorMsg and is not
 * handed to Exception, so getMessage() does not return it.
 */
package com.dalredor.module.network.client.error;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Description:Api异常信息
 */
public final class ApiException extends Exception {
    private final int code;
    private final String errorMsg;
    private String errorCode;

    public ApiException(int code, String errorMsg, String errorCode) {
        // Both strings must be non-null; a null fails here, before any field is set.
        Intrinsics.checkParameterIsNotNull(errorMsg, "erroMsg");
        Intrinsics.checkParameterIsNotNull(errorCode, "errorCode");

        this.code = code;
        this.errorMsg = errorMsg;
        this.errorCode = errorCode;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getErrorMsg() {
        return this.errorMsg;
    }

    public final String getErrorCode() {
        return this.errorCode;
    }

    public ApiException(int code, String errorMsg, String errorCode, int mask, DefaultConstructorMarker marker) {
        // Bit value 4 in mask marks errorCode as omitted and replaces it with an empty string.
        // This is how ExceptionHandler can pass null without tripping the non-null check.
        this(code, errorMsg, (mask & 4) != 0 ? "" : errorCode);
    }

    public boolean equals(Object other) {
        // True for the same instance, or for another ApiException whose code, message and error
        // code are all equal.
        if (this != other) {
            if (other instanceof ApiException) {
                ApiException other2 = (ApiException) other;
                if (code == other2.code && Intrinsics.areEqual(errorMsg, other2.errorMsg) && Intrinsics.areEqual(errorCode, other2.errorCode)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Computes (code*31 + hash(errorMsg))*31 + hash(errorCode), wrapping on int overflow. For
        // example, code 3 with an empty message and an empty error code gives (93 + 0)*31 + 0 =
        // 2883.
        int hashcode = code * 31;
        String msg = this.errorMsg;
        int hashCodeResult = msg != null ? msg.hashCode() : 0;

        String errCode = this.errorCode;
        int hashCode2Result = errCode != null ? errCode.hashCode() : 0;
        return ((hashcode + hashCodeResult) * 31) + hashCode2Result;
    }

    public String toString() {
        return "ApiException(code=" + this.code + ", erroMsg=" + this.errorMsg + ", errorCode=" + this.errorCode + ")";
    }
}

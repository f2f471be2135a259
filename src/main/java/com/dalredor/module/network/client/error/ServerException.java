/*
 * Unchecked exception that ResponseMapper emits when the server reports a failure, carrying the
 * result code, a message and the server's error code. ExceptionHandler copies these three fields
 * into an ApiException. Equality, hashing and toString use the same three fields with the same
 * formulas as ApiException. The message is not passed to RuntimeException, so getMessage() does
 * not return it.
 */
package com.dalredor.module.network.client.error;

import kotlin.jvm.internal.Intrinsics;

/**
 * Description: 服务器返回的异常
 */
public final class ServerException extends RuntimeException {
    private final int code;
    private final String errorMsg;
    private String errorCode;

    public final int getCode() {

        return this.code;
    }

    public final String getErrorMsg() {

        return this.errorMsg;
    }

    public final String getErrorCode() {
        return this.errorCode;
    }

    public ServerException(int code, String errorMsg, String errorCode) {
        // A null for either string fails here, before the exception is built, so the fields are
        // always non-null.
        Intrinsics.checkParameterIsNotNull(errorMsg, "erroMsg");
        Intrinsics.checkParameterIsNotNull(errorCode, "errorCode");

        this.code = code;
        this.errorMsg = errorMsg;
        this.errorCode = errorCode;
    }


    /**
     * Compares code first, then the message, then the error code, and returns false at the first
     * difference; the same instance is always equal.
     */
    public boolean equals(Object other) {
        if (this != other) {
            boolean isServerException = other instanceof ServerException;
            if (isServerException) {
                ServerException otherException = (ServerException) other;
                boolean isEqual = this.code == otherException.code;
                if (isEqual) {
                    isEqual = Intrinsics.areEqual(this.errorMsg, otherException.errorMsg);
                    if (isEqual) {
                        isEqual = Intrinsics.areEqual(this.errorCode, otherException.errorCode);
                        if (isEqual) {
                            return true;
                        }
                    }
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // Uses the same formula as ApiException. For example, code 4 with a message hash of 10 and
        // an error code hash of 0 gives (124 + 10)*31 + 0 = 4154.
        int hashcode = this.code * 31;

        String msg = this.errorMsg;
        int hashCodeResult = msg != null ? msg.hashCode() : 0;

        String errCode = this.errorCode;
        int hashCode2Result = errCode != null ? errCode.hashCode() : 0;
        return ((hashcode + hashCodeResult) * 31) + hashCode2Result;
    }

    public String toString() {
        return "ServerException(code=" + this.code + ", erroMsg=" + this.errorMsg + ", errorCode=" + this.errorCode + ")";
    }
}

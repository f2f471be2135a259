/*
 * Holds one server reply: a result code, message, error code, timestamp and generic payload, with
 * success meaning a result code of exactly 0. transform hands the payload on wrapped in Optional,
 * so a null payload still travels as a value.
 */
package com.dalredor.module.tools.network.retrofit.data;

import kotlin.jvm.internal.Intrinsics;

public final class IResponse<T> {

    private T data;
    /**
     * Starts at -1, so a reply whose code was never set reports getSuccess() as false.
     */
    private int resultCode = -1;
    private long ts;
    private String message = "";
    private String errorCode = "ERROR";

    public final T getData() {
        return this.data;
    }

    public final String getErrorCode() {
        return this.errorCode;
    }

    public final String getMessage() {
        return this.message;
    }

    public final int getResultCode() {
        return this.resultCode;
    }

    public final boolean getSuccess() {
        return resultCode == 0;
    }

    public final long getTs() {
        return this.ts;
    }

    public final void setData(T data) {
        this.data = data;
    }

    public final void setErrorCode(String errorCode) {
        Intrinsics.checkNotNullParameter(errorCode, "<set-?>");
        this.errorCode = errorCode;
    }

    public final void setMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "<set-?>");
        this.message = message;
    }

    public final void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public final void setTs(long ts) {
        this.ts = ts;
    }

    @Override
    public String toString() {
        return "IResponse(code='" + this.resultCode + "', msg='" + this.message + "', data=" + this.data + ", success=" + getSuccess() + ')';
    }

    /**
     * Wraps data even when it is null, leaving the null check to Optional.isEmpty or get.
     */
    public final Optional<T> transform() {
        return new Optional<>(this.data);
    }
}

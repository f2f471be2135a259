/*
 * Single shared converter that maps any Throwable to an ApiException by type, checked in this
 * order: HttpException, ServerException, JSON or parse failures, connection failures, timeouts,
 * then anything else. Only a ServerException keeps its own code, message and error code. Every
 * other case gets a fixed code, a message and an empty error code.
 */
package com.dalredor.module.network.client.error;

import android.net.ParseException;

import com.alibaba.fastjson.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.HttpException;

/**
 * Description: 异常处理类
 */
public final class ExceptionHandler {
    public static final ExceptionHandler instance = new ExceptionHandler();

    private ExceptionHandler() {
    }

    public final ApiException toApiException(Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        if ((e instanceof HttpException)) {
            return new ApiException(1005, "网络错误", null, 4, null);
        } else if ((e instanceof ServerException)) {
            ServerException serverException = (ServerException) e;
            return new ApiException(serverException.getCode(), serverException.getErrorMsg(), serverException.getErrorCode());
        } else if (!((e instanceof JSONException) || (e instanceof org.json.JSONException) || (e instanceof ParseException))) {
            if ((e instanceof ConnectException)) {
                return new ApiException(1002, "连接失败", null, 4, null);
            } else if ((e instanceof SocketTimeoutException)) {
                return new ApiException(1003, "网络超时", null, 4, null);
            } else {

                // The fallback keeps the throwable's own message when it has one, so an exception
                // with message "boom" becomes code 1000 with "boom". A null or empty message gets
                // the fixed text instead.
                String msg = e.getMessage();
                if (msg == null || msg.length() == 0) {
                    return new ApiException(1000, "未知错误", null, 4, null);
                } else {
                    return new ApiException(1000, msg, null, 4, null);
                }
            }
        } else {
            return new ApiException(1001, "解析错误", null, 4, null);
        }

    }
}

/*
 * Maps one IResponse to an Observable. A successful response becomes a single Optional from
 * transform(). A failed response becomes an error carrying a ServerException with the result code,
 * a message and the error code. It runs inside ResponseTransformer's flatMap, so each response
 * yields its own inner Observable.
 */
package com.dalredor.module.network.client;

import com.dalredor.module.network.client.error.ServerException;
import com.dalredor.module.tools.network.retrofit.data.IResponse;
import com.dalredor.module.tools.network.retrofit.data.Optional;
import com.dalredor.module.views.widget.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class ResponseMapper<T, R> implements Function<IResponse<T>, Observable<Optional<T>>> {
    public static final ResponseMapper instance = new ResponseMapper();

    public final Observable<Optional<T>> apply(IResponse<T> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        Observable<Optional<T>> observable;
        if (it.getSuccess()) {
            observable = ApiResultKt.toOptionalObservable(it.transform());
        } else {
            // The server's message is the default. Result codes 3 and 4 replace it with fixed
            // texts, code 1 keeps it but also shows a toast, and any other code leaves it
            // unchanged. For example, result code 4 yields a ServerException with code 4 and the
            // fixed text, while code 7 keeps the server's own message.
            String message = it.getMessage();
            switch (it.getResultCode()) {
                case 1: {
                    ToastUtil.show("请登录后操作");
                    break;
                }
                case 2: {
                    message = it.getMessage();
                    break;
                }
                case 3: {
                    message = "错误的请求";
                    break;
                }
                case 4: {
                    message = "服务端繁忙，请稍后再试";
                    break;
                }
                default:
                    break;
            }

            // The error is emitted rather than thrown, so it flows down to ErrorFunction in
            // handleResponse and becomes an ApiException with the same code, message and error
            // code.
            Intrinsics.checkExpressionValueIsNotNull(observable = Observable.error(new ServerException(it.getResultCode(), message, it.getErrorCode())),
                    "Observable.error(ServerE\u2026, message, it.errorCode))");
        }
        return observable;
    }
}

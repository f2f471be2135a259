/*
 * Rewrites every outgoing OkHttp request before passing it down the chain. intercept copies the
 * request into a builder and appends the header pairs from defaultHeaders. For GET requests it
 * then adds query parameters from extraQueryParams; for POST requests with a form body it merges
 * extraFormParams into the form fields. The three private map methods are the only sources of
 * added data, and a null or empty map leaves that part of the request as it was. The response from
 * the rebuilt request is returned unchanged.
 */
package com.dalredor.pedigree.api.interceptor;

import com.blankj.utilcode.util.LogUtils;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkParameterIsNotNull(chain, "chain");

        Request request = chain.request();
        Request.Builder newRequest = request.newBuilder();
        // Starts from the request's existing headers. add appends rather than replaces, so a
        // request that already carries one of the default names ends up with both values.
        Headers.Builder headerBuilder = request.headers().newBuilder();
        Map<String, String> headers = defaultHeaders();
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> eachHeader : headers.entrySet()) {
                headerBuilder.add(eachHeader.getKey(), eachHeader.getValue());
            }
            newRequest.headers(headerBuilder.build());
        }
        LogUtils.d("拦截到请求 - " + request.url());
        if (Intrinsics.areEqual("GET", request.method())) {
            HttpUrl.Builder urlBuilder = request.url().newBuilder();
            Map<String, String> extraQueryParams = extraQueryParams();
            if (extraQueryParams != null && !extraQueryParams.isEmpty()) {
                for (Map.Entry<String, String> entry : extraQueryParams.entrySet()) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
                // The URL is rebuilt only when there are extras. With the null that
                // extraQueryParams returns, GET URLs stay as sent.
                newRequest.url(urlBuilder.build());
            }
        } else if (Intrinsics.areEqual("POST", request.method())) {
            RequestBody requestBody = request.body();
            // Only form-encoded bodies are merged; other POST bodies, and POSTs with no body, go
            // through with their body untouched.
            if (requestBody != null && requestBody instanceof FormBody){
                FormBody bodyObject = (FormBody) requestBody;
                // Collecting fields into a HashMap keeps only the last value of a repeated field
                // name and drops the original field order.
                HashMap formParam = new HashMap();
                for (int i = 0, size = bodyObject.size(); i < size; i++) {
                    String name = bodyObject.name(i);
                    Intrinsics.checkExpressionValueIsNotNull(name, "formBody.name(i)");
                    String value = bodyObject.value(i);
                    Intrinsics.checkExpressionValueIsNotNull(value, "formBody.value(i)");
                    formParam.put(name, value);
                }
                Map<String, String> extraFormParams = extraFormParams();
                if (extraFormParams != null && !extraFormParams.isEmpty()) {
                    // putAll lets an extra parameter override a body field of the same name. Body
                    // a=1 with extras a=2 and b=3 is resent as a=2 and b=3, in HashMap iteration
                    // order.
                    formParam.putAll(extraFormParams);
                    FormBody.Builder build = new FormBody.Builder();
                    Iterator iterator = formParam.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        String key = (String) entry.getKey();
                        String value = (String) entry.getValue();
                        build.add(key, value);
                    }

                    // Keeps the original verb and swaps in only the merged body.
                    newRequest.method(request.method(), build.build());
                }
            }
        }

        // Proceeds with the builder even when nothing was added, since newBuilder already carries
        // the original URL, method, headers and body.
        Response response = chain.proceed(newRequest.build());
        Intrinsics.checkExpressionValueIsNotNull(response, "chain.proceed(newRequest.build())");
        return response;
    }

    /**
     * Builds a fresh map on every call, so no header state is shared between requests.
     */
    private Map<String, String> defaultHeaders() {
        HashMap map = new HashMap<String, String>();
        map.put("language", "zh_CN");
        map.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 9; zh-Hans-CN; JSN-AL00a Build/HONORJSN-AL00a) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/57.0.2987.108 SampleAppAndroid/3.8.2.126 Mobile Safari/537.36 ");
        return map;
    }

    private Map<String, String> extraQueryParams() {
        return null;
    }

    private Map<String, String> extraFormParams() {
        return null;
    }

}

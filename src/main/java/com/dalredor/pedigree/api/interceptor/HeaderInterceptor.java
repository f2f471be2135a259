package com.dalredor.pedigree.api.interceptor;

import com.blankj.utilcode.util.LogUtils;

import f.c0.d.j_2;

import i.a0;
import i.b0;
import i.c0;
import i.q;
import i.s;
import i.t;
import i.u;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * OkHttp-style interceptor that adds default headers to every request, and for GET or POST form
 * requests can merge extra query or form parameters before passing the request on.
 */
public final class HeaderInterceptor implements u {

    @Override
    public c0 intercept(u.a chain) throws IOException {
        j_2.c(chain, "chain");

        a0 request = chain.e();
        a0.a newRequest = request.g();
        s.a headerBuilder = request.d().f();
        // Header values are appended, not replaced, so a header the caller already set under the
        // same name ends up sent twice.
        Map<String, String> headers = defaultHeaders();
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> eachHeader : headers.entrySet()) {
                headerBuilder.a(eachHeader.getKey(), eachHeader.getValue());
            }
            newRequest.h(headerBuilder.d());
        }
        LogUtils.r("拦截到请求 - " + request.h());
        // Only GET gets query parameters and only POST gets form parameters; every other method
        // passes through with headers only.
        if (j_2.a("GET", request.f())) {
            t.a urlBuilder = request.h().p();
            Map<String, String> extraQueryParams = extraQueryParams();
            if (extraQueryParams != null && !extraQueryParams.isEmpty()) {
                for (Map.Entry<String, String> entry : extraQueryParams.entrySet()) {
                    urlBuilder.b(entry.getKey(), entry.getValue());
                }
                // The URL is rebuilt only when there are extra parameters, so with the current
                // null return the original URL is kept.
                newRequest.l(urlBuilder.c());
            }
        } else if (j_2.a("POST", request.f())) {
            b0 requestBody = request.a();
            // Only form-encoded bodies are rewritten; JSON, multipart or a missing body are
            // forwarded untouched.
            if (requestBody != null && requestBody instanceof q){
                q bodyObject = (q) requestBody;
                // Collecting into a HashMap drops repeated field names, keeping the last value,
                // and loses the original field order.
                HashMap formParam = new HashMap();
                for (int i = 0, size = bodyObject.d(); i < size; i++) {
                    String name = bodyObject.c(i);
                    j_2.b(name, "formBody.name(i)");
                    String value = bodyObject.e(i);
                    j_2.b(value, "formBody.value(i)");
                    formParam.put(name, value);
                }
                Map<String, String> extraFormParams = extraFormParams();
                if (extraFormParams != null && !extraFormParams.isEmpty()) {
                    // Extra form parameters override any request field with the same name.
                    formParam.putAll(extraFormParams);
                    q.a build = new q.a();
                    Iterator iterator = formParam.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        String key = (String) entry.getKey();
                        String value = (String) entry.getValue();
                        build.a(key, value);
                    }

                    // The body is replaced only when extras exist, so a request with no extras
                    // keeps its original body object.
                    newRequest.i(request.f(), build.c());
                }
            }
        }

        // The request is rebuilt even when nothing was added, so the builder must stay seeded from
        // the original request.
        c0 response = chain.d(newRequest.b());
        j_2.b(response, "chain.proceed(newRequest.build())");
        return response;
    }

    private Map<String, String> defaultHeaders() {
        HashMap map = new HashMap<String, String>();
        map.put("language", "zh_CN");
        map.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 9; zh-Hans-CN; JSN-AL00a Build/HONORJSN-AL00a) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/57.0.2987.108 SampleAppAndroid/3.8.2.126 Mobile Safari/537.36 ");
        return map;
    }

    /**
     * Returning null or an empty map disables the GET query merge.
     */
    private Map<String, String> extraQueryParams() {
        return null;
    }

    /**
     * Returning null or an empty map disables the POST form merge.
     */
    private Map<String, String> extraFormParams() {
        return null;
    }

}

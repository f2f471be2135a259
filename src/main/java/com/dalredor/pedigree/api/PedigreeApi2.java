/*
 * Sets up the HTTP layer behind the PedigreeApi service and signs request parameters.
 * getHttpClient gives the factory an OkHttp client that keeps cookies through PedigreeCookieJar,
 * limits DNS time with TimeoutDns and adds HeaderInterceptor. ApiHolder builds its Retrofit
 * service from the single instance and the base URL that Companion exposes. Callers put their own
 * fields into a TreeMap and call buildSignedParams before a request; they get back an ordered map
 * with a signature added. Cookies live in ApiHolder's map, keyed by host, and each saved cookie is
 * also handed to CookieUtils.
 */
package com.dalredor.pedigree.api;

import com.blankj.utilcode.util.EncryptUtils;
import com.dalredor.module.network.client.ApiServiceFactory;
import com.dalredor.module.tools.utils.CookieUtils;
import com.dalredor.pedigree.api.interceptor.HeaderInterceptor;
import com.dalredor.pedigree.core.AppState;
import com.dalredor.pedigree.core.UrlConstants;

import kotlin.text.StringsKt;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Api.
 */
public final class PedigreeApi2 extends ApiServiceFactory {

    /**
     * Declared first, so it exists before baseUrl and instance are set; its getters only read
     * those static fields.
     */
    public static final Companion Companion = new Companion();

    /**
     * Static form of Companion.getInstance(), for Kotlin callers that cannot reach the Companion field.
     */
    public static PedigreeApi2 getInstance() {
        return Companion.getInstance();
    }

    /** Base url */
    private static final String baseUrl = UrlConstants.getBaseUrl();

    /** Instance */
    private static final PedigreeApi2 instance = InstanceHolder.INSTANCE.getApi();

    /**
     * Get http client.
     *
     * @return
     */
    @Override
    protected OkHttpClient getHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The jar has no state of its own, so every client built here shares ApiHolder's cookie
        // map.
        builder.cookieJar(new PedigreeCookieJar());
        // 设置HTTP连接超时，默认各种时间为30秒
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        builder.writeTimeout(30L, TimeUnit.SECONDS);
        // 设置HTTP DNS
        builder.dns(new TimeoutDns(5000L));
        builder.addInterceptor(new HeaderInterceptor());
        return builder.build();
    }

    /**
     * Build signed params.
     *
     * @param params
     * @return
     */
    public final LinkedHashMap<String, Object> buildSignedParams(TreeMap<String, String> params) {
        // Modifies the caller's TreeMap in place and returns a LinkedHashMap copy. For {id=7}, the
        // string that gets hashed begins api_ver=…&app_key=…&app_secret=…&id=7&request_time=…, in
        // ascending key order.
        try {
            // POST参数内置添加请求参数 `请求时间`, API版本, AppKey, AppSecret
            params.put("request_time", String.valueOf(new Date().getTime() / 1000));
            params.put("api_ver", AppState.Companion.getApiVersion());
            params.put("app_key", AppState.Companion.getPrimaryKey());
            params.put("app_secret", AppState.Companion.getSecondaryKey());
            // POST参数内置添加 用户标识UserSign 和 用户令牌UserToken
            String sign = AppState.Companion.getInstance().getSign();
            String token = AppState.Companion.getInstance().getToken();
            // u and token are added only when both are non-empty, so a request without a login is
            // signed without them.
            if (sign.length() > 0 && token.length() > 0) {
                params.put("u", sign);
                params.put("token", token);
            }
            // 拼接请求参数
            String queryString = "";
            // Each pair becomes key=value&, with both sides URL-encoded as UTF-8. The trailing &
            // is dropped before the MD5 step, and the four fields added above mean the string is
            // never empty here.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                queryString = queryString + URLEncoder.encode(entry.getKey(), "UTF-8") + "="
                        + URLEncoder.encode(entry.getValue(), "UTF-8") + "&";
            }
            // 利用API秘钥AppSecret签名请求参数，得到参数签名值 sign
            // 将sign添加到POST参数
            String signature = EncryptUtils.encryptMD5ToString(
                    queryString.length() > 0 ? StringsKt.dropLast(queryString, 1) : queryString);
            // Putting sign into the TreeMap places it by key order, so the returned LinkedHashMap
            // keeps the same sorted order.
            params.put("sign", signature);
            // app_secret 与 token 不随请求参数发送
            params.remove("app_secret");
            params.remove("token");
            return new LinkedHashMap<>(params);
        } catch (Throwable throwable) {
            // Any failure, such as UnsupportedEncodingException from URLEncoder, is rethrown as-is
            // through sneakyThrow instead of being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable leave a method that declares none. The
        // RuntimeException return type is never produced; it only makes "throw sneakyThrow(...)"
        // compile.
        throw (T) thrown;
    }

    private static final class InstanceHolder {

        public static final InstanceHolder INSTANCE = new InstanceHolder();

        /** Api */
        private static final PedigreeApi2 api = new PedigreeApi2();

        public final PedigreeApi2 getApi() {
            return api;
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public final PedigreeApi2 getInstance() {
            return instance;
        }

        public final String getBaseUrl() {
            return baseUrl;
        }
    }

    /**
     * Pedigree cookie jar.
     */
    public static final class PedigreeCookieJar implements CookieJar {

        PedigreeCookieJar() {
        }

        /**
         * Load for request.
         *
         * @param url
         * @return
         */
        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            // Returns the stored list itself, or a new empty list for a host with none. Cookies
            // are matched by host alone, not by path or expiry.
            List<Cookie> cookies = ApiHolder.getCookieStore().get(url.host());
            return cookies == null ? new ArrayList<>() : cookies;
        }

        /**
         * Save from response.
         *
         * @param url
         * @param cookies
         */
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            Map<String, List<Cookie>> cookieStore = ApiHolder.getCookieStore();
            // This response's cookies replace the host's earlier list instead of being merged into
            // it.
            cookieStore.put(url.host(), cookies);
            for (Cookie cookie : cookies) {
                // Each cookie's header string is also passed to CookieUtils under the same host.
                CookieUtils cookieUtils = CookieUtils.Companion.getInstance();
                cookieUtils.syncCookie(url.host(), cookie.toString());
            }
        }
    }
}

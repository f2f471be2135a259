/*
 * Holds the one PedigreeApi service and the per-host cookie map that PedigreeApi2's cookie jar
 * reads and replaces; both are created once, when the class loads.
 */
package com.dalredor.pedigree.api;

import okhttp3.Cookie;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ApiHolder {

    /** Service */
    private static final PedigreeApi service;

    /** Cookie store */
    private static Map<String, List<Cookie>> cookieStore;

    static {
        // Loading this class loads PedigreeApi2 and builds Retrofit from its shared instance and
        // base URL.
        service = PedigreeApi2.Companion.getInstance()
                .createRetrofit(PedigreeApi2.Companion.getBaseUrl())
                .create(PedigreeApi.class);
        cookieStore = new LinkedHashMap<>();
    }

    public static final PedigreeApi getService() {
        return service;
    }

    public static final Map<String, List<Cookie>> getCookieStore() {
        return cookieStore;
    }
}

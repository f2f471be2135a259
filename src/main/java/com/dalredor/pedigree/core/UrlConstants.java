package com.dalredor.pedigree.core;

/**
 * The base URL is built from host, so changing host changes both values.
 */
public final class UrlConstants {

    private final static String host = "www.sample-app.example";

    public static final String getHost() {
        return host;
    }

    /**
     * Ends with a slash, so relative paths can be appended directly.
     */
    private final static String baseUrl = "https://" + host + "/";

    public static final String getBaseUrl() {
        return baseUrl;
    }


}

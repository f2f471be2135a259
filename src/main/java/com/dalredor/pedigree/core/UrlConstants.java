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
    /** The system property pedigree.baseUrl points the app at another server, such as a local test server. */
    private final static String baseUrl = System.getProperty("pedigree.baseUrl", "").isEmpty()
            ? "https://" + host + "/" : System.getProperty("pedigree.baseUrl");

    public static final String getBaseUrl() {
        return baseUrl;
    }


}

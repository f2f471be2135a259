// Stand-in for AndroidVideoCache's HeaderInjector (com.danikula:videocache is not served).
package com.danikula.videocache.headers;

import java.util.Map;

/**
 * Gives the extra request headers to send for a url.
 */
public interface HeaderInjector {
    Map<String, String> addHeaders(String url);
}

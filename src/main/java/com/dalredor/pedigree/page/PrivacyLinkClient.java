/*
 * Decides where links tapped in a WebView go. A URL starting with http, in any letter case, opens
 * through RouteNavigator and the WebView is told not to load it. A null request or any other
 * scheme returns false, so the WebView handles it itself.
 */
package com.dalredor.pedigree.page;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalredor.pedigree.navigation.RouteNavigator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PrivacyLinkClient
        extends WebViewClient {
    PrivacyLinkClient() {}

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (request == null) {
            return false;
        } else {
            String url = request.getUrl().toString();
            Intrinsics.checkExpressionValueIsNotNull(url, "request.url.toString()");
            if (!StringsKt.startsWith(url, "http", true) & !StringsKt.startsWith(url, "https", true)) {
                return false;
            } else {
                RouteNavigator.INSTANCE.openWebView(url);
                return true;
            }
        }
    }
}

package com.dalredor.pedigree.page;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalredor.pedigree.navigation.RouteNavigator;

import f.c0.d.j_2;
import f.i0.f_2;

public final class PrivacyLinkClient
        extends WebViewClient {
    PrivacyLinkClient() {}

    /**
     * URLs that pass the http/https check are handed to RouteNavigator, and returning true keeps
     * them out of the summary WebView. Any other URL, or a null request, is left to the WebView.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (request == null) {
            return false;
        } else {
            String url = request.getUrl().toString();
            j_2.b(url, "request.url.toString()");
            if (!f_2.k(url, "http", true) & !f_2.k(url, "https", true)) {
                return false;
            } else {
                RouteNavigator.instance.openWebView(url);
                return true;
            }
        }
    }
}

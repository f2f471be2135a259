/*
 * Returning false from shouldOverrideUrlLoading lets the WebView load every link itself, keeping
 * navigation inside the view.
 */
package com.dalredor.pedigree.page.tools;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class DefaultWebViewClient extends WebViewClient {
    DefaultWebViewClient() {}

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }
}

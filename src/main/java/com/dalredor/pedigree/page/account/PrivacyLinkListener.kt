/*
 * Handles clicks on a ClickableLinkSpan by passing the wrapped URLSpan's URL to
 * RouteNavigator.openWebView.
 */
package com.dalredor.pedigree.page.account

import android.text.style.URLSpan
import android.view.View

import com.dalredor.pedigree.navigation.RouteNavigator

class PrivacyLinkListener(private val span: URLSpan) :
    RegisterAt.ClickableLinkSpan.LinkClickListener {
    override fun onLinkClick(widget: View?) {
        RouteNavigator.openWebView(span.url)
    }
}

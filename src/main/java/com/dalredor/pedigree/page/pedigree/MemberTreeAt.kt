package com.dalredor.pedigree.page.pedigree

import android.annotation.SuppressLint
import android.net.Uri
import android.webkit.WebView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalredor.pedigree.R
import com.dalredor.pedigree.api.PedigreeApi2
import com.dalredor.pedigree.core.UrlConstants
import com.dalredor.pedigree.page.BaseAt
import android.webkit.WebViewClient
import com.dalredor.pedigree.viewModel.MemberTreeVM
import java.util.TreeMap

/**
 * A pedigree's family tree (int extra pedigree_id): the server's tree page in a WebView, signed
 * like the API; its script reaches the app through MemberTreeBridge, named "pedigree".
 */
@Route(path = "/pedigree/tree")
class MemberTreeAt : BaseAt<MemberTreeVM>() {

    override fun getLayoutId(): Int {
        return R.layout.p_member_tree
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun initView() {
        super.initView()
        val params = TreeMap<String, String>()
        // A missing extra sends pedigree_id=0.
        params["pedigree_id"] = intent.getIntExtra("pedigree_id", 0).toString()
        val query = PedigreeApi2.getInstance().buildSignedParams(params).entries
            .joinToString("&") { it.key + "=" + Uri.encode(it.value.toString()) }
        findViewById<WebView>(R.id.webView).run {
            settings.javaScriptEnabled = true
            // Added before loadUrl, so the page's script sees "pedigree" from its first load.
            addJavascriptInterface(MemberTreeBridge(this@MemberTreeAt), "pedigree")
            // A plain WebViewClient keeps links the page follows inside this WebView.
            webViewClient = WebViewClient()
            loadUrl(UrlConstants.getBaseUrl() + "api/p/m/tree?" + query)
        }
    }

    /** Closes the tree page; the bridge calls it from the page's script thread. */
    fun goBack() {
        // finish must run on the main thread.
        runOnUiThread { finish() }
    }
}

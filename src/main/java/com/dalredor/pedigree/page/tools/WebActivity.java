/*
 * Shows the page whose URL comes from the intent extra "url" in a WebView that keeps link
 * navigation inside itself. It sits in a refresh layout where a pull only plays a timed animation
 * and load-more is turned off. Views are looked up through findCachedView and cached by id.
 */
package com.dalredor.pedigree.page.tools;

import android.view.View;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dalredor.pedigree.R;
import com.dalredor.pedigree.page.BaseAt;
import com.dalredor.pedigree.viewModel.EmptyVM;

import java.util.HashMap;

@Route(path = "/pedigree/webviews")
public final class WebActivity extends BaseAt<EmptyVM> {
    private HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.p_browser;
    }

    @Override
    protected void initView() {
        super.initView();
        final String url = this.getIntent().getStringExtra("url");
        ((SmartRefreshLayout) this.findCachedView(R.id.refreshLayout)).setOnRefreshListener(RefreshDelayListener.INSTANCE);
        ((SmartRefreshLayout) this.findCachedView(R.id.refreshLayout)).setEnableLoadMore(false);
        WebView webView = (WebView) this.findCachedView(R.id.webView);
        // The client is set before loadUrl, so links on the first page already stay inside the
        // view.
        webView.setWebViewClient(new DefaultWebViewClient());
        ((WebView) this.findCachedView(R.id.webView)).loadUrl(url);
    }

    /**
     * Returns the cached View, or finds and stores it; a null result is looked up again on the
     * next call.
     */
    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

}

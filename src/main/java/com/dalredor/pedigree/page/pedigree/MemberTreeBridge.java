/*
 * Methods exposed to JavaScript in a WebView: one shows an error toast and asks the tree activity
 * to go back, the other logs a member id and opens that member's detail page. The activity is held
 * through a WeakReference, so the bridge does not keep it alive.
 */
package com.dalredor.pedigree.page.pedigree;

import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.LogUtils;
import com.dalredor.module.views.widget.ToastUtil;
import com.dalredor.pedigree.navigation.RouteNavigator;

import java.lang.ref.WeakReference;

public final class MemberTreeBridge {
    private final WeakReference<MemberTreeAt> contextRef;

    @JavascriptInterface
    public final void showErrorAndBack(String msg) {
        MemberTreeAt context = this.contextRef.get();
        ToastUtil.showError(msg);
        if (context != null) {
            context.goBack();
        }

    }

    @JavascriptInterface
    public final void showMemberDetail(String memberId) {
        LogUtils.d(memberId);
        // Long.parseLong throws NumberFormatException if the page passes a non-numeric id.
        RouteNavigator.INSTANCE.navigateToMemberDetail(Long.parseLong(memberId));
    }

    public MemberTreeBridge( MemberTreeAt context) {
        super();
        this.contextRef = new WeakReference(context);
    }

}

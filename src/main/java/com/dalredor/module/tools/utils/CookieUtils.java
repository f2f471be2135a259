/*
 * Replaces the WebView cookie for a URL through a lazily created singleton: syncCookie clears
 * session cookies, turns cookie acceptance on, stores the given cookie string, then persists it.
 * The singleton lives in instanceLazy, which InstanceFactory fills once under synchronized lazy
 * initialisation and which is reached through Companion.getInstance.
 */
package com.dalredor.module.tools.utils;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CookieUtils {
    public static final Companion Companion = new Companion(null);

    private static final Lazy<CookieUtils> instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceFactory.INSTANCE);

    private CookieUtils() {
    }

    public CookieUtils(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final Lazy<CookieUtils> getInstanceLazy() {
        return instanceLazy;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final CookieUtils getInstance() {
            return getInstanceLazy().getValue();
        }
    }


    public final void syncCookie(String url, String cookieStr) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(cookieStr, "cookieStr");
        CookieManager cookieManager = CookieManager.getInstance();
        // From Lollipop on, removal gets a null callback and flush persists the change at once.
        // Below Lollipop, SyncCallback calls CookieSyncManager sync once the removal reports back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookies(SyncCallback.INSTANCE);
        }
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookieStr);
        // The new cookie is persisted the same way: a sync below Lollipop, a flush otherwise.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }
    }
}

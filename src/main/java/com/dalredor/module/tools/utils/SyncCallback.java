/*
 * Callback for cookie removal that ignores the reported result and calls CookieSyncManager sync;
 * CookieUtils uses it below Lollipop.
 */
package com.dalredor.module.tools.utils;

import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;

final class SyncCallback<T> implements ValueCallback<Boolean> {
    public static final SyncCallback INSTANCE = new SyncCallback();

    SyncCallback() {
    }

    @Override
    public final void onReceiveValue(Boolean result) {
        CookieSyncManager.getInstance().sync();
    }
}

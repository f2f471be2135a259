/*
 * Keeps one credential string in a CacheStore under a fixed key. It is saved with a time-to-live
 * and read back with getCredentials.
 */
package com.dalredor.pedigree.core;

import com.dalredor.module.common.cache.CacheStore;

import kotlin.jvm.internal.Intrinsics;

public final class StsCredentialStore {
    public static final StsCredentialStore INSTANCE = new StsCredentialStore();

    private static final String storageKey = "ApiStsCredentials";
    /**
     * Bound once when the class initializes, using AppState's context at that moment.
     * AppState.setContext must therefore run before the first use of this class.
     */
    private static final CacheStore storage = CacheStore.get(AppState.Companion.getInstance().getContext());

    private StsCredentialStore() {}

    public final String getCredentials() {
        return storage.getString(storageKey);
    }

    public final void saveCredentials(String data, int ttl) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        storage.put(storageKey, data, ttl);
    }

}

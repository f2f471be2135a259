package com.dalredor.pedigree;

import android.content.Context;

/**
 * Singleton with a private constructor. Callers use INSTANCE.
 */
public final class AppInitializer {
    public static final AppInitializer INSTANCE = new AppInitializer();

    private AppInitializer() {
    }

    public final void init(Context context) {
    }
}

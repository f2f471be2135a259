package com.dalredor.pedigree.widget.glide;

import android.content.Context;

import com.bumptech.glide.load.o.b0.g_2;

public final class GlideGlideModuleModule extends com.bumptech.glide.n.a {
    @Override
    public void b(Context context, com.bumptech.glide.d_2 builder) {
        builder.b(new com.bumptech.glide.load.o.b0.f_2(context, getDiskCacheName(context), getDiskCacheSize()));
        builder.c(new g_2(getBitmapPoolSize()));
    }

    private String getDiskCacheName(Context context) {
        return "glide-cache";
    }

    /**
     * 512 * 1024 * 1024 = 536,870,912 bytes. This fits in an int but is returned as a long.
     */
    private long getDiskCacheSize() {
        return 512L * 1024 * 1024;
    }

    private int getBitmapPoolSize() {
        // 20 * 1024 * 1024 = 20,971,520 bytes.
        return 20 * 1024 * 1024;
    }

    @Override
    public boolean c() {
        return false;
    }
}

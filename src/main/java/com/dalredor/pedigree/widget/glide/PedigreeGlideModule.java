/*
 * Sets app-wide Glide options: a disk cache in the app's internal cache directory under
 * glide-cache, capped at 512 * 1024 * 1024 = 536,870,912 bytes, and an LRU memory cache of 20 *
 * 1024 * 1024 = 20,971,520 bytes taken from getBitmapPoolSize.
 */
package com.dalredor.pedigree.widget.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;

public final class PedigreeGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, getDiskCacheName(context), getDiskCacheSize()));
        builder.setMemoryCache(new LruResourceCache(getBitmapPoolSize()));
    }

    private String getDiskCacheName(Context context) {
        return "glide-cache";
    }

    private long getDiskCacheSize() {
        return 512L * 1024 * 1024;
    }

    private int getBitmapPoolSize() {
        return 20 * 1024 * 1024;
    }

    /**
     * Returning false makes Glide skip modules declared in the manifest.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}

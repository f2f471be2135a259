/*
 * Glide model loader that turns every GlideUrl into an OkHttpStreamFetcher. Its Factory holds one
 * call factory: either the one passed in, or a process-wide OkHttp client built on first use with
 * a TimeoutDns resolver. Each build hands that same call factory to a new loader.
 */
package com.dalredor.pedigree.widget.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.dalredor.pedigree.api.TimeoutDns;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import java.io.InputStream;

/**
 * Loader that accepts every GlideUrl model and builds a new fetcher per load over one shared call
 * factory.
 */
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    private final Call.Factory callFactory;


    public OkHttpUrlLoader(@NonNull Call.Factory callFactory) {
        this.callFactory = callFactory;
    }


    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        // The GlideUrl itself is the cache key, and a new fetcher is made for each load since each
        // one holds its own call, stream and callback.
        return new LoadData<>(model, new OkHttpStreamFetcher(callFactory, model));
    }

    @Override
    public boolean handles(@NonNull GlideUrl model) {
        return true;
    }

    /**
     * The default factory for {@link OkHttpUrlLoader}s.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        /**
         * volatile so the double-checked lock below publishes a fully built client to other
         * threads.
         */
        private static volatile Call.Factory sharedCallFactory;

        private final Call.Factory callFactory;

        /**
         * Creates a factory backed by a lazily created shared client.
         */
        public Factory() {
            this(createSharedFactory());
        }

        private static Call.Factory createSharedFactory() {

            if (sharedCallFactory == null) {
                synchronized (Factory.class) {
                    // Checked again inside the lock so two threads that both saw null build only
                    // one client.
                    if (sharedCallFactory == null) {
                        OkHttpClient.Builder builder = new OkHttpClient.Builder();
                        builder.dns(new TimeoutDns(5000L));
                        sharedCallFactory = builder.build();
                    }
                }
            }
            return sharedCallFactory;
        }

        public Factory(@NonNull Call.Factory client) {
            callFactory = client;
        }

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new OkHttpUrlLoader(callFactory);
        }

        /**
         * Nothing to release here; the shared client stays available to later factories.
         */
        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}

package com.dalredor.pedigree.widget.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.i_2;
import com.bumptech.glide.load.p.g_2;
import com.bumptech.glide.load.p.n;
import com.bumptech.glide.load.p.o;
import com.bumptech.glide.load.p.r;
import com.dalredor.pedigree.api.TimeoutDns;

import i.x;

import java.io.InputStream;

/**
 * Loader that accepts every g_2 model and builds a new fetcher per load over one shared call
 * factory.
 */
public class OkHttpUrlLoader implements n<g_2, InputStream> {

    private final i.e_2.a callFactory;


    public OkHttpUrlLoader(@NonNull i.e_2.a callFactory) {
        this.callFactory = callFactory;
    }


    @Override
    public n.a<InputStream> a(@NonNull g_2 model, int width, int height, @NonNull i_2 options) {
        return new n.a<>(model, new OkHttpStreamFetcher(callFactory, model));
    }

    @Override
    public boolean b(@NonNull g_2 model) {
        return true;
    }

    /**
     * The default factory for {@link OkHttpUrlLoader}s.
     */
    public static class Factory implements o<g_2, InputStream> {

        private static volatile i.e_2.a sharedCallFactory;

        private final i.e_2.a callFactory;

        /**
         * Creates a factory backed by a lazily created shared client.
         */
        public Factory() {
            this(createSharedFactory());
        }

        private static i.e_2.a createSharedFactory() {

            // Double-checked locking on a volatile field, so the first Factory() builds the client
            // and later ones reuse it.
            if (sharedCallFactory == null) {
                synchronized (Factory.class) {
                    if (sharedCallFactory == null) {
                        x.b_2 builder = new x.b_2();
                        builder.g(new TimeoutDns(5000L));
                        sharedCallFactory = builder.b();
                    }
                }
            }
            return sharedCallFactory;
        }

        /**
         * Lets the caller supply its own client instead of the shared one.
         */
        public Factory(@NonNull i.e_2.a client) {
            callFactory = client;
        }

        @NonNull
        @Override
        public n<g_2, InputStream> b(r multiFactory) {
            return new OkHttpUrlLoader(callFactory);
        }

        @Override
        public void c() {
            // Do nothing.
        }
    }
}

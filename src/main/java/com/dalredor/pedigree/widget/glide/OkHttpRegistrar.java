package com.dalredor.pedigree.widget.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.h_2;
import com.bumptech.glide.load.p.g_2;

import java.io.InputStream;

public final class OkHttpRegistrar extends com.bumptech.glide.n.c_2 {

    @Override
    public void a(@NonNull Context context, @NonNull com.bumptech.glide.c_2 glide, @NonNull h_2 registry) {
        // Uses the no-argument Factory, so all loaders share one lazily built client.
        registry.r(g_2.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }
}

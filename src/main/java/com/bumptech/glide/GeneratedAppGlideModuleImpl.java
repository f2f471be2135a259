package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.dalredor.pedigree.widget.glide.PedigreeGlideModule;
import com.dalredor.pedigree.widget.glide.OkHttpRegistrar;
import com.dalredor.pedigree.widget.glide.PedigreeRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * The class Glide looks up by this name at its start, in place of the one its annotation
 * processor writes: the app's module sets the caches, OkHttpRegistrar loads urls over OkHttp and
 * every request manager is a PedigreeRequestManager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final PedigreeGlideModule appGlideModule = new PedigreeGlideModule();

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        new OkHttpRegistrar().registerComponents(context, glide, registry);
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return PedigreeRequestManager::new;
    }
}

/*
 * Forwards each Glide configuration hook to one GlideModuleImpl made at construction; the
 * constructor's Context is not used.
 */
package com.bumptech.glide;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

import net.obrarix.utils.glide.GlideModuleImpl;
import net.obrarix.utils.glide.OkHttpRegistrar;

/**
 * What Glide's annotation processor would generate for the app's GlideModuleImpl (no processor runs
 * in this build). Glide looks this class up by name; it applies the app's options, registers the
 * OkHttp loader and hands out GlideRequestManager through GeneratedRequestManagerFactory.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final GlideModuleImpl appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new GlideModuleImpl();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide,
                                   Registry registry) {
        // OkHttpRegistrar runs before the app module, so the app module registers into a registry
        // that already holds the OkHttp loader.
        new OkHttpRegistrar().registerComponents(context, glide, registry);
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Modules declared in the manifest are read only if the app module asks for it.
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no library module is left out of Glide's set-up.
        return Collections.emptySet();
    }

    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        // Builds a new factory on each call; the factory keeps no state.
        return new GeneratedRequestManagerFactory();
    }
}

package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.rentedex.cmp.lib_http.glide.CMPAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor generates for CMPAppGlideModule (written by hand, the processor does not run):
 * Glide finds it by name and hands it the options and components, and takes its request manager factory.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final CMPAppGlideModule appGlideModule;

    /**
     * One CMPAppGlideModule per instance, and each call below is passed to it.
     */
    GeneratedAppGlideModuleImpl() {
        appGlideModule = new CMPAppGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Whether Glide also reads modules from the manifest is left to the app module.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set, so no module is skipped.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        // A new factory on each call. Through it, every request manager is the app's
        // GlideRequests.
        return new GeneratedRequestManagerFactory();
    }
}

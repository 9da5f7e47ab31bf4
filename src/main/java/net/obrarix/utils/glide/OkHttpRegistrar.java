/*
 * Glide library module that, when Glide runs it, removes the loaders registered for the GlideUrl
 * to InputStream pair and puts the OkHttp one in their place, so network images are fetched
 * through OkHttp.
 */
package net.obrarix.utils.glide;

import android.content.Context;

import com.bumptech.glide.Registry;

import java.io.InputStream;

public class OkHttpRegistrar extends com.bumptech.glide.module.LibraryGlideModule {

    @Override
    public void registerComponents(Context context, com.bumptech.glide.Glide glide, Registry registry) {
        // Maps model class GlideUrl to InputStream using the okhttp3 integration's factory.
        registry.replace(com.bumptech.glide.load.model.GlideUrl.class, InputStream.class,
                new com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory());
    }
}

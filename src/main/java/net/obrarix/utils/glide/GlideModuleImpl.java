/*
 * App-wide Glide setup, applied when Glide builds its instance: a disk cache, a memory cache and
 * default options that every request starts from. With manifest parsing off, Glide does not look
 * for modules declared in the manifest.
 */
package net.obrarix.utils.glide;

import android.content.Context;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.module.AppGlideModule;

public class GlideModuleImpl extends AppGlideModule {

    @Override
    public void applyOptions(Context context, com.bumptech.glide.GlideBuilder glideBuilder) {
        // The disk cache holds 10 * 1024 * 1024 = 10,485,760 bytes in a "glide" folder under the
        // app's internal cache directory, and the memory cache below allows twice that,
        // 20,971,520.
        glideBuilder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, "glide", 10 * 1024 * 1024));
        glideBuilder.setMemoryCache(new com.bumptech.glide.load.engine.cache.LruResourceCache(20 * 1024 * 1024));
        glideBuilder.setDefaultRequestOptions(defaultOptions());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    /**
     * A new options object on each call, with the white colour resource as placeholder.
     */
    private static com.bumptech.glide.request.RequestOptions defaultOptions() {
        return new com.bumptech.glide.request.RequestOptions()
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(android.R.color.white);
    }
}

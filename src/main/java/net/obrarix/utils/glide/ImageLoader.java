/*
 * Static helpers that load an image into an ImageView through Glide, using the view's own context
 * to pick the request manager. URL loads go from load, loadImage or loadWithTransition to
 * loadInternal and buildRequest, which adds a fade only for loadWithTransition, and then start
 * with into. Resource ids go straight through loadResourceId. pauseRequests and resumeRequests act
 * on the manager for a context and print any exception instead of throwing.
 */
package net.obrarix.utils.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

public class ImageLoader {

    public static void load(ImageView imageView, String url) {
        loadInternal(imageView, url, false);
    }

    /** The name RingtoneHeaderView calls; the same as load. */
    public static void loadImage(ImageView imageView, String url) {
        load(imageView, url);
    }

    private static void loadInternal(ImageView imageView, String url, boolean transition) {
        GlideRequestBuilder request = buildRequest(imageView, url, transition);
        // into starts the load and binds it to the view, so a later load into the same view
        // replaces this one.
        request.into(imageView);
    }

    public static void loadWithTransition(ImageView imageView, String url) {
        loadInternal(imageView, url, true);
    }

    private static GlideRequestBuilder buildRequest(
            ImageView imageView,
            String url,
            boolean trasition
    ) {
        GlideRequestBuilder<Drawable> request = GlideApp.withContext(imageView.getContext()).load(url);
        if (!trasition) {
            return request;
        }
        return applyFadeTransition(request);
    }

    public static void loadResource(ImageView imageView, Integer resource) {
        GlideApp.withContext(imageView.getContext()).loadResourceId(resource).into(imageView);
    }

    public static void pauseRequests(Context context) {
        try {
            GlideApp.withContext(context).pauseRequests();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void resumeRequests(Context context) {
        try {
            GlideApp.withContext(context).resumeRequests();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // No transition for images served from the disk cache, a 150 ms one otherwise
    private static GlideRequestBuilder applyFadeTransition(GlideRequestBuilder request) {
        return request.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.with((dataSource, isFirstResource) -> {
            if (dataSource == DataSource.RESOURCE_DISK_CACHE) {
                return null;
            }

            // The factory is built anew for each such load and is asked for the transition that
            // fits the data source and whether this is the first resource.
            return new DrawableCrossFadeFactory.Builder(150)
                    .build()
                    .build(dataSource, isFirstResource);
        }));
    }
}

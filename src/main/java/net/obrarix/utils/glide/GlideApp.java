/*
 * Static entry points that fetch Glide's request manager for a Context or Fragment and cast it to
 * GlideRequestManager for its typed load and as methods. Each cast throws ClassCastException
 * unless Glide builds that class.
 */
package net.obrarix.utils.glide;

import android.content.Context;

public final class GlideApp {

    public static GlideRequestManager withContext(Context context) {
        return (GlideRequestManager) com.bumptech.glide.Glide.with(context);
    }

    /** The name WallpaperActivity calls; the same as withContext. */
    public static GlideRequestManager with(Context context) {
        return withContext(context);
    }

    public static GlideRequestManager withFragment(androidx.fragment.app.Fragment fragment) {
        return (GlideRequestManager) com.bumptech.glide.Glide.with(fragment);
    }
}

package net.obrarix.utils.glide;

import android.content.Context;

public final class GlideApp {

    public static GlideRequestManager withContext(Context context) {
        // The cast holds only if the returned manager is a GlideRequestManager; otherwise it
        // throws ClassCastException.
        return (GlideRequestManager) com.bumptech.glide.e_2.t(context);
    }

    public static GlideRequestManager withFragment(androidx.fragment.app.c fragment) {
        return (GlideRequestManager) com.bumptech.glide.e_2.u(fragment);
    }
}

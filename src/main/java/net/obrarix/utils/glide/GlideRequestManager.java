package net.obrarix.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.i_2;
import com.bumptech.glide.m.h_2;
import com.bumptech.glide.m.m;

public class GlideRequestManager extends i_2 {

    public GlideRequestManager(com.bumptech.glide.e_2 glide, h_2 lifecycle,
                               m treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * A readable name for p; the cast holds only if the parent builds through b below.
     */
    public GlideRequestBuilder<Drawable> loadResourceId(
            Integer id) {
        return (GlideRequestBuilder<Drawable>) super.p(id);
    }

    @Override
    public GlideRequestBuilder<Drawable> q(String string) {
        return (GlideRequestBuilder<Drawable>) super.q(string);
    }

    // Options always go through GlideRequestOptions
    @Override
    protected void t(com.bumptech.glide.request.f_2 toApply) {
        // An instance that is already of this type is passed on as is. Any other instance is
        // merged into a new GlideRequestOptions through b.
        if (toApply instanceof GlideRequestOptions) {
            super.t(toApply);
        } else {
            super.t(new GlideRequestOptions().b(toApply));
        }
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> b(
            Class<ResourceType> resourceClass) {
        // The casts in loadResourceId, q, e and k hold only if the parent creates its builders
        // here.
        return new GlideRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    public GlideRequestBuilder<Bitmap> e() {
        return (GlideRequestBuilder<Bitmap>) super.e();
    }

    @Override
    public GlideRequestBuilder<Drawable> k() {
        return (GlideRequestBuilder<Drawable>) super.k();
    }
}

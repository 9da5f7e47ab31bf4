package net.obrarix.utils.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.h_2;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.a;

/**
 * Each override only narrows the return type so chained calls keep this type. Every cast holds
 * only if the parent returns an instance of this class. Options passed to GlideRequestManager.t
 * are copied into this class when they are not already of it.
 */
public final class GlideRequestOptions extends com.bumptech.glide.request.f_2 implements Cloneable {

    @Override
    public GlideRequestOptions b(a<?> o) {
        return (GlideRequestOptions) super.b(o);
    }

    @Override
    public GlideRequestOptions c() {
        return (GlideRequestOptions) super.c();
    }

    /**
     * The cast relies on the parent's clone keeping the runtime class, which Object.clone does.
     */
    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions e(Class<?> clazz) {
        return (GlideRequestOptions) super.e(clazz);
    }

    @Override
    public GlideRequestOptions f(h_2 strategy) {
        return (GlideRequestOptions) super.f(strategy);
    }

    @Override
    public GlideRequestOptions g() {
        return (GlideRequestOptions) super.g();
    }

    @Override
    public GlideRequestOptions l() {
        return (GlideRequestOptions) super.l();
    }

    @Override
    public GlideRequestOptions m(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.m(strategy);
    }

    /**
     * Returns this directly, so whatever the parent's W returns is not used.
     */
    @Override
    public GlideRequestOptions W() {
        super.W();
        return this;
    }

    @Override
    public GlideRequestOptions X() {
        return (GlideRequestOptions) super.X();
    }

    @Override
    public GlideRequestOptions Y() {
        return (GlideRequestOptions) super.Y();
    }

    @Override
    public GlideRequestOptions a0() {
        return (GlideRequestOptions) super.a0();
    }

    @Override
    public GlideRequestOptions d0(int width, int height) {
        return (GlideRequestOptions) super.d0(width, height);
    }

    @Override
    public GlideRequestOptions e0(int res) {
        return (GlideRequestOptions) super.e0(res);
    }

    @Override
    public GlideRequestOptions f0(Priority priority) {
        return (GlideRequestOptions) super.f0(priority);
    }

    @Override
    public <Y> GlideRequestOptions j0(com.bumptech.glide.load.d_2<Y> option, Y value) {
        return (GlideRequestOptions) super.j0(option, value);
    }

    @Override
    public GlideRequestOptions l0(com.bumptech.glide.load.c key) {
        return (GlideRequestOptions) super.l0(key);
    }

    @Override
    public GlideRequestOptions m0(float sizeMultiplier) {
        return (GlideRequestOptions) super.m0(sizeMultiplier);
    }

    @Override
    public GlideRequestOptions n0(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.n0(skipMemoryCache);
    }

    @Override
    public GlideRequestOptions o0(com.bumptech.glide.load.h_2<Bitmap> transformation) {
        return (GlideRequestOptions) super.o0(transformation);
    }

    @Override
    public GlideRequestOptions u0(boolean isTransformationAllowed) {
        return (GlideRequestOptions) super.u0(isTransformationAllowed);
    }
}

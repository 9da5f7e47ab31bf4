package net.obrarix.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.h_2;
import com.bumptech.glide.i_2;
import com.bumptech.glide.j_2;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.a;

/**
 * Overrides only narrow the return type to GlideRequestBuilder so chained calls keep this type.
 * Every cast holds only if the parent returns an instance of this class.
 */
public class GlideRequestBuilder<TranscodeType> extends h_2<TranscodeType> implements Cloneable {

    /**
     * Package-private, so only code in this package, such as GlideRequestManager.b, creates
     * builders.
     */
    GlideRequestBuilder(com.bumptech.glide.e_2 glide, i_2 requestManager,
                        Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Returns this whatever the parent call returns; the same holds for M0, N0 and R0.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> v0(
            com.bumptech.glide.request.e_2<TranscodeType> requestListener) {
        super.v0(requestListener);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> b(a<?> o) {
        return (GlideRequestBuilder<TranscodeType>) super.b(o);
    }

    /**
     * The cast relies on the parent's clone keeping the runtime class.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> e(Class<?> clazz) {
        return (GlideRequestBuilder<TranscodeType>) super.e(clazz);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> f(com.bumptech.glide.load.engine.h_2 strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.f(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> g() {
        return (GlideRequestBuilder<TranscodeType>) super.g();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> l() {
        return (GlideRequestBuilder<TranscodeType>) super.l();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> m(
            DownsampleStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.m(strategy);
    }

    /**
     * A readable name for K0; unlike v0, the result comes from the parent and is cast.
     */
    public GlideRequestBuilder<TranscodeType> addRequestListener(
            com.bumptech.glide.request.e_2<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.K0(requestListener);
    }

    /**
     * The Integer overload keeps the builder type when a resource id is loaded.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> L0(
            Integer integer) {
        return (GlideRequestBuilder<TranscodeType>) super.L0(integer);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> M0(Object object) {
        super.M0(object);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> N0(
            String string) {
        super.N0(string);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> X() {
        return (GlideRequestBuilder<TranscodeType>) super.X();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> Y() {
        return (GlideRequestBuilder<TranscodeType>) super.Y();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a0() {
        return (GlideRequestBuilder<TranscodeType>) super.a0();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> d0(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.d0(width, height);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> e0(
            int res) {
        return (GlideRequestBuilder<TranscodeType>) super.e0(res);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> f0(
            Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.f0(priority);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> j0(
            com.bumptech.glide.load.d_2<Y> option, Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.j0(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> l0(
            com.bumptech.glide.load.c key) {
        return (GlideRequestBuilder<TranscodeType>) super.l0(key);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> m0(
            float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.m0(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> n0(boolean skipMemoryCache) {
        return (GlideRequestBuilder<TranscodeType>) super.n0(skipMemoryCache);
    }

    /**
     * A readable name for Q0. It returns this, so the parent's result is not used.
     */
    public GlideRequestBuilder<TranscodeType> thumbnail(
            h_2<TranscodeType> thumbnailRequest) {
        super.Q0(thumbnailRequest);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> o0(
            com.bumptech.glide.load.h_2<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.o0(transformation);
    }

    /**
     * ImageLoader passes its fade transition through here, so this must keep returning the same
     * builder.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> R0(
            j_2<?, ? super TranscodeType> transitionOptions) {
        super.R0(transitionOptions);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> u0(
            boolean isTransformationAllowed) {
        return (GlideRequestBuilder<TranscodeType>) super.u0(isTransformationAllowed);
    }
}

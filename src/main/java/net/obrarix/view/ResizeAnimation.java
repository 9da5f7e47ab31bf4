/*
 * Linearly interpolates a view's LayoutParams width and height between two sizes over 150 ms and
 * writes the new size back on every animation frame. After each frame an optional listener
 * receives the Transformation, so the caller can reposition the view against its new size.
 */
package net.obrarix.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's LayoutParams width and height from one size to another. The listener is told
 * after each step, so callers can re-place the view (the editor's markers keep their edge on the
 * selection while they grow or shrink).
 */
public class ResizeAnimation extends Animation {

    private static final long DURATION_MS = 150;

    private final View view;
    private final float fromWidth;
    private final float fromHeight;
    private final float toWidth;
    private final float toHeight;
    private TransformationListener transformationListener;

    public ResizeAnimation(View view, float fromWidth, float fromHeight, float toWidth, float toHeight) {
        this.view = view;
        this.fromWidth = fromWidth;
        this.fromHeight = fromHeight;
        this.toWidth = toWidth;
        this.toHeight = toHeight;
        setDuration(DURATION_MS);
    }

    public void setTransformationListener(TransformationListener transformationListener) {
        this.transformationListener = transformationListener;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // This is a rounded linear blend. Going from 40 to 100 at interpolatedTime 0.5 gives 40 +
        // 60 * 0.5 = 70 pixels; the animation's interpolator shapes interpolatedTime before it
        // arrives here.
        params.width = Math.round(fromWidth + (toWidth - fromWidth) * interpolatedTime);
        params.height = Math.round(fromHeight + (toHeight - fromHeight) * interpolatedTime);
        // setLayoutParams requests a new layout; changing the fields alone would not re-measure
        // the view.
        view.setLayoutParams(params);
        if (transformationListener != null) {
            transformationListener.onTransformation(t);
        }
    }

    @Override
    public boolean willChangeBounds() {
        // Tells the framework that this animation changes the view's bounds, not just how it is
        // drawn.
        return true;
    }

    public interface TransformationListener {
        void onTransformation(Transformation t);
    }
}

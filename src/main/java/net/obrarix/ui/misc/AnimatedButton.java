/*
 * Image button with two states, on and off. Each state has a static drawable and, where animation
 * is supported, an animated drawable that plays when the state changes. Subclasses supply only
 * resource ids. Every constructor loads all the drawables once through initDrawables, and setOn
 * and setOff update the checked flag and then let updateImage either set the static image or start
 * the animation. A new button starts in the on state.
 */
package net.obrarix.ui.misc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.core.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.widget.ImageButton;

import net.obrarix.pro.R;

public abstract class AnimatedButton extends ImageButton {

    private Drawable onDrawable;
    private Drawable offDrawable;
    private Drawable onAnimatedDrawable;
    private Drawable offAnimatedDrawable;
    /**
     * Starts true, so a freshly built button shows the on image until setOff is called.
     */
    protected boolean checked = true;

    public AnimatedButton(Context context) {
        super(context);
        initDrawables(context);
    }

    protected AnimatedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawables(context);
    }

    protected AnimatedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawables(context);
    }

    /**
     * Runs inside the superclass constructor, so subclass overrides of the drawable getters are
     * called before the subclass's own fields are initialised; they must return constants rather
     * than read instance state.
     */
    @SuppressLint("NewApi")
    private void initDrawables(Context context) {
        // From Lollipop on, all four drawables are loaded through Context.getDrawable. Below that,
        // only the static pair is loaded, through Resources, and tinted with the primary colour,
        // because updateImage never uses the animated pair there.
        if (isAnimationSupported()) {
            onAnimatedDrawable = context.getDrawable(getOnDrawableAnimated());
            offAnimatedDrawable = context.getDrawable(getOffDrawableAnimated());
            onDrawable = context.getDrawable(getOnDrawable());
            offDrawable = context.getDrawable(getOffDrawable());
        } else {
            Resources resources = context.getResources();
            onDrawable = resources.getDrawable(getOnDrawable());
            offDrawable = resources.getDrawable(getOffDrawable());

            int tintColor = resources.getColor(R.color.ai_primary);
            DrawableCompat.setTint(onDrawable, tintColor);
            DrawableCompat.setTint(offDrawable, tintColor);
        }
        setScaleType(ScaleType.CENTER_INSIDE);
        if (isAnimationSupported()) {
            setImageDrawable(checked ? onDrawable : offDrawable);
        } else {
            setImageDrawable(checked ? onDrawable : offDrawable);
        }
    }

    /**
     * Defaults to the static on drawable; a subclass with a separate transition resource overrides
     * this.
     */
    protected int getOnDrawableAnimated() {
        return getOnDrawable();
    }

    protected int getOffDrawableAnimated() {
        return getOffDrawable();
    }

    protected boolean isAnimationSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public void setOn(boolean needAnimation) {
        checked = true;
        updateImage(needAnimation);
    }

    public void setOff(boolean needAnimation) {
        checked = false;
        updateImage(needAnimation);
    }

    public boolean isOn() {
        return checked;
    }

    private void updateImage(boolean needAnimation) {
        // On the animated path the drawable for the new state is set, and one that is still
        // running is stopped first, so every toggle plays from the start.
        if (needAnimation && isAnimationSupported()){
            setImageDrawable(checked ? onAnimatedDrawable : offAnimatedDrawable);
            Drawable drawable = getDrawable();
            // The animated resource for the target state must implement Animatable, otherwise
            // toggling with animation throws here.
            if (!(drawable instanceof Animatable)) {
                throw new IllegalArgumentException("Animated drawable need to be an instance of Animatable.");
            }
            Animatable animatable = (Animatable) drawable;
            if (animatable.isRunning()) {
                animatable.stop();
            }
            animatable.start();
        } else {
            setImageDrawable(checked ? onDrawable : offDrawable);
        }
    }

    /**
     * Resource ids of the static images; initDrawables calls these during construction.
     */
    protected abstract int getOffDrawable();
    protected abstract int getOnDrawable();
}

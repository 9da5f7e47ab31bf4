/*
 * Draws a row of five star drawables, filled up to the current rating and empty after it, and lets
 * the user pick a rating by touching or dragging. Touches update the rating and redraw as the
 * finger moves. The callback hears the rating only when the finger is lifted, or on every setStars
 * call.
 */
package net.obrarix.ui.misc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import net.obrarix.pro.R;
import net.obrarix.utils.Preconditions;

import timber.log.Timber;

public class RatingBar extends View {

    private Drawable starEmpty;
    private Drawable starFilled;

    private int rating;
    private RatingCallback callbacks;

    public interface RatingCallback {
        void onStarSelected(final int numOfStars);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        starEmpty = AppCompatResources.getDrawable(context, R.drawable.ic_star_empty);
        starFilled = AppCompatResources.getDrawable(context, R.drawable.ic_star_filled);

        final int width = starEmpty.getIntrinsicHeight();
        final int height = starEmpty.getIntrinsicWidth();

        // Both stars get bounds from the empty star's intrinsic size, so the filled drawable is
        // drawn at that same size.
        starEmpty.setBounds(0, 0, height, width);
        starFilled.setBounds(0, 0, height, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int itemW = starEmpty.getIntrinsicWidth();
        // Spreads the leftover width over the four gaps between five stars: a measured width of
        // 300 and a star width of 40 give (300 - 200) / 4 = 25, which places stars at x = 0, 65,
        // 130, 195 and 260.
        final int spacing = (getMeasuredWidth() - itemW * 5) / 4;

        for (int i = 0; i < 5; i++) {
            canvas.save();

            int left = i * itemW + i * spacing;
            canvas.translate(left, 0);

            // Stars whose index is below rating are drawn filled. A rating of 0 or less draws all
            // empty, and 5 or more draws all filled.
            if (i >= rating) {
                starEmpty.draw(canvas);
            } else {
                starFilled.draw(canvas);
            }

            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = starFilled.getIntrinsicHeight();
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int newRating = rating;
        switch (event.getActionMasked()) {
            // Release reports the rating set by the last DOWN or MOVE event; it does not recompute
            // it from this event's position.
            case MotionEvent.ACTION_UP:
                if (callbacks != null) {
                    try {
                        callbacks.onStarSelected(rating);
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float pos = event.getX();
                float relative = pos / (float) getWidth();
                relative *= 5.0f;

                // Maps x to stars by rounding up its share of five: x = 130 on a 300-pixel view
                // gives 130 / 300 * 5 = 2.17, so 3 stars. The clamp keeps touches left of 0 or
                // past the right edge within 0 to 5.
                newRating = Math.max(0, Math.min(5, (int) Math.ceil(relative)));
                break;
        }

        if (newRating != rating) {
            rating = newRating;
            invalidate();
        }
        // Consumes every event, so the view keeps receiving the MOVE and UP events of the gesture.
        return true;
    }

    public void setCallbacks(RatingCallback callbacks) {
        Preconditions.requireNonNull(callbacks);
        this.callbacks = callbacks;
    }

    /**
     * Unlike touch input, this does not clamp numOfStars, and it notifies the callback even when
     * the rating is unchanged.
     */
    public void setStars(int numOfStars) {
        if (rating != numOfStars) {
            rating = numOfStars;
            invalidate();
        }
        if (this.callbacks != null) {
            this.callbacks.onStarSelected(numOfStars);
        }
    }
}

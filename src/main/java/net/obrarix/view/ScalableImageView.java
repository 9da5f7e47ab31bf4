/*
 * Zooms and pans an image by editing one Matrix and handing it to setImageMatrix after each
 * change. resetMatrix fits or covers the drawable and centres it whenever the drawable, the view
 * size or the full-size flag changes. The scale detector drives zoomBy and one-finger drags drive
 * moveBy; both run keepInBounds before the matrix is applied. zoomed and moved are set once a
 * change is applied, and no code here clears them.
 */
package net.obrarix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view the user can zoom with two fingers and move with one. The transform is kept in the
 * view's image matrix (scale type MATRIX), so getImageMatrix() maps the drawable onto the screen as
 * the user sees it. In full-size mode the drawable covers the whole view and can't be moved or
 * zoomed out past its edges.
 */
public class ScalableImageView extends AppCompatImageView {
    /**
     * This is an upper zoom limit expressed as a multiple of baseScale, not of the drawable's own
     * pixel size.
     */
    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    /**
     * Scratch array for Matrix.getValues, reused so a scale step doesn't allocate.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;

    private boolean fullSize;
    /**
     * Both gestures are on by default; onTouchEvent hands events to the superclass only when both
     * are off.
     */
    private boolean scaleEvent = true;
    private boolean touchEvent = true;
    private boolean zoomed;
    private boolean moved;

    /**
     * Fit or cover scale computed by resetMatrix. zoomBy never goes below it, so the user can't
     * zoom out past the reset view.
     */
    private float baseScale = 1f;
    private float lastX;
    private float lastY;
    /**
     * Pointer whose moves drive panning. findPointerIndex gives -1 for the invalid id, which makes
     * ACTION_MOVE skip the pan.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    public ScalableImageView(Context context) {
        this(context, null);
    }

    public ScalableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScalableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The MATRIX scale type makes the view draw through the image matrix, which the methods
        // below rewrite.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /**
     * True: the drawable is scaled to cover the whole view (cropping what sticks out), false: it is
     * fitted inside the view. Either way it is centred and the user's zoom and move start over.
     */
    public void setFullSize(boolean fullSize) {
        this.fullSize = fullSize;
        resetMatrix();
    }

    public void setScaleEvent(boolean scaleEvent) {
        this.scaleEvent = scaleEvent;
    }

    public void setTouchEvent(boolean touchEvent) {
        this.touchEvent = touchEvent;
    }

    public boolean isZoomed() {
        return zoomed;
    }

    public boolean isMoved() {
        return moved;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Every new drawable starts from the fitted, centred view, dropping any zoom or pan.
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before the first layout the view is 0x0 and resetMatrix returns early, so this call does
        // the first real fit.
        resetMatrix();
    }

    private void resetMatrix() {
        if (matrix == null) {
            // setImageDrawable from the super constructor, before the fields exist
            return;
        }
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Without a laid-out size or a positive intrinsic size there is nothing to fit. A later
        // setImageDrawable or size change calls again.
        if (drawable == null || viewWidth == 0 || viewHeight == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float drawableWidth = drawable.getIntrinsicWidth();
        float drawableHeight = drawable.getIntrinsicHeight();
        float scaleX = viewWidth / drawableWidth;
        float scaleY = viewHeight / drawableHeight;
        // Example: a 200x100 drawable in a 400x400 view gives scaleX 2 and scaleY 4. Full size
        // takes 4, giving 800x400 with the width cropped; fitted takes 2, giving 400x200 with
        // empty bands above and below.
        baseScale = fullSize ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        matrix.reset();
        matrix.postScale(baseScale, baseScale);
        // Centres the scaled drawable. In the fitted example the offset is (400-400)/2 = 0 across
        // and (400-200)/2 = 100 down.
        matrix.postTranslate((viewWidth - drawableWidth * baseScale) / 2f,
                (viewHeight - drawableHeight * baseScale) / 2f);
        setImageMatrix(matrix);
    }

    private float currentScale() {
        matrix.getValues(values);
        // Only uniform postScale and postTranslate ever touch the matrix, so MSCALE_X alone is the
        // current zoom.
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = currentScale();
        // Clamps the wanted scale into [baseScale, 4 * baseScale]. With baseScale 2 and current
        // scale 7, factor 1.5 asks for 10.5 and gets 8.
        float target = Math.max(baseScale, Math.min(baseScale * MAX_ZOOM, scale * factor));
        // At a limit the clamp returns the current scale, so the matrix stays untouched and zoomed
        // is not set.
        if (target == scale) {
            return;
        }
        // Scales relative to the current scale about the gesture focus, so the point under the
        // fingers stays put until keepInBounds shifts it.
        matrix.postScale(target / scale, target / scale, focusX, focusY);
        keepInBounds();
        zoomed = true;
        setImageMatrix(matrix);
    }

    private void moveBy(float dx, float dy) {
        // Copy for comparison. When keepInBounds cancels the whole drag, for instance at an edge
        // already reached, nothing is applied and moved keeps its value.
        Matrix before = new Matrix(matrix);
        matrix.postTranslate(dx, dy);
        keepInBounds();
        if (!matrix.equals(before)) {
            moved = true;
            setImageMatrix(matrix);
        }
    }

    /**
     * In full-size mode the drawable has to keep covering the view; otherwise a side smaller than
     * the view stays centred on that axis.
     */
    private void keepInBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // The drawable's bounds mapped through the matrix give its on-screen rectangle, from which
        // each axis's correction is measured.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        // Post-translation acts in screen coordinates, after the zoom or drag has already been
        // applied.
        matrix.postTranslate(correction(rect.left, rect.right, getWidth()),
                correction(rect.top, rect.bottom, getHeight()));
    }

    /**
     * Returns the shift needed on one axis. If the side fits in the view, it is centred: start 10,
     * end 210 in 400 gives (400-200)/2 - 10 = 90. If it is longer, a gap at either end is closed:
     * start 30, end 830 gives -30. Otherwise the shift is 0.
     */
    private static float correction(float start, float end, int size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no drawable, or both gestures off, the view behaves as a plain ImageView.
        if (getDrawable() == null || (!scaleEvent && !touchEvent)) {
            return super.onTouchEvent(event);
        }
        if (scaleEvent) {
            // The detector sees every event, including the downs and ups that begin and end a
            // pinch, before the pan logic below.
            scaleDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                // No panning happens while a pinch is in progress, but lastX and lastY still
                // follow the finger, so the pan resumes without a jump.
                if (touchEvent && !scaleDetector.isInProgress() && (x != lastX || y != lastY)) {
                    moveBy(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int index = event.getActionIndex();
                if (event.getPointerId(index) == activePointerId) {
                    // When the tracked finger lifts, the other of the first two pointers takes
                    // over. lastX and lastY move to it so the next move doesn't jump.
                    int newIndex = index == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    lastX = event.getX(newIndex);
                    lastY = event.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            default:
                break;
        }
        // Consumes every event so the rest of the gesture keeps arriving here.
        return true;
    }
}

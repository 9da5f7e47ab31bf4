/*
 * Turns touch events into listener calls and notifies the listener after every redraw. Without a
 * listener it behaves as a plain image view. The listener decides where the marker goes; this view
 * never moves itself.
 */
package net.obrarix.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A draggable start or end marker of the editor. It lives in the edit layout's FrameLayout with an
 * explicit width; the layout moves it through its left margin. Touches are handed to the listener
 * with raw screen x, so the marker's own movement does not disturb the drag.
 */
public class MarkerView extends AppCompatImageView {

    private MarkerListener listener;

    public MarkerView(Context context) {
        super(context);
    }

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener set, the default image-view touch handling applies.
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        // getAction is compared without masking, so only the four plain actions listed reach the
        // listener.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestFocus();
                listener.markerTouchStart(this, event.getRawX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.markerTouchMove(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.markerTouchEnd(this);
                break;
        }
        // Returning true for every action makes this view receive the rest of the gesture, so MOVE
        // and UP events follow the DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (listener != null) {
            // Runs after each redraw of the marker, so the listener hears of every frame the
            // marker draws.
            listener.markerDraw();
        }
    }

    public interface MarkerListener {

        void markerTouchStart(MarkerView marker, float x);

        void markerTouchMove(MarkerView marker, float x);

        void markerTouchEnd(MarkerView marker);

        void markerDraw();
    }
}

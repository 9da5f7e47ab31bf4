/*
 * Draws a circle outline centered in the view with a microphone icon inside it. When progress is
 * on, the circle uses a white sweep gradient that turns 4 degrees each frame. Each onDraw then
 * posts a delayed invalidate, which keeps frames coming every 15 ms until progress is turned off.
 * The shader and the icon bounds are set up on the first draw from the size the view has at that
 * moment.
 */
package net.obrarix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import net.obrarix.pro.R;
import net.obrarix.utils.ShareHelper;

/**
 * Draws view of microphone.
 */
public class RecordView extends View {

    private Drawable micIcon;
    private float strokeWidth;
    private Paint paint;
    private Paint gradientPaint;
    private Shader gradientShader;
    private Matrix rotationMatrix;
    /**
     * This flag picks the gradient paint over the plain paint, and it also keeps the redraw loop
     * going.
     */
    private boolean progress = false;

    public RecordView(Context context) {
        super(context);
        init();
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        micIcon = getResources().getDrawable(R.drawable.ic_mic_white_48dp);
        // The 4 dp stroke is converted to pixels and shared by both paints.
        strokeWidth = ShareHelper.dpToPx(4.f, getContext());

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(strokeWidth);

        gradientPaint = new Paint();
        gradientPaint.setStyle(Paint.Style.STROKE);
        gradientPaint.setAntiAlias(true);
        gradientPaint.setStrokeWidth(strokeWidth);

        rotationMatrix = new Matrix();
    }

    public void setProgress(boolean enable) {
        this.progress = enable;
        // The redraw lets onDraw start the animation loop, or stop it when the flag is off.
        invalidate();
    }

    public boolean getProgress() {
        return this.progress;
    }

    private Handler handler = new Handler();
    private Runnable r = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int cx = getWidth() / 2;
        final int cy = getHeight() / 2;

        // This block runs only once, so later draws reuse the shader and the icon bounds.
        if (gradientShader == null) {

            // The sweep goes from transparent white to opaque white around the center, which makes
            // the ring fade along its arc.
            gradientShader = new SweepGradient(getWidth() / 2, getHeight() / 2,
                    Color.argb(0, 0xFF, 0xFF, 0xFF),
                    Color.argb(255, 0xFF, 0xFF, 0xFF)
            );

            gradientPaint.setShader(gradientShader);

            micIcon.setBounds(cx - micIcon.getIntrinsicWidth() / 2,
                    cy - micIcon.getIntrinsicHeight() / 2,
                    cx + micIcon.getIntrinsicWidth() / 2,
                    cy + micIcon.getIntrinsicHeight() / 2);
        }

        // Radius = smaller half-dimension minus twice the stroke. For example, a 200x160 px view
        // with an 8 px stroke gives cx 100, cy 80, and a radius of 80 - 16 = 64.
        final int radius = (int) ((cx > cy ? cy : cx) - strokeWidth * 2.f);
        // preRotate adds to the existing rotation, so each draw turns the gradient 4 more degrees.
        // A full turn takes 90 frames.
        rotationMatrix.preRotate(4.f, cx, cy);
        gradientShader.setLocalMatrix(rotationMatrix);

        canvas.drawCircle(cx, cy, radius, progress ? gradientPaint : paint);
        micIcon.draw(canvas);

        if (progress) {
            // Leaving progress off stops the reposting, which ends the animation after the current
            // frame.
            handler.postDelayed(r, 15);
        }
    }
}

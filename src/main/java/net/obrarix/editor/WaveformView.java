/*
 * Paints from view state that the edit layout sets: zoom step, padding, scroll offset, selection
 * bounds and playback position. The setters for start, end, offset and playback do not invalidate,
 * so the caller must request the redraw. setSoundFile must be called before secondsToFrames or
 * drawing, because only getMaxMillisecs checks for a missing trimmer. Pixels and milliseconds
 * convert through drawStep, and the two conversion methods are inverses up to rounding.
 */
package net.obrarix.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import net.obrarix.editor.mp3.AudioTrimmer;
import net.obrarix.pro.R;

/**
 * Draws a track's waveform from the trimmer's per-frame gains, one bar per pixel column, with the
 * selection highlighted and a playback line. Positions handed in and out are pixels on the whole
 * track at the current zoom (drawStep): the left edge of the screen shows track pixel
 * getOffset() - getWaveFormPadding(). At the lowest zoom one dp stands for MS_PER_DP ms, so the
 * 30 s selection window fits on a phone screen with room on both sides. Touches, flings and every
 * drawn frame go to the WaveformListener (the edit layout), which moves the selection and markers.
 */
public class WaveformView extends View {

    /** Milliseconds one dp stands for when drawStep is one dp wide. */
    private static final float MS_PER_DP = 150f;

    private final Paint selectedPaint = new Paint();
    private final Paint unselectedPaint = new Paint();
    private final Paint playbackPaint = new Paint();
    private final GestureDetector gestureDetector;

    private WaveformListener listener;
    private AudioTrimmer soundFile;
    /** Bar heights from 0 to 1, one per frame. */
    private float[] heights;
    /**
     * Pixels per dp. It starts from the display metrics and can be replaced through setDensity.
     */
    private float density;
    /**
     * Pixels drawn for every MS_PER_DP milliseconds; it starts at one dp, the lowest zoom. With
     * density 3 and drawStep 6, one pixel stands for 25 ms.
     */
    private float drawStep;
    /**
     * Blank screen pixels to the left of track pixel 0 when offset is 0.
     */
    private float padding;
    /**
     * The track pixel shown at screen x equal to padding; changing it scrolls the view.
     */
    private float offset;
    /**
     * Selection start and end in track pixels. A column is highlighted when start <= trackPixel <
     * end.
     */
    private float start;
    private float end;
    private float playback = -1;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        drawStep = density;
        selectedPaint.setColor(ContextCompat.getColor(context, R.color.editor_waveform_selected));
        unselectedPaint.setColor(ContextCompat.getColor(context, R.color.editor_waveform_unselected));
        playbackPaint.setColor(ContextCompat.getColor(context, R.color.editor_playback));
        // Only flings are taken from the detector. Its other callbacks keep their defaults, so
        // ordinary touches fall through to the switch below.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (listener != null) {
                    listener.waveformFling(velocityX);
                }
                return true;
            }
        });
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    /**
     * Scales the gains to bar heights, as Ringdroid does: each frame is averaged with its
     * neighbours; the quietest 5 % and the loudest 1 % of frames set the ends of the 0..1 range
     * (clamped), and heights are squared so that loud passages stand out.
     */
    public void setSoundFile(AudioTrimmer soundFile) {
        this.soundFile = soundFile;
        int count = soundFile.getFrameCount();
        int[] gains = soundFile.getFrameValues();
        heights = new float[count];
        int[] histogram = new int[256];
        for (int i = 0; i < count; i++) {
            // At the edges the frame itself is reused: frame 0 averages gains[0] twice with
            // gains[1].
            int prev = gains[Math.max(i - 1, 0)];
            int next = gains[Math.min(i + 1, count - 1)];
            heights[i] = (prev + gains[i] + next) / 3f;
            // Buckets by the integer part of the smoothed gain; values of 255 and above share the
            // top bucket.
            histogram[Math.min(255, (int) heights[i])]++;
        }
        int min = 0;
        // Adds buckets from 0 upward until count/20 frames are counted, leaving min one past the
        // last bucket added. With 1000 frames and 5 frames in each of buckets 0 to 9, min ends at
        // 10. With fewer than 20 frames, min stays 0.
        for (int sum = 0; min < 255 && sum < count / 20; min++) {
            sum += histogram[min];
        }
        int max = 255;
        // Counts down from 255 until count/100 frames are counted, but never goes below min + 1.
        // With fewer than 100 frames, max stays 255. range is 0 only when min reached 255, and
        // then every bar is 0.5 before squaring.
        for (int sum = 0; max > min + 1 && sum < count / 100; max--) {
            sum += histogram[max];
        }
        float range = max - min;
        for (int i = 0; i < count; i++) {
            // For example, with min 10 and max 210, a smoothed gain of 110 maps to 0.5 and is
            // drawn as 0.25.
            float h = range > 0 ? Math.max(0, Math.min(1, (heights[i] - min) / range)) : 0.5f;
            heights[i] = h * h;
        }
        invalidate();
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public float getOneDpWidth() {
        return density;
    }

    public void setDrawStep(float drawStep) {
        this.drawStep = drawStep;
        invalidate();
    }

    /**
     * With drawStep 2, 100 px is 100 * 150 / 2 = 7500 ms.
     */
    public int pixelsToMillisecs(float pixels) {
        return Math.round(pixels * MS_PER_DP / drawStep);
    }

    public float millisecsToPixels(int msecs) {
        return msecs * drawStep / MS_PER_DP;
    }

    public int getMaxMillisecs() {
        if (soundFile == null || soundFile.getSampleRate() == 0) {
            return 0;
        }
        // The total is frames times samples per frame, divided by the sample rate, computed in
        // long to avoid int overflow. 10000 frames of 1152 samples at 44100 Hz give 261224 ms.
        return (int) (soundFile.getFrameCount() * 1000L * soundFile.getSamplesPerFrame()
                / soundFile.getSampleRate());
    }

    public int secondsToFrames(double seconds) {
        // Adding 0.5 before truncating rounds to the nearest frame. A sound file must already be
        // set.
        return (int) (seconds * soundFile.getSampleRate() / soundFile.getSamplesPerFrame() + 0.5);
    }

    public void setWaveFormPadding(float padding) {
        this.padding = padding;
        invalidate();
    }

    public float getWaveFormPadding() {
        return padding;
    }

    /**
     * The left padding expressed as time at the current zoom.
     */
    public int getWaveformPaddingTime() {
        return pixelsToMillisecs(padding);
    }

    /** Track pixel of the playback position, or -1 for none. */
    public void setPlayback(float playback) {
        this.playback = playback;
    }

    public float getStart() {
        return start;
    }

    public void setStart(float start) {
        this.start = start;
    }

    public float getEnd() {
        return end;
    }

    public void setEnd(float end) {
        this.end = end;
    }

    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (heights != null && heights.length > 0) {
            // Bars are centred vertically and leave a 4 dp margin at the top and bottom.
            float centre = getHeight() / 2f;
            float maxBar = centre - density * 4;
            int maxMs = getMaxMillisecs();
            for (int x = 0; x < getWidth(); x++) {
                // Screen column x shows track pixel x - padding + offset; columns that fall in the
                // left padding are skipped.
                float trackPixel = x - padding + offset;
                if (trackPixel < 0) {
                    continue;
                }
                int fromMs = pixelsToMillisecs(trackPixel);
                // Columns past the end of the track stop the loop, so the rest of the row stays
                // blank.
                if (fromMs >= maxMs) {
                    break;
                }
                // one column may hold several frames: draw their mean
                int first = Math.min(frameAt(fromMs), heights.length - 1);
                // last is the frame just before the next column's first frame, never less than
                // first. So a zoomed-in column narrower than one frame still draws that frame.
                // Both ends are capped at the final frame.
                int last = Math.min(Math.max(first, frameAt(pixelsToMillisecs(trackPixel + 1)) - 1), heights.length - 1);
                float h = 0;
                for (int i = first; i <= last; i++) {
                    h += heights[i];
                }
                h /= last - first + 1;
                // Bars are at least 1 px tall, so silent frames still show a line.
                float bar = Math.max(1, h * maxBar);
                Paint paint = trackPixel >= start && trackPixel < end ? selectedPaint : unselectedPaint;
                canvas.drawLine(x, centre - bar, x, centre + bar, paint);
            }
            if (playback >= 0) {
                // Reverses the column mapping to turn the playback track pixel back into a screen
                // x.
                float x = playback - offset + padding;
                canvas.drawLine(x, 0, x, getHeight(), playbackPaint);
            }
        }
        // Called on every draw, even before a sound file is set.
        if (listener != null) {
            listener.waveformDraw();
        }
    }

    private int frameAt(int msecs) {
        // Long arithmetic keeps msecs * sampleRate from overflowing int. The result truncates to
        // the frame containing msecs: 1000 ms at 44100 Hz with 1152 samples per frame gives frame
        // 38.
        return (int) ((long) msecs * soundFile.getSampleRate() / (1000L * soundFile.getSamplesPerFrame()));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        // When an UP ends a fling, the detector returns true here, so the listener receives
        // waveformFling in place of waveformTouchEnd.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        // x is relative to this view, unlike the raw screen x that MarkerView passes on. Only
        // DOWN, MOVE and UP reach the listener.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.waveformTouchStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.waveformTouchMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                listener.waveformTouchEnd();
                break;
        }
        return true;
    }

    public interface WaveformListener {

        void waveformTouchStart(float x);

        void waveformTouchMove(float x);

        void waveformTouchEnd();

        void waveformFling(float velocity);

        void waveformDraw();
    }
}

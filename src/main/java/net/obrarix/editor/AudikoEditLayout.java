/*
 * Implements an Android audio trimming view: it loads a track, draws its waveform between a start
 * and an end marker, loops playback over the chosen range, and saves that range as a trimmed MP3
 * that is then sent to the ringtone API. setEditSource starts loadAudio, which prepares a
 * MediaPlayer and an AudioTrimmer off the main thread and then calls initWaveform on the main
 * thread. Waveform and marker callbacks feed adjustRange and setRange, which keep the selection
 * between 4 and 30 seconds inside the track. updateMarkersAndPlayback runs on every waveform draw
 * and advances flings, marker-drag zooming, recentring scrolls, marker layout and fade volume. The
 * fields offsetMs, selectionStart/End, playing, touching, dragState, flingVelocity and scrollStep
 * are shared by all these paths.
 */
package net.obrarix.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;

import net.obrarix.app.AppInitializer;
import net.obrarix.client.api.ApiClient;
import net.obrarix.client.v3.pojo.Ringtone;
import net.obrarix.editor.mp3.AudioTrimmer;
import net.obrarix.pro.R;
import net.obrarix.reporting.EasyTracker;
import net.obrarix.ui.ringtone.RingtoneActivity;
import net.obrarix.utils.AudikoFilesManager;
import net.obrarix.utils.Disposables;
import net.obrarix.utils.Logger;
import net.obrarix.utils.ShareHelper;
import net.obrarix.view.ResizeAnimation;

import timber.log.Timber;

/**
 * Registers itself as listener for both child views, so every touch, fling and draw event from the
 * markers and the waveform comes back into this class.
 */
public class AudikoEditLayout extends FrameLayout implements MarkerView.MarkerListener, WaveformView.WaveformListener {

    /**
     * Created on the constructing thread and used to post the delayed nudge re-check and the
     * loop-restart runnable.
     */
    private Handler handler = new Handler();

    private MarkerView startMarker;
    private MarkerView endMarker;
    private ImageView playButton;
    private SwitchCompat endFade;
    private SwitchCompat startFade;
    private WaveformView waveformView;

    /**
     * Set to true by seekAndPlay and cleared by pausePlayback. waveformDraw, markerTouchEnd and
     * the play button all branch on it.
     */
    private boolean playing = false;
    private ProgressDialog progressDialog;
    private Disposable loadDisposable;

    /**
     * Null until loadAudio succeeds and null again after releasePlayer. seekAndPlay and
     * updateMarkersAndPlayback return early while it is null.
     */
    private MediaPlayer player;

    // Offset will be populated with the number of milliseconds at the start of the currently displayed section
    private int offsetMs;

    /**
     * Snapshot taken in waveformTouchStart. waveformTouchMove adds the total drag distance to
     * these values rather than to the current ones, so each move is measured from the touch-down
     * state.
     */
    private int dragStartOffset;
    private int dragStartSelectionStart;
    private int dragStartSelectionEnd;

    /**
     * Track length in ms from waveformView.getMaxMillisecs. It stays 0 until initWaveform runs,
     * and it is the upper bound used by setRange and clampOffset.
     */
    private int waveformLength;

    // Start and end times in milliseconds corresponding to the currently selected region of the waveform. These times are
    // relative to the current start of file
    int selectionStart;
    private int selectionEnd;

    /**
     * Horizontal zoom step handed to the waveform view. It starts at one dp width, and the zoom
     * methods move it in 0.5 increments between one and two dp widths.
     */
    private float drawStep;
    private ApiClient ringtoneApi;
    private int markerHeight;
    private int markerWidth;
    private float density;
    private TrackInfo editSource;
    private String source;
    private AudioTrimmer soundFile;
    private File outputFile;
    /**
     * Fling speed in pixels, with its sign inverted from the waveform's fling.
     * updateMarkersAndPlayback applies a fraction of it each call and decays it by 80 toward zero.
     */
    private float flingVelocity;
    /**
     * Extra size, 20 dp converted to pixels, that a marker grows by while it is pressed.
     */
    private float markerPaddingPx;
    /**
     * Counts completed recentring steps. continueFling stops after 10.
     */
    private int flingSteps;
    /**
     * Integer.MIN_VALUE is the sentinel for no recentring scroll in progress. Any other value is
     * the per-step offset change in ms computed by continueFling.
     */
    private int scrollStep = Integer.MIN_VALUE;
    /**
     * Set once a waveform drag moves more than 10 dp. It marks the touch as a drag rather than a
     * tap for waveformTouchEnd.
     */
    private boolean resumeAfterDrag = false;
    /**
     * Set when a drag or fling paused playback, so playback resumes from the selection start once
     * the gesture or fling ends.
     */
    private boolean resumeOnRelease = false;
    /**
     * Blocks further nudges until the 20 ms re-check in nudgeMarker runs.
     */
    boolean nudging = false;
    /**
     * Values: 0 is idle, 3 means the start marker is pressed and zooms in, 4 means it was released
     * and zooms out, 2 means the end marker is pressed and zooms in, 1 means it was released and
     * zooms out. handleMarkerDrag resets it to 0 once the zoom limit is reached.
     */
    private int dragState;
    private float lastDragX;
    private boolean touching;
    private float touchDownX;
    /**
     * Returned from the load progress listener on each callback. It is cleared when the load
     * dialog is cancelled or the window is hidden.
     */
    private boolean loading;
    /**
     * Set at load start and then overwritten with the time of the last progress update, which
     * throttles dialog updates to one per 100 ms.
     */
    private long loadStartTime;

    public AudikoEditLayout(Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Inflates the children into this layout. onFinishInflate then looks them up.
        inflate(context, R.layout.layout_audiko_edit, this);
    }

    /**
     * Needs measured sizes, so it runs only after the load completes and the view has been laid
     * out. It sets padding, shows the markers and attaches their listeners, selects up to the
     * first 30 s, and starts looping playback from the selection start.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initWaveform() {
        waveformView.setSoundFile(soundFile);
        waveformView.setDensity(density);

        final int measuredWidth = waveformView.getMeasuredWidth();
        // maxTime is the width of the visible area in ms at the current zoom.
        final int maxTime = waveformView.pixelsToMillisecs(measuredWidth);

        // Pads the content so that a full 30 s window sits centred. For example, a 40000 ms
        // visible area gives 5000 ms of padding on each side.
        float padding = waveformView.millisecsToPixels((maxTime - 30000) / 2);

        waveformLength = waveformView.getMaxMillisecs();

        // For a short track the padding centres the whole track instead. A 20000 ms track in a
        // 40000 ms view gets 10000 ms of padding on each side.
        if (waveformLength < maxTime) {
            padding = waveformView.millisecsToPixels((maxTime - waveformLength) / 2);
        }
        waveformView.setWaveFormPadding(padding);


        touching = false;
        flingVelocity = 0;

        endMarker.setVisibility(VISIBLE);
        startMarker.setVisibility(VISIBLE);

        // Touch listeners animate the marker and set the drag state; the event is not consumed
        startMarker.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    animateMarkerIn(v);
                    dragState = 3;
                    waveformView.invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    animateMarkerOut(v);
                    dragState = 4;
                    waveformView.invalidate();
                    break;
            }
            return false;
        });

        endMarker.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    animateMarkerIn(v);
                    dragState = 2;
                    waveformView.invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    animateMarkerOut(v);
                    dragState = 1;
                    waveformView.invalidate();
                    break;
            }
            return false;
        });

        // Resting sizes captured before any press animation. animateMarkerOut returns to them.
        markerWidth = startMarker.getMeasuredWidth();
        markerHeight = startMarker.getMeasuredHeight();

        // Offset 0 and a 0..30000 ms selection, with the end then clamped to the track. A 12000 ms
        // track ends up with a 0..12000 selection.
        setRange(0, 0, 30000);

        seekAndPlay(selectionStart);
    }

    /**
     * Runs on the main thread from onPostExecute. On success it records analytics, opens the
     * ringtone screen, stores outputFile so that detaching deletes it, and finishes the host
     * activity. On failure it shows a toast.
     */
    private void onRingtoneCreated(Result2<Ringtone, Exception> result, File outputFile) {
        progressDialog.dismiss();

        if (result.isSuccess()) {
            final Ringtone ringtone = result.getValue();

            EasyTracker.INSTANCE.trackActionWithLabel("create_ringtone", source);
            EasyTracker.INSTANCE.trackActionWithLabel("my_ringtones", "like_create");

            RingtoneActivity.start(getContext(), ringtone.getRingtoneId(), source);
            if (!editSource.hasDuration()) {
                EasyTracker.INSTANCE.trackScreenView("ringtone_created");
            } else {
                EasyTracker.INSTANCE.trackScreenView("cc_ringtone_created");
            }
            this.outputFile = outputFile;
            ((Activity) getContext()).finish();
            return;
        }

        Timber.e(result.error, "");

        String errorMessage;
        // Compares the exact exception message text. Any other message, including a null one,
        // falls through to the generic write error.
        if ("No space left on device".equals(result.error.getMessage())) {
            errorMessage = getContext().getString(R.string.error_not_enough_space);
        } else {
            errorMessage = getContext().getString(R.string.write_error);
        }

        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
    }

    /**
     * Shares the instance lock with seekAndPlay and updateMarkersAndPlayback. Passing -1 to
     * setPlayback hides the playback cursor.
     */
    private synchronized void pausePlayback() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        waveformView.setPlayback(-1);
        playing = false;
        updatePlayButton();
    }

    /**
     * Does nothing before the load completes or after the player is released. Any exception thrown
     * while seeking or starting is shown as a play-error toast instead of propagating.
     */
    final synchronized void seekAndPlay(final int playPos) {
        if (player == null) {
            return;
        }

        try {
            playing = true;
            resumeOnRelease = false;
            // Seeks only when the position actually differs, so restarting at the current position
            // skips the seek.
            if (player.getCurrentPosition() != playPos) {
                player.seekTo(playPos);
            }

            // Starting playback cancels any running fling. The markers and cursor are then
            // refreshed before the player starts.
            flingVelocity = 0;
            updateMarkersAndPlayback();
            player.start();
            updatePlayButton();

        } catch (final Exception e) {
            Toast.makeText(getContext(), R.string.play_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Converts selection times, relative to the scroll offset, into left margins. The start
     * marker's right edge meets the selection start because its width is subtracted, while the end
     * marker's left edge meets the selection end. For selectionStart 5000, offsetMs 2000 and 50 px
     * per second, the margin is 150 px plus padding minus the width.
     */
    private void updateMarkerPositions() {
        final float padding = waveformView.getWaveFormPadding();

        LayoutParams params = (FrameLayout.LayoutParams) startMarker.getLayoutParams();

        params.leftMargin = Math.round(waveformView.millisecsToPixels(selectionStart - offsetMs) + padding - params.width);
        startMarker.setLayoutParams(params);

        params = (LayoutParams) endMarker.getLayoutParams();
        params.leftMargin = Math.round(waveformView.millisecsToPixels(selectionEnd - offsetMs) + padding);
        endMarker.setLayoutParams(params);
    }

    /**
     * Builds the path in the app-specific external files directory.
     */
    private String getOutputPath(String filename) {
        return getContext().getExternalFilesDir(null) + "/" + filename;
    }

    /**
     * Clamps any time value into [0, waveformLength]. markerTouchMove uses it for marker
     * positions.
     */
    private int clampOffset(int offset) {
        if (offset < 0) {
            offset = 0;
        } else if (offset > waveformLength) {
            offset = waveformLength;
        }

        return offset;
    }

    /**
     * Shifts the offset and any non-null selection end by velocity ms, then calls setRange. A null
     * position stays unchanged in setRange.
     */
    private void adjustRange(Integer newOffset, @Nullable Integer startPos, @Nullable Integer endPos, Integer velocity) {
        newOffset = newOffset + velocity;
        if (startPos != null) {
            startPos = startPos + velocity;
        }
        if (endPos != null) {
            endPos = endPos + velocity;
        }

        if (velocity != null) {
            final int maxTime = waveformView.pixelsToMillisecs(waveformView.getMeasuredWidth());
            // When the offset would go below zero, the selection ends are moved back by the same
            // excess. setRange then floors the offset at 0, so the markers do not drift past the
            // left edge.
            if (newOffset < 0) {
                if (startPos != null) {
                    startPos = startPos - newOffset;
                }
                if (endPos != null) {
                    endPos = endPos - newOffset;
                }
            } else if (newOffset + maxTime >= waveformLength + waveformView.getWaveformPaddingTime() * 2) {
                int overflow = newOffset + maxTime - (waveformLength + waveformView.getWaveformPaddingTime() * 2);
                newOffset = newOffset - overflow;

                // If pulling back leaves the offset negative, the content is narrower than the
                // view, so the selection shift is undone by the full velocity.
                if (newOffset < 0) {
                    overflow = velocity;
                }

                if (startPos != null) {
                    startPos = startPos - overflow;
                }

                if (endPos != null) {
                    endPos = endPos - overflow;
                }
            }
        }

        setRange(newOffset, startPos, endPos);
    }

    /**
     * A null file counts as successfully deleted.
     */
    private boolean deleteFile(AudikoFilesManager filesManager, File file) {
        return file == null || filesManager.deleteFile(file);
    }

    /**
     * The output file is always targeted. The edited source file is also deleted when deleteSource
     * is true. Because && short-circuits, the source is not attempted if deleting the output
     * fails, and the result is only logged.
     */
    private void deleteTempFiles(boolean deleteSource) {
        Single.fromCallable(() -> {
            AudikoFilesManager filesManager = new AudikoFilesManager(getContext());
            if (deleteSource) {
                return deleteFile(filesManager, outputFile) && deleteFile(filesManager, editSource.getFile());
            } else {
                return deleteFile(filesManager, outputFile);
            }
        })
                .observeOn(Schedulers.newThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        deleted -> Logger.info("Temp files", "successfully deleted: " + deleted),
                        Throwable::printStackTrace
                );

    }

    private void createRingtone() {
        logAndCreateRingtone(editSource.getArtist(), editSource.getTitle());
    }

    private void logAndCreateRingtone(String artist, String title) {
        if (!editSource.hasDuration()) {
            EasyTracker.INSTANCE.trackScreenView("click_create_ringtone");
        } else {
            EasyTracker.INSTANCE.trackScreenView("click_cc_create_ringtone");
        }

        // A millisecond timestamp gives each saved cut its own file name.
        startSaveTask("cut" + System.currentTimeMillis() + ".mp3", artist, title);
    }

    /**
     * The frame bounds and fade options are read on the calling thread when the save is requested.
     * The task then trims to the output path, uploads, and hands the result to onRingtoneCreated.
     */
    private void startSaveTask(String name, String artist, String title) {
        final String path = getOutputPath(name);

        // Converts selection ms to seconds before converting to frames. For example, 5000 ms
        // becomes 5.0 s.
        final int startFrame = waveformView.secondsToFrames(0.001 * selectionStart);
        final int endFrame = waveformView.secondsToFrames(0.001 * selectionEnd);
        // A fade option of 2 means the switch is on, and 0 means off. The value is passed straight
        // to trim.
        final int startFadeOption = startFade.isChecked() ? 2 : 0;
        final int endFadeOption = endFade.isChecked() ? 2 : 0;

        new AsyncTask<Void, Void, Result2<Ringtone, Exception>>() {
            // Shadows the layout's outputFile field. It is passed to onRingtoneCreated, which
            // copies it into the layout only on success.
            private File outputFile;

            @Override
            protected Result2<Ringtone, Exception> doInBackground(Void... strings) {
                try {
                    outputFile = new File(path);

                    // Passes the length as a frame count, endFrame minus startFrame, rather than
                    // as an end frame.
                    soundFile.trim(
                            startFadeOption, endFadeOption,
                            outputFile, startFrame, endFrame - startFrame, artist, title, editSource.getAlbum()
                    );

                    final int duration = selectionEnd - selectionStart;
                    // Sends the source's duration as cutStart when it has one, and 0 otherwise.
                    long cutStart = editSource.hasDuration() ? editSource.getDuration() : 0L;
                    return Result2.success(
                            ringtoneApi.createRingtone(duration, waveformLength, selectionStart, cutStart, outputFile.getPath())
                    );
                } catch (final Exception e) {
                    // Any exception from trimming or from the API call becomes a failure result,
                    // so the main thread always receives a result.
                    return Result2.failure(e);
                }
            }

            @Override
            protected void onPostExecute(Result2<Ringtone, Exception> result) {
                // Exceptions thrown while handling the result on the main thread are logged and
                // not rethrown.
                try {
                    onRingtoneCreated(result, outputFile);
                } catch (Exception exception) {
                    Timber.e(exception, "EditLayout onPostExecute exception");
                }
            }

            @Override
            protected void onPreExecute() {
                EasyTracker.INSTANCE.sendEvent("ui_action", "editor", "create_ringtone");

                // The save dialog cannot be cancelled and stays up until onRingtoneCreated
                // dismisses it.
                progressDialog = new ProgressDialog(getContext());
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setTitle(R.string.progress_dialog_saving);
                progressDialog.setMessage(getContext().getString(R.string.creating_ringtone));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }.execute();
    }

    /**
     * Auto-scroll used when a dragged marker reaches the edge of the visible area. It shifts the
     * view and the marker by step ms (±300) and re-checks after 20 ms. If the finger is still down
     * and the marker is still at an edge, it calls markerTouchMove with -1, which can nudge again
     * and keeps the scroll going.
     */
    private void nudgeMarker(final MarkerView marker, @Nullable Integer startPos, @Nullable Integer endPos, Integer step) {
        if (nudging) return;

        // Applies only when the end marker is nudged. If the resulting length would reach 30000
        // ms, the end snaps to start + 30000 and no scroll happens.
        if (startPos == null) {
            if (selectionEnd + step - selectionStart >= 30000) {
                selectionEnd = selectionStart + 30000;
                return;
            }
        }

        nudging = true;
        adjustRange(offsetMs, startPos, endPos, step);

        handler.postDelayed(() -> {
            nudging = false;
            if (touching) {
                float padding = waveformView.getWaveFormPadding();
                final FrameLayout.LayoutParams params = (LayoutParams) marker.getLayoutParams();
                if (params == null) return;

                if (marker == startMarker && (params.leftMargin + params.width <= padding
                        || params.leftMargin + params.width >= waveformView.getMeasuredWidth() - padding)) {
                    // A negative position makes markerTouchMove re-evaluate the edges without
                    // adding any drag movement.
                    markerTouchMove(marker, -1f);
                } else if (marker == endMarker && (params.leftMargin <= padding
                        || params.leftMargin >= waveformView.getMeasuredWidth() - padding)) {
                    markerTouchMove(marker, -1f);
                }
            }
        }, 20);
    }

    /**
     * Called for each frame from waveformDraw and after gestures. It runs in order: the fling
     * step, drag-zoom, the recentring step, marker layout, and then fade volume and the playback
     * cursor.
     */
    private synchronized void updateMarkersAndPlayback() {
        if (!touching && flingVelocity != 0) {

            // Moves by one-thirtieth of the velocity per call, with the velocity then decaying by
            // 80. A velocity of 400 goes 400, 320, 240, 160, 80, then 0 after five calls.
            int estimatedOffset = waveformView.pixelsToMillisecs(flingVelocity / 30);

            if (flingVelocity > 80) {
                flingVelocity -= 80;
            } else if (flingVelocity < -80) {
                flingVelocity += 80;
            } else {
                flingVelocity = 0;
            }

            adjustRange(offsetMs, selectionStart, selectionEnd, estimatedOffset);
            final int maxTime = waveformView.pixelsToMillisecs(waveformView.getMeasuredWidth());

            // The fling stops as soon as the window touches either end of the padded content.
            if (offsetMs + maxTime >= waveformLength + waveformView.getWaveformPaddingTime() * 2 || offsetMs <= 0) {
                flingVelocity = 0;
            }

            // If a drag paused playback, playback resumes from the selection start once the fling
            // has died out.
            if (flingVelocity == 0 && resumeOnRelease) {
                seekAndPlay(selectionStart);
                resumeOnRelease = false;
            }
        }

        handleMarkerDrag();

        // continueFling returns false after its 10th step, and the sentinel is then restored.
        if (scrollStep != Integer.MIN_VALUE && !continueFling()) {
            scrollStep = Integer.MIN_VALUE;
        }

        updateMarkerPositions();

        if (player == null) return;

        if (playing) {
            final int pos = player.getCurrentPosition();

            // Fades over the first or last 2000 ms of the selection when the matching switch is
            // on. Fade-in takes priority when both ranges overlap, as in a 4000 ms selection.
            if (startFade.isChecked() && pos - selectionStart <= 2000) {
                fadeInVolume(pos - selectionStart);
            } else if (endFade.isChecked() && selectionEnd - pos <= 2000) {
                fadeOutVolume(selectionEnd - pos);
            } else {
                player.setVolume(1f, 1f);
            }

            float pixels = waveformView.millisecsToPixels(pos);
            waveformView.setPlayback(pixels);

            // Loops playback. Once the position reaches the selection end, a restart from the
            // start is posted to the handler instead of being called inline.
            if (pos >= selectionEnd) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        seekAndPlay(selectionStart);
                    }
                });
            }

            waveformView.invalidate();
        } else {
            waveformView.setPlayback(-1);
        }
    }

    /**
     * A null argument leaves that value alone. After applying the non-null arguments, it pushes
     * the pixel positions for offset, start and end to the waveform view.
     */
    private void setRange(@Nullable Integer newOffset, @Nullable Integer selectionStart, @Nullable Integer selectionEnd) {
        if (selectionStart != null) {
            final int startPredicted = selectionStart;
            // When a new start is given, the current end is kept between start + 4000 and start +
            // 30000. Start 10000 with end 50000 gives end 40000.
            if (this.selectionEnd - startPredicted > 30000) {
                this.selectionEnd = startPredicted + 30000;
            }
            if (this.selectionEnd - startPredicted < 4000) {
                this.selectionEnd = startPredicted + 4000;
                // If the 4 s minimum pushes the end past the track, the end becomes the track
                // length and the start moves to 4000 ms before it.
                if (this.selectionEnd > waveformLength) {
                    this.selectionEnd = waveformLength;
                    selectionStart = waveformLength - 4000;
                }
            }

            this.selectionStart = selectionStart;
        }

        if (selectionEnd != null) {
            final int endPredicted = selectionEnd;
            // The symmetric rule for a new end. End 3000 with start 1000 would need start -1000,
            // so the start floors at 0 and the end becomes 4000.
            if (endPredicted - this.selectionStart > 30000) {
                this.selectionStart = endPredicted - 30000;
            }
            if (endPredicted - this.selectionStart < 4000) {
                this.selectionStart = endPredicted - 4000;
                if (this.selectionStart < 0) {
                    this.selectionStart = 0;
                    selectionEnd = 0 + 4000;
                }
            }
            this.selectionEnd = selectionEnd;
        }

        if (this.selectionStart < 0) {
            this.selectionStart = 0;
        }

        if (this.selectionEnd > waveformLength) {
            this.selectionEnd = waveformLength;
        }

        if (newOffset != null) {
            // Floors the offset at 0 but does not cap it on the right. adjustRange handles that
            // side.
            offsetMs = newOffset >= 0 ? newOffset : 0;
        }

        waveformView.setOffset(waveformView.millisecsToPixels(offsetMs));
        waveformView.setStart(waveformView.millisecsToPixels(this.selectionStart));
        waveformView.setEnd(waveformView.millisecsToPixels(this.selectionEnd));
    }

    /**
     * Shrinks the marker back to its resting size. Each animation frame re-lays out the markers,
     * because the start marker's margin depends on its changing width.
     */
    private void animateMarkerOut(final View marker) {
        if (marker.getAnimation() != null) {
            marker.getAnimation().reset();
        }
        ResizeAnimation animation = new ResizeAnimation(marker,
                marker.getMeasuredWidth(), marker.getMeasuredHeight(),
                markerWidth, markerHeight);
        animation.setTransformationListener(t -> updateMarkerPositions());
        marker.startAnimation(animation);
    }

    private void updatePlayButton() {
        if (playing) {
            playButton.setContentDescription(getContext().getString(R.string.description_pause));
            playButton.setImageResource(R.drawable.ic_sharp_pause_24px);
        } else {
            playButton.setContentDescription(getContext().getString(R.string.description_play));
            playButton.setImageResource(R.drawable.ic_baseline_play_arrow_24px);
        }
    }

    /**
     * Grows the marker by markerPaddingPx in both dimensions while it is pressed, and re-lays out
     * the markers on each frame.
     */
    private void animateMarkerIn(final View view) {
        if (view.getAnimation() != null) {
            view.getAnimation().reset();
        }

        ResizeAnimation animation = new ResizeAnimation(view,
                view.getMeasuredWidth(), view.getMeasuredHeight(),
                markerWidth + markerPaddingPx, markerHeight + markerPaddingPx);

        animation.setTransformationListener(t -> updateMarkerPositions());
        view.startAnimation(animation);
    }

    /**
     * The expression reduces to position / 2000, where position is the ms left before the
     * selection end. With 1000 ms left the volume is 0.5.
     */
    public void fadeOutVolume(float position) {
        float volume = 1 - (1f - position / 2000f);
        player.setVolume(volume, volume);
    }

    /**
     * Raises drawStep by 0.5 until it reaches two dp widths. It then re-derives the offset from
     * the start marker's pixel distance to the view offset, converted to ms. It returns false at
     * the limit so that handleMarkerDrag stops.
     */
    public boolean zoomIn() {
        if (drawStep < waveformView.getOneDpWidth() * 2) {
            waveformView.setDrawStep(drawStep += 0.5f);

            final int offsetLeft = waveformView.pixelsToMillisecs(waveformView.getStart() - waveformView.getOffset());
            setRange(selectionStart - offsetLeft, null, null);
            return true;
        }
        return false;
    }

    /**
     * Lowers drawStep toward one dp width. At the limit it starts or continues the recentring
     * scroll and returns false.
     */
    public boolean zoomOut() {
        nudging = false;
        if (drawStep > waveformView.getOneDpWidth()) {
            waveformView.setDrawStep(drawStep -= 0.5f);

            final int offsetLeft = waveformView.pixelsToMillisecs(waveformView.getStart() - waveformView.getOffset());
            setRange(selectionStart - offsetLeft, null, null);
            return true;
        }
        continueFling();
        return false;
    }

    /**
     * Shows a cancellable progress dialog, and cancelling it finishes the activity. If the
     * activity is already finishing it returns before loading anything. Otherwise the player is
     * prepared and the trimmer built on an io thread, with results delivered on the main thread.
     */
    void loadAudio() {
        loadStartTime = System.currentTimeMillis();
        loading = true;
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("Loading...");
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(dialog -> {
            loading = false;
            ((Activity) getContext()).finish();
        });
        if (!((Activity) getContext()).isFinishing()) {
            progressDialog.show();
        } else {
            Logger.info(getContext().getClass().getSimpleName(), "is finishing, skip dialog");
            Timber.e(new EditLayoutProgressShowException("Activity is finishing, skip dialog"));
            return;
        }
        AudioTrimmer.ProgressListener listener = fractionComplete -> {
            long now = System.currentTimeMillis();
            if (now - loadStartTime > 100) {
                // Scales the 0–1 fraction to the dialog's maximum.
                progressDialog.setProgress((int) (progressDialog.getMax() * fractionComplete));
                loadStartTime = now;
            }
            return loading;
        };

        final MediaPlayer preparedPlayer = new MediaPlayer();

        loadDisposable = Single.fromCallable(() -> {
            preparedPlayer.setDataSource(new FileInputStream(editSource.getFile()).getFD());
            preparedPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            preparedPlayer.prepare();
            preparedPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
            return AudioTrimmer.createFor(editSource, listener);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        trimmer -> {
                            progressDialog.dismiss();
                            // player and soundFile are both assigned before initWaveform, which
                            // reads soundFile.
                            player = preparedPlayer;
                            soundFile = trimmer;
                            initWaveform();
                        }, e -> {
                            // Releases the prepared player on failure, because it was never stored
                            // in the player field.
                            preparedPlayer.release();
                            progressDialog.dismiss();
                            EasyTracker.INSTANCE.sendEvent("error", "editor_open", e.getMessage());
                            Toast.makeText(getContext(), getContext().getString(R.string.read_error), Toast.LENGTH_LONG).show();
                        }
                );
    }

    /**
     * Handles the end of a waveform touch. After a drag that paused playback it resumes from the
     * selection start. A tap seeks into the selection instead: before it plays from the start,
     * after it plays the last 2 s, inside it plays from the tap point.
     */
    @Override
    public void waveformTouchEnd() {
        touching = false;

        // This local shadows the field. It is the track time under the touch-down point:
        // drag-start offset plus the touch x minus padding, in ms.
        int offsetMs = dragStartOffset + waveformView.pixelsToMillisecs(touchDownX - waveformView.getWaveFormPadding());

        if (resumeAfterDrag && resumeOnRelease) {
            seekAndPlay(selectionStart);
            resumeOnRelease = false;
        } else {
            if ((offsetMs < selectionStart && !resumeAfterDrag)) {
                seekAndPlay(selectionStart);
            } else if (offsetMs > selectionEnd && !resumeAfterDrag) {
                seekAndPlay(selectionEnd - 2000);
            } else if (offsetMs > selectionStart && offsetMs < selectionEnd && !resumeAfterDrag) {
                seekAndPlay(offsetMs);
            }
        }
        resumeAfterDrag = false;
    }

    /**
     * Performs one zoom step per update for a pressed or released marker, and returns to idle once
     * the zoom method reports its limit.
     */
    public void handleMarkerDrag() {
        switch (dragState) {
            case 1:
                if (!zoomOutAtEnd()) {
                    dragState = 0;
                }
                break;
            case 2:
                if (!zoomInAtEnd()) {
                    dragState = 0;
                }
                break;
            case 3:
                if (!zoomIn()) {
                    dragState = 0;
                }
                break;
            case 4:
                if (!zoomOut()) {
                    dragState = 0;
                }
                break;
        }
    }

    @Override
    public void waveformTouchMove(float deltaX) {
        // Ignored while a marker zoom or a recentring scroll is running.
        if (dragState != 0 || scrollStep != Integer.MIN_VALUE) {
            return;
        }

        if (playing) {
            pausePlayback();
            resumeOnRelease = true;
        }
        // Converts the pixel distance from touch-down into ms and applies it to the snapshot.
        // Dragging right makes the value negative and moves the offset back.
        int mOffsetMsVelocity = waveformView.pixelsToMillisecs(touchDownX - deltaX);
        adjustRange(dragStartOffset, dragStartSelectionStart, dragStartSelectionEnd, mOffsetMsVelocity);
        updateMarkersAndPlayback();

        // Beyond 10 dp the gesture counts as a drag, so waveformTouchEnd does not treat it as a
        // tap.
        if (Math.abs(deltaX - touchDownX) > waveformView.getOneDpWidth() * 10) {
            resumeAfterDrag = true;
        }

        if (!playing) {
            waveformView.invalidate();
        }
    }

    @Override
    public void waveformFling(float vel) {
        touching = false;
        // The sign is inverted so that a rightward fling scrolls back. touching is cleared so that
        // updateMarkersAndPlayback applies the fling.
        flingVelocity = -vel;
        updateMarkersAndPlayback();
        waveformView.invalidate();
    }

    @Override
    public void markerTouchMove(MarkerView marker, float r) {
        // A non-negative r is the finger x. Its distance from lastDragX is converted to ms, and
        // moves that round to 0 ms are ignored.
        if (dragState != 0 || scrollStep != Integer.MIN_VALUE) {
            return;
        }
        int offsetMsVelocity = 0;
        if (r >= 0) {
            offsetMsVelocity = waveformView.pixelsToMillisecs(r - lastDragX);

            lastDragX = r;
            if (offsetMsVelocity == 0) {
                return;
            }
        }

        // firstValue < padding means the marker time is before offsetMs. lastValue < padding means
        // it lies within two paddings of the right edge of the view.
        final int padding = waveformView.pixelsToMillisecs(waveformView.getWaveFormPadding());
        final int maxTime = waveformView.pixelsToMillisecs(waveformView.getMeasuredWidth());

        if (marker.equals(startMarker)) {
            final int start = clampOffset(selectionStart + offsetMsVelocity);
            final int firstValue = (start - offsetMs + padding);
            final int lastValue = maxTime - (start - offsetMs + padding);

            // With padding 2000 and offset 10000, a start of 9500 gives firstValue 1500, so the
            // view nudges left. A start of 11000 gives 3000, so the range is set directly.
            if (firstValue < padding) {
                nudgeMarker(marker, start, null, -300);
            } else if (lastValue < padding) {
                nudgeMarker(marker, start, null, 300);
            } else {
                setRange(null, start, null);
            }
        } else if (marker.equals(endMarker)) {
            final int end = clampOffset(selectionEnd + offsetMsVelocity);
            final int firstValue = (end - offsetMs + padding);
            final int lastValue = maxTime - (end - offsetMs + padding);

            if (firstValue < padding) {
                nudgeMarker(marker, null, end, -300);
            } else if (lastValue < padding) {
                nudgeMarker(marker, null, end, 300);
            } else {
                setRange(null, null, end);
            }
        } else {
            // Only this layout's two markers are accepted.
            throw new IllegalArgumentException("marker");
        }

        updateMarkersAndPlayback();
        if (!playing) {
            waveformView.invalidate();
        }
    }

    /**
     * Works like zoomIn, but re-derives the offset from the end marker's pixel position instead of
     * the start marker's.
     */
    public boolean zoomInAtEnd() {
        if (drawStep < waveformView.getOneDpWidth() * 2) {
            waveformView.setDrawStep(drawStep += 0.5f);
            final int offsetRight = waveformView.pixelsToMillisecs(waveformView.getEnd() - waveformView.getOffset());
            setRange(selectionEnd - offsetRight, null, null);
            return true;
        }
        return false;
    }

    @Override
    public void markerTouchEnd(MarkerView v) {
        touching = false;
        // Restarts playback from the selection start if the start marker moved during playback, or
        // if playback is now before the new start.
        if (playing && (v == startMarker || player.getCurrentPosition() < selectionStart)) {
            seekAndPlay(selectionStart);
        }
    }

    /**
     * Works like zoomOut, but re-derives the offset from the end marker's position.
     */
    public boolean zoomOutAtEnd() {
        if (drawStep > waveformView.getOneDpWidth()) {
            waveformView.setDrawStep(drawStep -= 0.5f);

            final int offsetRight = waveformView.pixelsToMillisecs(waveformView.getEnd() - waveformView.getOffset());
            setRange(selectionEnd - offsetRight, null, null);
            return true;
        }
        continueFling();
        return false;
    }

    /**
     * Keeps the redraw loop alive by invalidating after each update. The loop stops only while a
     * finger is down with no playback, no fling, no marker zoom and no recentring scroll, and
     * touch events drive the redraws then.
     */
    @Override
    public void waveformDraw() {
        if (flingVelocity != 0) {
            updateMarkersAndPlayback();
            waveformView.invalidate();
        } else if (!playing && !touching) {
            updateMarkersAndPlayback();
            waveformView.invalidate();
        } else if (!playing && dragState != 0) {
            updateMarkersAndPlayback();
            waveformView.invalidate();
        } else if (!playing && scrollStep != Integer.MIN_VALUE) {
            updateMarkersAndPlayback();
            waveformView.invalidate();
        } else if (playing) {
            updateMarkersAndPlayback();
            waveformView.invalidate();
        }
    }

    @Override
    public void waveformTouchStart(float x) {
        // Suppresses fling handling in updateMarkersAndPlayback, and lets the nudge re-check keep
        // scrolling.
        touching = true;

        touchDownX = x;

        // remember the state at the start of the drag
        dragStartOffset = offsetMs;
        dragStartSelectionStart = selectionStart;
        dragStartSelectionEnd = selectionEnd;
    }

    @Override
    public void markerTouchStart(MarkerView marker, float x) {
        // Grabbing a marker stops any fling. The x value becomes the baseline for the first move
        // delta.
        flingVelocity = 0;
        touching = true;
        lastDragX = x;
    }

    /**
     * The entry point that starts the load. The player is still null at this point, so the initial
     * update only positions the markers.
     */
    public void setEditSource(TrackInfo editSource, String source) {
        this.editSource = editSource;
        this.source = source;
        updateMarkersAndPlayback();
        loadAudio();
    }

    @Override
    public void markerDraw() {

    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposes the pending load, releases the player, and deletes temp files. The edited
        // source file is kept only when the source is "from_file".
        Disposables.disposeQuietly(loadDisposable);
        super.onDetachedFromWindow();
        releasePlayer();

        try {
            deleteTempFiles(!source.equals("from_file"));
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        waveformView = findViewById(R.id.waveform);
        startMarker = findViewById(R.id.startmarker);
        endMarker = findViewById(R.id.endmarker);
        playButton = findViewById(R.id.play);
        startFade = findViewById(R.id.fade_in_switch);
        endFade = findViewById(R.id.fade_out_switch);

        findViewById(R.id.done).setOnClickListener(view -> {
            // The done button does nothing until the trimmer has loaded.
            if (soundFile == null) {
                return;
            }

            if (playing) {
                pausePlayback();
            }

            // Invalid track info opens a naming dialog instead of saving right away.
            if (!EditSourceValidator.isValid(editSource)) {
                TrackNameDialog.newInstance().showFrom(getContext());
            } else {
                createRingtone();
            }
        });

        playButton.setOnClickListener(v -> {
            if (playing) {
                pausePlayback();
            } else {
                seekAndPlay(selectionStart);
            }
        });

        markerPaddingPx = ShareHelper.dpToPx(20f, getContext());
        density = getResources().getDisplayMetrics().density;

        waveformView.setListener(this);

        // Starts at the minimum zoom of one dp width.
        drawStep = waveformView.getOneDpWidth();
        waveformView.setDrawStep(drawStep);

        updatePlayButton();
        waveformLength = 0;

        startMarker.setListener(this);
        startMarker.setFocusable(true);
        startMarker.setFocusableInTouchMode(true);
        // Markers stay hidden until initWaveform has a loaded track to position them on.
        startMarker.setVisibility(INVISIBLE);

        endMarker.setListener(this);
        endMarker.setFocusable(true);
        endMarker.setFocusableInTouchMode(true);
        endMarker.setVisibility(INVISIBLE);

        ringtoneApi = AppInitializer.get(getContext()).apiClient();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Hiding the window clears the load flag and pauses playback.
        if (visibility == INVISIBLE || visibility == GONE) {
            loading = false;
            if (((Activity) getContext()).isFinishing()) {
                loading = false;
            }

            pausePlayback();
        }
    }

    /**
     * Scrolls the offset in 10 equal steps so that the selection sits centred. The margin is half
     * of the visible ms minus the selection length, and the target offset is the selection start
     * minus the margin plus the padding time.
     */
    public boolean continueFling() {
        if (scrollStep == Integer.MIN_VALUE) {
            int step = waveformView.pixelsToMillisecs(waveformView.getMeasuredWidth());
            step = (step - (selectionEnd - selectionStart)) / 2;

            final int currentPosition = selectionStart - step + waveformView.getWaveformPaddingTime();
            // With a 40000 ms view, a 10000..30000 selection, a padding time of 5000 and offset
            // 15000, the target is 5000 and the step is 1000, so 10 calls bring the offset to
            // 5000. The remainder from integer division is dropped.
            scrollStep = (offsetMs - currentPosition) / 10;
            flingSteps = 0;
        }

        boolean continueFling = false;

        if (flingSteps < 10) {
            continueFling = true;
            flingSteps += 1;
            adjustRange(offsetMs, null, null, 1 * scrollStep * -1);
        }

        return continueFling;
    }

    /**
     * Stops the player if it is playing, then releases it. The null afterward makes later
     * seekAndPlay calls do nothing.
     */
    public void releasePlayer() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }

        if (player != null) {
            player.release();
        }

        player = null;
    }

    public void createRingtoneFromRange(String artist, String title) {
        logAndCreateRingtone(artist, title);
    }

    /**
     * position is ms since the selection start. 0 gives silence, 1000 gives 0.5, and 2000 gives
     * full volume.
     */
    public void fadeInVolume(float position) {
        float volume = position / 2000f;
        player.setVolume(volume, volume);
    }

    /**
     * Holds either a value or an error. isSuccess tests only the error, so success(null) still
     * counts as a success with a null value.
     */
    private static class Result2<T, E extends Exception> {

        T value;
        E error;

        private Result2(T value) {
            this.value = value;
        }

        private Result2(E error) {
            this.error = error;
        }

        public static <T, E extends Exception> Result2<T, E> failure(E error) {
            return new Result2<>(error);
        }

        public static <T, E extends Exception> Result2<T, E> success(T value) {
            return new Result2<>(value);
        }

        public T getValue() {
            return value;
        }

        boolean isSuccess() {
            return error == null;
        }

    }

}

/*
 * Plays one audio source on a looping MediaPlayer, preparing it lazily on the first play.
 * setDataSource must come before the first play; play then sets the source and prepares it in a
 * Single, and records through playRequested that playback should start once preparation ends. Once
 * prepared, play restarts from the beginning and pause pauses. While preparation is pending, pause
 * clears the pending request instead. release cancels any pending preparation and frees the
 * player, after which the instance is not used again.
 */
package net.obrarix.core.player;

import errors.reporting.ErrorCallback;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public class RingtonesPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {
    private MediaPlayer mediaPlayer;
    private Subscription preparation = Subscriptions.a();
    private File file;
    private boolean prepared;
    private boolean playRequested;
    private String dataSource;

    public RingtonesPlayer() {
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setOnCompletionListener(this);
        this.mediaPlayer.setOnErrorListener(this);
        this.mediaPlayer.setOnInfoListener(this);
        this.mediaPlayer.setOnPreparedListener(this);
        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        this.mediaPlayer.setLooping(true);
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void play() {
        if (prepared) {
            // Seeking to 0 makes every play start from the beginning instead of resuming where
            // pause left off.
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
            playRequested = false;
        } else {
            // prepare() blocks until the source is ready, so a successful callable means the
            // player can start.
            preparation = Single.fromCallable(() -> {
                mediaPlayer.setDataSource(dataSource);
                mediaPlayer.prepare();
                return true;
            })
                    .b(Schedulers.d())
                    .a(AndroidSchedulers.mainThread())
                    .subscribe(new SingleSubscriber<Boolean>() {
                        @Override
                        public void onSuccess(Boolean value) {
                            prepared = true;
                            // A pause during preparation cleared playRequested, so success then
                            // only marks the player prepared.
                            if (playRequested) {
                                play();
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            // A failure is reported and the player is reset. prepared stays false, so the next play
                            // call tries preparation again.
                            ErrorCallback.onError(new RingtonesPlayerException(error));
                            mediaPlayer.reset();
                            // reset() clears the stream type and looping settings, so both are
                            // applied again as in the constructor.
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setLooping(true);
                        }
                    });
            // Records that playback should begin when the pending preparation succeeds.
            playRequested = true;
        }
    }

    public void pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            // When nothing is playing, clearing the flag cancels a start still waiting on
            // preparation.
            playRequested = false;
        }
    }

    public void release() {
        // Unsubscribing keeps a late preparation result from touching the player after it is
        // released.
        preparation.unsubscribe();
        dataSource = null;
        file = null;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // stop() is only called once the player has been prepared.
        if (prepared) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false leaves the error unhandled, so MediaPlayer goes on to call onCompletion.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Brings playback in line with the latest request: it starts if a play is pending and
        // stops if pause came after playback began.
        prepared = true;
        if (playRequested && !mediaPlayer.isPlaying()) {
            play();
        } else if (!playRequested && mediaPlayer.isPlaying()) {
            pause();
        }
    }

    static class RingtonesPlayerException extends Exception {
        public RingtonesPlayerException(Throwable cause) {
            super(cause);
        }
    }
}

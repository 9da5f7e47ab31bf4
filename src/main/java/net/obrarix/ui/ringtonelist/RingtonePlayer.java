/*
 * Plays ringtone previews from a URL with a single MediaPlayer. Calling play again with the same
 * id toggles pause and resume, while a new id starts a fresh asynchronous preparation. playingId
 * and paused carry the state between calls and callbacks, and ready tells whether the player must
 * be rebuilt after release. On completion the adapter is told to reset its playback and header
 * state.
 */
package net.obrarix.ui.ringtonelist;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.Toast;

import java.io.IOException;

import net.obrarix.client.ConnectionChecker;
import net.obrarix.pro.R;
import net.obrarix.reporting.EasyTracker;
import net.obrarix.utils.Logger;

public class RingtonePlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private TwoLineListAdapter adapter;
    private Context context;
    private MediaPlayer player;
    private boolean paused;
    private boolean ready;
    private long playingId;

    public RingtonePlayer(TwoLineListAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
        initPlayer();
    }

    private void initPlayer() {
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setLooping(true);
        this.ready = true;
    }

    /**
     * Only reports the missing connection to analytics; playback is still attempted.
     */
    private void reportNoInternet() {
        if (!ConnectionChecker.isConnected(context)) {
            EasyTracker.INSTANCE.sendEvent("play", "error", playingId + ".no_internet");
        }
    }

    private void playUrl(String url) {
        try {
            reportNoInternet();
            // reset returns the player to its idle state, so a new data source can be set even
            // while another preview is loaded. prepareAsync then ends in onPrepared, which starts
            // playback.
            player.reset();
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            EasyTracker.INSTANCE.sendEvent("play", "error", playingId + "." + e.getLocalizedMessage());
            // An IOException from setting the source shows the not-available message; any other
            // failure shows the exception's own message.
            if (e instanceof IOException) {
                Toast.makeText(context, R.string.errors_ringtone_not_available_anymore, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isPlayingId(long ringtoneId) {
        return playingId == ringtoneId;
    }

    public void play(String url, long ringtoneId) {
        Logger.info("PLAYER", "try to play " + url);
        // After release the player is null and ready is false, so the next play builds a new one.
        if (!ready) {
            initPlayer();
        }
        if (ringtoneId != playingId) {
            if (player.isPlaying()) {
                player.pause();
            }
            playingId = ringtoneId;
            paused = false;
            playUrl(url);
        } else {
            // Same id: a running preview is paused, and a paused one resumes from where it
            // stopped.
            if (!paused) {
                player.pause();
                paused = true;
            } else {
                reportNoInternet();
                player.start();
                paused = false;
            }
        }
    }

    public void release() {
        try {
            ready = false;
            playingId = -1;
            // pause and stop can throw IllegalStateException in some player states; release must
            // still run afterwards.
            try {
                player.pause();
                player.stop();
            } catch (IllegalStateException e) {
                // ignore
            }
            player.release();
            player = null;
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playingId = -1;
        adapter.resetPlaybackState();
        adapter.resetHeaderState();
        Logger.info("PLAYER", "onComplete");
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.info("PLAYER", "onError " + extra);
        // Returning false makes MediaPlayer go on to call onCompletion, which resets the id and
        // the adapter state.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.info("PLAYER", "onPrepared");
        // If the same id was toggled to paused before preparation finished, the player is kept
        // prepared rather than started.
        if (!paused) {
            player.start();
        }
    }
}

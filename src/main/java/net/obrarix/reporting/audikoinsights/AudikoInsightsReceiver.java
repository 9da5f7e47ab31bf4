/*
 * Reads the artist, album and track from a playback broadcast and passes them to
 * InsightsNotifier.onTrackPlayed. The action "com.amazon.mp3.metachanged" uses extras prefixed
 * with "com.amazon.mp3.", and every other action is read with the plain keys.
 */
package net.obrarix.reporting.audikoinsights;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

import net.obrarix.app.AudikoApp;

public class AudikoInsightsReceiver extends BroadcastReceiver {
    @Inject
    InsightsNotifier insightsNotifier;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The system creates the receiver, so the notifier is injected on each broadcast before it
        // is used.
        AudikoApp.get(context).getComponent().inject(this);

        String artist, album, track;

        if (intent.getAction().equals("com.amazon.mp3.metachanged")){
            artist = intent.getStringExtra("com.amazon.mp3.artist");
            track = intent.getStringExtra("com.amazon.mp3.track");
            album = intent.getStringExtra("com.amazon.mp3.album");
        } else {
            artist = intent.getStringExtra("artist");
            track = intent.getStringExtra("track");
            album = intent.getStringExtra("album");
        }

        insightsNotifier.onTrackPlayed(track, album, artist);
    }
}

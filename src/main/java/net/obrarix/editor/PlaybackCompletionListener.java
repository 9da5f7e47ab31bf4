package net.obrarix.editor;

import android.media.MediaPlayer;

/**
 * Restarts playback from the start of the selection once the player reaches the end.
 */
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
  /**
   * Playback loops: each time the player finishes, it jumps back to selectionStart instead of
   * stopping.
   */
  final AudikoEditLayout layout;

  PlaybackCompletionListener(AudikoEditLayout layout) {
    this.layout = layout;
  }

  @Override
  public synchronized void onCompletion(MediaPlayer mediaPlayer) {
    layout.seekAndPlay(layout.selectionStart);
  }
}

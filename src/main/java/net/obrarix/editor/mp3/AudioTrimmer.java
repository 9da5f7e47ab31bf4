/*
 * Picks and prepares a trimmer for a track by its mime type. At class load, a static block
 * registers each factory's mime types in a list and a map. createFor looks up the track's type,
 * creates a trimmer, attaches the progress listener and opens the file. It returns null for an
 * unsupported type. Subclasses supply the frame data and the trimming, while the base class only
 * keeps the file and the listener.
 */
package net.obrarix.editor.mp3;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import net.obrarix.editor.TrackInfo;

public abstract class AudioTrimmer {

  static CodecFactory[] factories = new CodecFactory[]{Mp3Trimmer.createFactory()};
  static ArrayList<String> mimeTypes = new ArrayList<String>();
  static HashMap<String, CodecFactory> factoriesByMime = new HashMap<String, CodecFactory>();
  protected ProgressListener progressListener = null;
  protected File file = null;

  static {
    for (CodecFactory factory : factories) {
      for (String mime : factory.getMimeTypes()) {
        mimeTypes.add(mime);
        factoriesByMime.put(mime, factory);
      }
    }
  }

  public static AudioTrimmer createFor(TrackInfo trackInfo, ProgressListener listener)
      throws IOException {
    CodecFactory factory = factoriesByMime.get(trackInfo.getMimeType());
    if (factory == null) {
      return null;
    }
    AudioTrimmer trimmer = factory.create();
    // The listener is set before open because opening scans the file and may report progress
    // through the listener.
    trimmer.setProgressListener(listener);
    trimmer.open(trackInfo.getFile());
    return trimmer;
  }

  protected AudioTrimmer() {
  }

  public void open(File file) throws IOException {
    this.file = file;
  }

  public void setProgressListener(ProgressListener progressListener) {
    this.progressListener = progressListener;
  }

  public abstract int[] getFrameValues();

  public abstract int getFrameCount();

  public abstract int getSampleRate();

  public abstract int getSamplesPerFrame();

  public abstract void trim(int fadeInTime, int fadeOutTime, File writeTo, int startIdx,
      int numFrames, String artist, String title, String album) throws Exception;

  public static interface ProgressListener {

    /**
     * Returning false asks the running scan to stop. The progress value runs from 0 toward 1.
     */
    public boolean shouldContinue(double progress);
  }

  public static interface CodecFactory {

    String[] getMimeTypes();

    AudioTrimmer create();
  }
}

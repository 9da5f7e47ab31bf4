/*
 * Holds a track's file and metadata as values that are set once and then read through getters.
 * Title, artist, mime type, album and duration may each be null. The has* methods test artist,
 * duration and album for null. The five-argument constructor leaves duration null, and newEmpty
 * returns an instance whose fields are all null. AudioTrimmer.createFor reads the mime type and
 * the file.
 */
package net.obrarix.editor;

import java.io.File;

public class TrackInfo {

  private File file;
  private String title;
  private String artist;
  private String mimeType;
  private String album;
  private Long duration;

  public TrackInfo(File file, String title, String artist, String mimeType, String album) {
    this(file, title, artist, mimeType, album, null);
  }

  public static TrackInfo newEmpty() {
    return new TrackInfo();
  }

  public File getFile() {
    return file;
  }

  public String getTitle() {
    return title;
  }

  public String getArtist() {
    return artist;
  }

  public String getMimeType() {
    return mimeType;
  }

  public Long getDuration() {
    return duration;
  }

  public String getAlbum() {
    return album;
  }

  public boolean hasArtist() {
    return artist != null;
  }

  public boolean hasDuration() {
    return duration != null;
  }

  public boolean hasAlbum() {
    return album != null;
  }

  public TrackInfo(File file, String title, String artist, String mimeType, String album,
      Long duration) {
    this.file = file;
    this.title = title;
    this.artist = artist;
    this.mimeType = mimeType;
    this.album = album;
    this.duration = duration;
  }

  private TrackInfo() {
  }


}

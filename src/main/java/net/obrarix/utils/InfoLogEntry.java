/*
 * Immutable tag-and-message record created by Logger.info.
 */
package net.obrarix.utils;

public final class InfoLogEntry implements Logger.LogEntry {
  public final String tag;
  public final String message;

  public InfoLogEntry(String tag, String message) {
    this.tag = tag;
    this.message = message;
  }
}

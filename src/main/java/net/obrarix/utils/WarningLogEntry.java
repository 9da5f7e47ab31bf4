/*
 * Immutable tag-and-message record created by Logger.warning.
 */
package net.obrarix.utils;

public final class WarningLogEntry implements Logger.LogEntry {
  public final String tag;
  public final String message;

  public WarningLogEntry(String tag, String message) {
    this.tag = tag;
    this.message = message;
  }
}

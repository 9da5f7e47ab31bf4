/*
 * Immutable log record created by Logger.error, carrying a tag, a message and a throwable to
 * dispatch.
 */
package net.obrarix.utils;

public final class ErrorLogEntry implements Logger.LogEntry {

  public final String tag;
  public final String message;
  public final Throwable throwable;

  public ErrorLogEntry(String tag, String message, Throwable throwable) {
    this.tag = tag;
    this.message = message;
    this.throwable = throwable;
  }
}

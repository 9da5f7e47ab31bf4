/*
 * Immutable log record created by Logger.exception. Logger.message also creates one, with a null
 * throwable.
 */
package net.obrarix.utils;

public final class ExceptionLogEntry implements Logger.LogEntry {
  public final String tag;
  public final String message;
  public final Throwable throwable;

  public ExceptionLogEntry(String tag, String message, Throwable throwable) {
    this.tag = tag;
    this.message = message;
    this.throwable = throwable;
  }
}

/*
 * Static logging facade. Each level method wraps its arguments in the matching LogEntry type and
 * hands it to the single private dispatch method, where all entries end up.
 */
package net.obrarix.utils;

public class Logger {

  interface LogEntry {
  }

  public static void info(String tag, String message) {
    dispatch(new InfoLogEntry(tag, message));
  }

  private static void dispatch(LogEntry warningLogEntry) {
  }

  public static void error(String tag, String message, Throwable throwable) {
    dispatch(new ErrorLogEntry(tag, message, throwable));
  }

  public static void warning(String tag, String message) {
    dispatch(new WarningLogEntry(tag, message));
  }

  public static void message(String tag, String message) {
    // message goes through exception with a null throwable, so it produces an ExceptionLogEntry
    // and not an InfoLogEntry.
    exception(tag, message, null);
  }

  public static void exception(String tag, String message, Throwable throwable) {
    dispatch(new ExceptionLogEntry(tag, message, throwable));
  }
}

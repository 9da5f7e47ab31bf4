/*
 * Casts the given Context to Provider and returns what it provides.
 */
package app.context;

import android.content.Context;

public class ContextResolver {
  public static <T> T fromContext(Context context) {
    return ((Provider<T>) context).provide();
  }
}

/*
 * Declares a single-method supplier that ContextResolver expects a Context to implement.
 */
package app.context;

public interface Provider<T> {
  T provide();
}

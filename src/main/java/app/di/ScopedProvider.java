package app.di;

import javax.inject.Provider;

/**
 * Wraps a provider so that the delegate is asked only once and its result is cached.
 */
public final class ScopedProvider<T> implements Provider<T> {
  /**
   * Private sentinel that marks "not yet computed", so a delegate that returns null is still
   * cached and never asked again.
   */
  private static final Object UNINITIALIZED = new Object();

  private volatile Provider<T> delegate;
  private volatile Object instance = UNINITIALIZED;

  private ScopedProvider(Provider<T> delegate) {
    this.delegate = delegate;
  }

  @SuppressWarnings("unchecked")
  public static <P extends Provider<T>, T> Provider<T> of(P delegate) {
    Preconditions.checkNotNull(delegate);
    // An already scoped provider is returned as is, so wrapping twice never adds a second cache
    // layer.
    if (delegate instanceof ScopedProvider) {
      return delegate;
    }
    return new ScopedProvider<T>(delegate);
  }

  /**
   * Passes the result through unless a value was already stored and differs from it by identity.
   */
  public static Object checkScopedResult(Object existing, Object result) {
    if (!((existing != UNINITIALIZED) && (existing != result))) {
      return result;
    }
    throw new IllegalStateException(
        "Scoped provider was invoked recursively returning "
            + "different results: "
            + existing
            + " & "
            + result
            + ". This is likely due to a "
            + "circular dependency.");
  }

  @SuppressWarnings("unchecked") // cast only happens when result comes from the factory
  @Override
  public T get() {
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        if (result == UNINITIALIZED) {
          result = delegate.get();
          // A reentrant call from delegate.get() on this thread can store a value first; if this
          // second result differs, it throws here.
          checkScopedResult(instance, result);
          instance = result;
          // Null out the reference to the provider. We are never going to need it again, so we
          // can make it eligible for GC.
          delegate = null;
        }
      }
    }
    return (T) result;
  }
}

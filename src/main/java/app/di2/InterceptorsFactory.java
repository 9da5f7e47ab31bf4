/*
 * Supplies a List<Interceptor> from ApiConfigModule.provideInterceptors and rejects null with a
 * NullPointerException; this is the list type NetworkModule.provideHttpClient takes as its first
 * parameter.
 */
package app.di2;

import java.util.List;

import okhttp3.Interceptor;

public final class InterceptorsFactory implements dagger.internal.Factory<List<Interceptor>> {
  private final ApiConfigModule module;

  public InterceptorsFactory(ApiConfigModule module) {
    this.module = module;
  }

  /**
   * Calls the module again on every get, so nothing is cached here.
   */
  @Override
  public List<Interceptor> get() {
    return dagger.internal.Preconditions.checkNotNull(
        module.provideInterceptors(),
        "Cannot return null from a non-@Nullable @Provides method"
    );
  }

  public static InterceptorsFactory create(ApiConfigModule module) {
    return new InterceptorsFactory(module);
  }

    public static List<Interceptor> provideInterceptors(ApiConfigModule instance) {
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideInterceptors(),
        "Cannot return null from a non-@Nullable @Provides method"
    );
  }
}

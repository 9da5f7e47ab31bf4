/*
 * Builds the OkHttpClient by resolving an interceptor list, the AuthInterceptor and the
 * Application, then handing all three to NetworkModule.provideHttpClient. The result is the
 * OkHttpClient type that RetrofitProvider takes. Nothing is cached here: each get() resolves all
 * three providers again and asks the module for a client.
 */
package app.di2;

import android.app.Application;

import app.billing.AuthInterceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import java.util.List;
import javax.inject.Provider;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class HttpClientProvider implements Factory<OkHttpClient> {
  private final NetworkModule networkModule;

  private final Provider<List<Interceptor>> interceptorsProvider;

  /**
   * AuthInterceptor is passed apart from the list. It needs its Context to be an AudikoApp, since
   * it casts it on a 401.
   */
  private final Provider<AuthInterceptor> authInterceptorProvider;

  private final Provider<Application> applicationProvider;

  public HttpClientProvider(NetworkModule networkModule,
      Provider<List<Interceptor>> interceptorsProvider,
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<Application> applicationProvider) {
    this.networkModule = networkModule;
    this.interceptorsProvider = interceptorsProvider;
    this.authInterceptorProvider = authInterceptorProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideHttpClient(networkModule, interceptorsProvider.get(), authInterceptorProvider.get(), applicationProvider.get());
  }

  public static HttpClientProvider create(NetworkModule networkModule,
      Provider<List<Interceptor>> interceptorsProvider,
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<Application> applicationProvider) {
    return new HttpClientProvider(networkModule, interceptorsProvider, authInterceptorProvider, applicationProvider);
  }

  public static OkHttpClient provideHttpClient(NetworkModule networkModule,
      List<Interceptor> interceptors, AuthInterceptor authInterceptor, Application context) {
    // A null client from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(networkModule.provideHttpClient(interceptors, authInterceptor, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

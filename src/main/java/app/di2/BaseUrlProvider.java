/*
 * Supplies the API base HttpUrl from ApiConfigModule. That module reads the "api.base.url" system
 * property on each call and falls back to its coded host. An unparsable property value makes
 * HttpUrl.get throw IllegalArgumentException.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.HttpUrl;

public final class BaseUrlProvider implements Factory<HttpUrl> {
  private final ApiConfigModule apiConfigModule;

  public BaseUrlProvider(ApiConfigModule apiConfigModule) {
    this.apiConfigModule = apiConfigModule;
  }

  @Override
  public HttpUrl get() {
    return provideBaseUrl(apiConfigModule);
  }

  public static BaseUrlProvider create(ApiConfigModule apiConfigModule) {
    return new BaseUrlProvider(apiConfigModule);
  }

  public static HttpUrl provideBaseUrl(ApiConfigModule apiConfigModule) {
    return Preconditions.checkNotNull(apiConfigModule.provideBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

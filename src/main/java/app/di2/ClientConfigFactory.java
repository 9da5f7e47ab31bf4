/*
 * Builds a ClientConfig by passing the Application from its provider to
 * AppModule2.createClientHelper. The static provideClientConfig holds the real work and throws
 * NullPointerException if the module returns null.
 */
package app.di2;

import android.app.Application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import net.obrarix.client.ClientConfig;

public final class ClientConfigFactory implements Factory<ClientConfig> {
  private final AppModule2 appModule;

  private final Provider<Application> applicationProvider;

  public ClientConfigFactory(AppModule2 appModule,
      Provider<Application> applicationProvider) {
    this.appModule = appModule;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ClientConfig get() {
    // The Application is read from the provider on each get(), and this factory keeps no copy
    // between calls.
    return provideClientConfig(appModule, applicationProvider.get());
  }

  public static ClientConfigFactory create(AppModule2 appModule,
      Provider<Application> applicationProvider) {
    return new ClientConfigFactory(appModule, applicationProvider);
  }

  public static ClientConfig provideClientConfig(AppModule2 instance, Application application) {
    // The module method named createClientHelper is the only source of the ClientConfig here.
    ClientConfig result = instance.createClientHelper(application);
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Dagger factory for PushNotificationRouter. get takes an Application from the provider and calls
 * newInstance, which builds a new router on every call. Any sharing of one router therefore comes
 * from the component's scoping, not from this class.
 */
package net.obrarix.push.gcm;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PushNotificationRouterFactory implements Factory<PushNotificationRouter> {
  private final Provider<Application> applicationProvider;

  public PushNotificationRouterFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  public static PushNotificationRouterFactory create(Provider<Application> applicationProvider)  {
    return new PushNotificationRouterFactory(applicationProvider);
  }

  @Override
  public PushNotificationRouter get() {
    return newInstance(applicationProvider.get());
  }

  public static PushNotificationRouter newInstance(Application a) {
    return new PushNotificationRouter(a);
  }
}

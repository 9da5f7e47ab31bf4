package net.obrarix.push.gcm;

import android.app.Application;

import app.di.b;

import h.a.a;

/**
 * Provider for PushNotificationRouter; each get() builds a new router, so any sharing depends on
 * the component's scoping.
 */
public final class PushNotificationRouterFactory implements b<PushNotificationRouter> {
  private final a<Application> applicationProvider;

  public PushNotificationRouterFactory(a<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  public static PushNotificationRouterFactory create(a<Application> applicationProvider)  {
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

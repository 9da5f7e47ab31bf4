/*
 * Supplies an InterstitialAdManager to the injection graph by passing an Application and a
 * PurchaseChecker to AppModule2.createFeatureClient. The constructor and create only store the
 * module and the two providers, and nothing is resolved until get() runs. The static
 * provideAnalyticsTracker does the actual construction, so it can also be called directly with
 * ready-made arguments.
 */
package app.di2;

import android.app.Application;
import app.ads.InterstitialAdManager;
import app.purchase.PurchaseChecker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AnalyticsTrackerFactory implements Factory<InterstitialAdManager> {
  private final AppModule2 appModule;

  private final Provider<Application> applicationProvider;

  private final Provider<PurchaseChecker> analyticsConfigProvider;

  public AnalyticsTrackerFactory(AppModule2 appModule, Provider<Application> applicationProvider,
      Provider<PurchaseChecker> analyticsConfigProvider) {
    this.appModule = appModule;
    this.applicationProvider = applicationProvider;
    this.analyticsConfigProvider = analyticsConfigProvider;
  }

  @Override
  public InterstitialAdManager get() {
    // Both providers are queried on every call, the Application first, so whether instances are
    // reused depends on how those providers are scoped, not on this factory.
    return provideAnalyticsTracker(appModule, applicationProvider.get(), analyticsConfigProvider.get());
  }

  public static AnalyticsTrackerFactory create(AppModule2 appModule,
      Provider<Application> applicationProvider,
      Provider<PurchaseChecker> analyticsConfigProvider) {
    return new AnalyticsTrackerFactory(appModule, applicationProvider, analyticsConfigProvider);
  }

  public static InterstitialAdManager provideAnalyticsTracker(AppModule2 instance,
      Application application,
      PurchaseChecker analyticsConfig) {
    InterstitialAdManager result = instance.createFeatureClient(application, analyticsConfig);
    // If createFeatureClient returns null, this throws NullPointerException with the message
    // instead of letting null into the graph.
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Dagger members injector for PaymentActivity. injectMembers takes one instance from each provider
 * and writes it straight into the activity's factory and splitManager fields, factory first. The
 * static inject methods let callers set either field alone, and create simply wraps the two
 * providers.
 */
package net.obrarix.in_app_products.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.obrarix.firebase.SplitTestManager;

public final class PaymentActivityMembersInjector implements MembersInjector<PaymentActivity> {
  private final Provider<PaymentViewModelFactory> factoryProvider;

  private final Provider<SplitTestManager> splitManagerProvider;

  public PaymentActivityMembersInjector(Provider<PaymentViewModelFactory> factoryProvider,
      Provider<SplitTestManager> splitManagerProvider) {
    this.factoryProvider = factoryProvider;
    this.splitManagerProvider = splitManagerProvider;
  }

  public static MembersInjector<PaymentActivity> create(
      Provider<PaymentViewModelFactory> factoryProvider,
      Provider<SplitTestManager> splitManagerProvider) {
    return new PaymentActivityMembersInjector(factoryProvider, splitManagerProvider);
  }

  @Override
  public void injectMembers(PaymentActivity instance) {
    // The providers are queried on every injection, so whether instances are shared depends on how
    // each provider is scoped.
    injectFactory(instance, factoryProvider.get());
    injectSplitManager(instance, splitManagerProvider.get());
  }

  public static void injectFactory(PaymentActivity instance, PaymentViewModelFactory factory) {
    instance.factory = factory;
  }

  public static void injectSplitManager(PaymentActivity instance, SplitTestManager splitManager) {
    instance.splitManager = splitManager;
  }
}

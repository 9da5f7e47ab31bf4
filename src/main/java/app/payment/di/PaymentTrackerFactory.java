/*
 * Dagger factory that returns the PaymentAnalytics supplied by a PaymentModule, asking the module
 * again on each get; PaymentComponentImpl keeps one instance by wrapping this factory in
 * DoubleCheck.
 */
package app.payment.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.obrarix.in_app_products.utils.PaymentAnalytics;

public final class PaymentTrackerFactory implements Factory<PaymentAnalytics> {
  private final PaymentModule module;

  public PaymentTrackerFactory(PaymentModule module) {
    this.module = module;
  }

  @Override
  public PaymentAnalytics get() {
    return paymentTracker(module);
  }

  public static PaymentTrackerFactory create(PaymentModule module) {
    return new PaymentTrackerFactory(module);
  }

  /**
   * A null from paymentTracker() throws NullPointerException with this message.
   */
  public static PaymentAnalytics paymentTracker(PaymentModule instance) {
    return Preconditions.checkNotNull(instance.paymentTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

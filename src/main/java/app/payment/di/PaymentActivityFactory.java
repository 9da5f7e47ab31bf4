/*
 * Dagger factory that hands out the PaymentActivity supplied by a PaymentModule; it does no
 * caching itself, since PaymentComponentImpl wraps it in DoubleCheck for that.
 */
package app.payment.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.obrarix.in_app_products.ui.PaymentActivity;

public final class PaymentActivityFactory implements Factory<PaymentActivity> {
  private final PaymentModule module;

  public PaymentActivityFactory(PaymentModule module) {
    this.module = module;
  }

  @Override
  public PaymentActivity get() {
    return activity(module);
  }

  public static PaymentActivityFactory create(PaymentModule module) {
    return new PaymentActivityFactory(module);
  }

  /**
   * Throws NullPointerException with this message if the module's activity() returns null.
   */
  public static PaymentActivity activity(PaymentModule instance) {
    return Preconditions.checkNotNull(instance.activity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

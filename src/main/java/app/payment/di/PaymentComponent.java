/*
 * Declares one injection target, the paywall activity, passed in already constructed.
 */
package app.payment.di;

import net.obrarix.in_app_products.ui.PaymentActivity;

/**
 * Fills PaymentActivity's injected fields; built by PaymentComponentImpl.builder().
 */
public interface PaymentComponent {

    void inject(PaymentActivity paymentActivity);
}

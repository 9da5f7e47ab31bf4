/*
 * Holds the activity given at construction and returns it when asked.
 */
package app.payment.di;

import net.obrarix.in_app_products.ui.PaymentActivity;
import net.obrarix.in_app_products.utils.PaymentAnalytics;

/**
 * Supplies the paywall screen itself and its analytics to PaymentComponentImpl.
 */
public class PaymentModule {

    private final PaymentActivity activity;

    public PaymentModule(PaymentActivity activity) {
        this.activity = activity;
    }

    PaymentActivity activity() {
        return activity;
    }

    /**
     * Each call builds a new PaymentAnalytics; nothing here caches it.
     */
    PaymentAnalytics paymentTracker() {
        return new PaymentAnalytics();
    }
}

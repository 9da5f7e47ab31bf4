/*
 * Drives in-app purchases for an Activity and reports them to analytics and the backend. The
 * caller assigns activity and app, then calls initSettingsStore and initBillingProcessor before
 * purchase. initBillingProcessor passes this object to the billingProcessor constructor, and the
 * three overridden a methods are its entry points. The a(String, ...) callback and
 * trackUnrecordedPurchases both feed trackPurchase. trackPurchase logs analytics events, retries
 * sending the payment to the backend, then broadcasts success or shows an error. A progress
 * indicator is driven through "progress.show" and "progress.hide" broadcasts.
 */
package net.obrarix.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.RemoteException;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.obrarix.app.AudikoApp;
import net.obrarix.app.settings.SettingsStore;
import net.obrarix.client.ClientException;
import net.obrarix.pro.R;
import net.obrarix.provider.purchases.PurchasesCursor;
import net.obrarix.provider.purchases.PurchasesSelection;
import net.obrarix.reporting.Analytics;
import net.obrarix.ui.DialogUtils;

import org.json.JSONException;

public class PaymentReporter implements com.a.a.a.a.c.a_2 {
    private com.a.a.a.a.c billingProcessor;
    /**
     * Created on the thread that constructs this object and handed to DialogUtils.showError.
     */
    Handler handler = new Handler();
    /**
     * Dereferenced without null checks by the init methods, purchase, trackPurchase and
     * hideProgress, so it must be set first.
     */
    Activity activity;
    private SettingsStore settingsStore;
    /**
     * Supplies the API client used by trackPurchase, so it must be set before a purchase is
     * tracked.
     */
    AudikoApp app;

    @Override
    public final void a(int i, Throwable th) {
        // Status 1 is the only code not reported as a PaymentException. Every status, including 1,
        // still hides the progress indicator.
        if (i != 1) {
            a.a.a_2.a(new PaymentException("PaymentException with status: " + i, th), "");
        }
        hideProgress();
    }

    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The host Activity should forward its activity results here. This throws if
        // initBillingProcessor has not run.
        return this.billingProcessor.a(requestCode, resultCode, data);
    }

    public final void initBillingProcessor() {
        // Reads the key from resources and registers this object so the overridden a methods
        // receive calls.
        this.billingProcessor = new com.a.a.a.a.c(this.activity, this.activity.getString(R.string.play_secret_key), this);
    }

    public final void initSettingsStore() {
        this.settingsStore = AudikoApp.get(this.activity).getComponent().settingsStore();
    }

    public final void releaseBillingProcessor() {
        // The null check lets this run even if initBillingProcessor never did.
        if (this.billingProcessor != null) {
            this.billingProcessor.c();
        }
    }

    public final void purchase(String sku) throws RemoteException, JSONException, AlreadyPurchasedException {
        // A purchase is validated and started only when d() is true. Otherwise an error is
        // reported and the method returns without throwing.
        if (this.billingProcessor.d()) {
            if (StringUtils.isEmpty(sku)) {
                a.a.a_2.a(new PaymentException("Empty SKU"), "");
                return;
            }
            // An SKU already listed by e() is refused with AlreadyPurchasedException after any
            // missing details are reported. The progress indicator is never shown on this path.
            if (this.billingProcessor.f() && this.billingProcessor.e().contains(sku)) {
                if (this.billingProcessor.b(sku) == null) {
                    a.a.a_2.a(new PaymentException("SKU details for owned subscription is null"), "");
                }
                throw new AlreadyPurchasedException();
            }
            Analytics.trackEvent("purchase_start");
            // The matching progress.hide comes from the status callback or from the end of
            // trackPurchase.
            this.activity.sendBroadcast(new Intent("progress.show"));
            this.billingProcessor.a(this.activity, sku);
            return;
        }
        a.a.a_2.a(new PaymentException("Billing Processor is not initialized"), "");
    }

    @Override
    public final void a(String productId, com.a.a.a.a.g details) {
        // The time is stored first, so it is kept even if the detail lookup below fails.
        this.settingsStore.lastPurchaseTime().set(Long.valueOf(System.currentTimeMillis()));
        this.billingProcessor.f();
        com.a.a.a.a.f skuDetails = null;
        try {
            // A lookup failure leaves skuDetails null, and trackPurchase then sends a price of 0
            // and an empty currency.
            skuDetails = this.billingProcessor.b(productId);
        } catch (RemoteException | JSONException e) {
            a.a.a_2.a(new PaymentException("Error getting subscription details", e));
        }
        trackPurchase(details, skuDetails, false);
    }

    void trackPurchase(com.a.a.a.a.g details, com.a.a.a.a.f skuDetails, boolean isRestored) {
        com.crashlytics.android.answers.q builder;
        com.google.android.gms.analytics.g tracker = Analytics.getTracker();
        com.google.android.gms.analytics.a.a_2 skuBuilder = new com.google.android.gms.analytics.a.a_2().a(details.a).a();
        builder = new com.crashlytics.android.answers.q();
        // Product fields, price and currency are attached only when details were found.
        if (skuDetails != null) {
            skuBuilder.b(skuDetails.b);
            skuBuilder.a(skuDetails.f.doubleValue());
            tracker.a("&cu", skuDetails.e);
            builder.b(skuDetails.b);
            builder.a(details.a);
            // Price and currency code are joined with no separator, so 4.99 and EUR give 4.99EUR.
            builder.a("raw_price", skuDetails.f + skuDetails.e);
        } else {
            a.a.a_2.a(new PaymentException("No skuDetails on track purchase"), "");
        }
        // This currency and amount are constants, independent of skuDetails.
        builder.a(Currency.getInstance("EUR"));
        builder.a(BigDecimal.valueOf(2));
        builder.b();
        com.crashlytics.android.answers.a_2.c().a(builder);
        // Only restored purchases from trackUnrecordedPurchases log this extra event.
        if (isRestored) {
            com.crashlytics.android.answers.a_2.c().a(new com.crashlytics.android.answers.k("Restored purchase"));
        }
        com.google.android.gms.analytics.a.b purchaseAction = new com.google.android.gms.analytics.a.b("purchase").a(details.b);
        tracker.a(new com.google.android.gms.analytics.d.d_2().a(skuBuilder).a(purchaseAction).a());
        this.activity.sendBroadcast(new Intent("track.payment.success"));
        ClientException clientException = null;
        // Retry sending the payment to the backend with growing delays
        for (int i = 0; i < 5; i++) {
            try {
                String clientId = Analytics.getTracker().a("&cid");
                // When skuDetails is null, the price falls back to 0 and the currency to an empty
                // string.
                this.app.getApiClient().sendPayment(details.f.a, clientId, Double.valueOf(skuDetails != null ? skuDetails.f.doubleValue() : 0), skuDetails != null ? skuDetails.e : "");
                this.app.getApiClient().refreshUser();
                // The loop ends with no error only when both sendPayment and refreshUser succeed.
                clientException = null;
                break;
            } catch (ClientException e) {
                clientException = e;
                a.a.a_2.a(new PaymentException("Error on sending payment to a backend", clientException), "Error on sending payment to a backend");
                try {
                    // The waits are 2, 4, 6, 8 and then 10 seconds after attempts one to five.
                    // This blocks the calling thread for up to 30 seconds, including a wait after
                    // the last failure.
                    TimeUnit.SECONDS.sleep((long) ((i * 2) + 2));
                } catch (InterruptedException e2) {
                    a.a.a_2.a(new PaymentException("Error on exponential backoff", e2), "");
                    // An interrupt stops retrying and clears the error, so the success broadcast
                    // is sent and no dialog appears.
                    clientException = null;
                    break;
                }
            }
        }
        hideProgress();
        // This is non-null only when all five attempts failed, and the last error's message is
        // shown.
        if (clientException != null) {
            DialogUtils.showError(this.activity, clientException.getMessage(), this.handler);
        } else {
            this.activity.sendBroadcast(new Intent("payment.success"));
        }
    }

    private void hideProgress() {
        this.activity.sendBroadcast(new Intent("progress.hide"));
    }

    @Override
    public final void a() {
        trackUnrecordedPurchases();
    }

    /**
     * Each SKU in e() with no stored row of type purchases is tracked as restored. Progress is
     * hidden whether or not f() allowed the scan.
     */
    void trackUnrecordedPurchases() {
        if (this.billingProcessor.f()) {
            PurchasesCursor cursor = new PurchasesSelection().type("purchases").query(this.activity.getContentResolver());
            Set<String> skus = new HashSet<>();
            while (cursor.moveToNext()) {
                // A row with a null sku column adds null to the set.
                skus.add(cursor.getStringOrNull("sku"));
            }
            cursor.close();
            Iterator skuIterator = this.billingProcessor.e().iterator();

            while (skuIterator.hasNext()) {
                String sku = (String) skuIterator.next();
                if (!skus.contains(sku)) {
                    com.a.a.a.a.g tr = this.billingProcessor.c(sku);
                    if (tr == null) {
                        // When c(sku) returns null, d(sku) is tried as a fallback.
                        tr = this.billingProcessor.d(sku);
                    }
                    com.a.a.a.a.f skuDetails = null;
                    try {
                        skuDetails = this.billingProcessor.b(sku);
                    } catch (RemoteException | JSONException e1) {
                        // A failed lookup only leaves skuDetails null, and the purchase is still
                        // tracked.
                        a.a.a_2.a(e1, "");
                    }
                    trackPurchase(tr, skuDetails, true);
                }
            }
        }
        hideProgress();
    }

    /**
     * purchase throws this for an SKU already listed by e(), letting callers handle it apart from
     * other payment failures.
     */
    public static class AlreadyPurchasedException extends PaymentException {
        public AlreadyPurchasedException() {
            super("The item has already been purchased");
        }
    }
}

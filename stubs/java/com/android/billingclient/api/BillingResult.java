// Stand-in for Google Play Billing 3.x BillingResult (com.android.billingclient:billing).
package com.android.billingclient.api;

public final class BillingResult {
    private int responseCode;

    public int getResponseCode() {
        return responseCode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BillingResult result = new BillingResult();

        public Builder setResponseCode(int responseCode) {
            result.responseCode = responseCode;
            return this;
        }

        /**
         * Reuses one object per builder; Play Billing builds a new one each call.
         */
        public BillingResult build() {
            return result;
        }
    }
}

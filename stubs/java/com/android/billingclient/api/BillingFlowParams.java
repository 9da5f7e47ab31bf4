// Stand-in for Google Play Billing 3.x BillingFlowParams.
package com.android.billingclient.api;

public final class BillingFlowParams {
    private SkuDetails skuDetails;

    public String getSku() {
        return skuDetails == null ? null : skuDetails.getSku();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private SkuDetails skuDetails;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            BillingFlowParams params = new BillingFlowParams();
            params.skuDetails = skuDetails;
            return params;
        }
    }
}

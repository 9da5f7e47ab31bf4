// Stand-in for Google Analytics v4 ecommerce.ProductAction.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class ProductAction {
    private final Map<String, String> fields = new HashMap<>();

    public ProductAction(String action) {
        fields.put("&pa", action);
    }

    public ProductAction setTransactionId(String transactionId) {
        fields.put("&ti", transactionId);
        return this;
    }

    /** Stand-in only: the hit parameters for this action. */
    public Map<String, String> build() {
        return new HashMap<>(fields);
    }
}

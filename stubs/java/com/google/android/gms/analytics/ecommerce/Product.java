// Stand-in for Google Analytics v4 ecommerce.Product.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Product {
    private final Map<String, String> fields = new HashMap<>();

    public Product setId(String id) {
        fields.put("id", id);
        return this;
    }

    public Product setQuantity(int quantity) {
        fields.put("qt", Integer.toString(quantity));
        return this;
    }

    /** Stand-in only: the hit parameters for this product under a prefix such as "&pr1". */
    public Map<String, String> build(String prefix) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, String> e : fields.entrySet()) map.put(prefix + e.getKey(), e.getValue());
        return map;
    }
}

// Stand-in for the Play Store side of Google Play Billing: the price list, the owned purchases and the test hooks. It answers unpaid: nothing is owned and no billing flow completes unless a test's own call puts a purchase in.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayStoreStandIn {
    private static final List<Purchase> owned = new ArrayList<>();
    private static Purchase nextFlowPurchase;

    private PlayStoreStandIn() {
    }

    /** Test hook: a purchase JSON as Play gives it (state purchased, not yet acknowledged). */
    public static Purchase newPurchase(String sku, String purchaseToken, long purchaseTime) {
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA.0000-0000-0000-" + Math.abs(purchaseToken.hashCode() % 100000))
                    .put("packageName", "net.obrarix.pro")
                    .put("productId", sku)
                    .put("purchaseTime", purchaseTime)
                    .put("purchaseState", 0)
                    .put("purchaseToken", purchaseToken)
                    .put("autoRenewing", BillingClient.SkuType.SUBS.equals(skuType(sku)))
                    .put("acknowledged", false);
            // The signature is left empty, whereas a purchase from Play carries a signature over
            // its JSON.
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Test hook: the next billing flow for this purchase's sku completes with it (once). */
    public static synchronized void setNextFlowPurchase(Purchase purchase) {
        nextFlowPurchase = purchase;
    }

    /** Test hook: the device already owns this purchase. */
    public static synchronized void addOwnedPurchase(Purchase purchase) {
        owned.add(purchase);
    }

    /** Test hook: back to unpaid. */
    public static synchronized void reset() {
        owned.clear();
        nextFlowPurchase = null;
    }

    static String skuType(String sku) {
        // Only "subscription_new_prices" counts as a subscription; every other sku is treated as
        // in-app, whereas Play knows each product's own type.
        return "subscription_new_prices".equals(sku) ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;
    }

    static List<SkuDetails> skuDetails(List<String> skus, String type) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : skus) {
            String json;
            if ("subscription_new_prices".equals(sku)) {
                json = "{\"productId\":\"subscription_new_prices\",\"type\":\"subs\",\"price\":\"€4.99\","
                        + "\"price_amount_micros\":4990000,\"price_currency_code\":\"EUR\",\"title\":\"Subscription\","
                        + "\"subscriptionPeriod\":\"P1M\"}";
            } else if ("onetime_unlimited".equals(sku)) {
                json = "{\"productId\":\"onetime_unlimited\",\"type\":\"inapp\",\"price\":\"€9.99\","
                        + "\"price_amount_micros\":9990000,\"price_currency_code\":\"EUR\",\"title\":\"Unlimited\"}";
            } else {
                continue;
            }
            if (!skuType(sku).equals(type)) continue;
            try {
                list.add(new SkuDetails(json));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return list;
    }

    static synchronized List<Purchase> ownedOfType(String type) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase p : owned) {
            if (skuType(p.getSku()).equals(type)) list.add(p);
        }
        return list;
    }

    static synchronized boolean owns(String sku) {
        for (Purchase p : owned) {
            if (p.getSku().equals(sku)) return true;
        }
        return false;
    }

    /** The purchase a flow for this sku completes with, or null (the user backs out). */
    static synchronized Purchase takeFlowPurchase(String sku) {
        Purchase p = nextFlowPurchase;
        if (p == null || !p.getSku().equals(sku)) return null;
        nextFlowPurchase = null;
        owned.add(p);
        return p;
    }

    static synchronized boolean acknowledge(String purchaseToken) {
        for (int i = 0; i < owned.size(); i++) {
            Purchase p = owned.get(i);
            if (p.getPurchaseToken().equals(purchaseToken)) {
                try {
                    JSONObject json = new JSONObject(p.getOriginalJson()).put("acknowledged", true);
                    owned.set(i, new Purchase(json.toString(), p.getSignature()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                return true;
            }
        }
        return false;
    }
}

// Test hook of the Play Billing stand-in: the store's product catalog and the purchases the user
// owns. Only tests call it; by default the catalog is empty and the user owns nothing.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BillingStandIn {
    private static final Map<String, Map<String, SkuDetails>> catalog = new HashMap<>();
    private static final Map<String, List<Purchase>> owned = new HashMap<>();
    private static boolean purchaseNext;

    private BillingStandIn() {
    }

    /** Puts a product of type skuType ("inapp" or "subs") into the catalog. */
    public static synchronized void addProduct(String skuType, String productId, String title,
                                               String price, long priceAmountMicros, String currency) {
        try {
            JSONObject json = new JSONObject()
                    .put("productId", productId)
                    .put("type", skuType)
                    .put("title", title)
                    .put("price", price)
                    .put("price_amount_micros", priceAmountMicros)
                    .put("price_currency_code", currency);
            catalog.computeIfAbsent(skuType, t -> new LinkedHashMap<>())
                    .put(productId, new SkuDetails(json.toString()));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Lets the next purchase flow for a catalog product end as a purchase instead of a cancel. */
    public static synchronized void purchaseNextFlow() {
        purchaseNext = true;
    }

    public static synchronized void reset() {
        catalog.clear();
        owned.clear();
        purchaseNext = false;
    }

    static synchronized List<SkuDetails> details(String skuType, List<String> productIds) {
        List<SkuDetails> found = new ArrayList<>();
        Map<String, SkuDetails> products = catalog.getOrDefault(skuType, new HashMap<>());
        for (String productId : productIds) {
            if (products.containsKey(productId)) {
                found.add(products.get(productId));
            }
        }
        return found;
    }

    static synchronized List<Purchase> owned(String skuType) {
        return new ArrayList<>(owned.getOrDefault(skuType, new ArrayList<>()));
    }

    static synchronized boolean inCatalog(SkuDetails skuDetails) {
        return catalog.getOrDefault(skuDetails.getType(), new HashMap<>()).containsKey(skuDetails.getSku());
    }

    /** Ends a purchase flow: null when the user leaves it, else the new purchase, now owned. */
    static synchronized Purchase endFlow(String packageName, SkuDetails skuDetails) {
        if (!purchaseNext) {
            return null;
        }
        purchaseNext = false;
        try {
            JSONObject json = new JSONObject()
                    .put("productId", skuDetails.getSku())
                    .put("packageName", packageName)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED);
            Purchase purchase = new Purchase(json.toString());
            owned.computeIfAbsent(skuDetails.getType(), t -> new ArrayList<>()).add(purchase);
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

// Stand-in for the Play Billing client (com.android.billingclient.api.BillingClient). Google Play's
// billing service is on no machine here, so this client answers from BillingStandIn: a user who
// owns nothing, and a product catalog that only a test fills. Answers come on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillingClient {
    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    /**
     * Only four of the real client's response codes; codes such as BILLING_UNAVAILABLE, ERROR or
     * ITEM_ALREADY_OWNED are never reported here.
     */
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;

        private BillingResponseCode() {
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            pendingPurchases = true;
            return this;
        }

        public BillingClient build() {
            if (listener == null || !pendingPurchases) {
                throw new IllegalArgumentException("A listener and enablePendingPurchases() are required");
            }
            return new BillingClient(context, listener);
        }
    }

    /**
     * Always succeeds here, with OK posted to the main looper; the real client binds to Google
     * Play's billing service and can report a setup failure or a disconnect.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        mainHandler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        BillingResult result = connectionResult();
        List<SkuDetails> details = ready
                ? BillingStandIn.details(params.skuType, params.skusList) : new ArrayList<>();
        mainHandler.post(() -> responseListener.onSkuDetailsResponse(result, details));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        BillingResult result = connectionResult();
        List<Purchase> owned = ready ? BillingStandIn.owned(skuType) : new ArrayList<>();
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(result, owned));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(ready ? BillingStandIn.owned(skuType) : new ArrayList<>());
    }

    /** The activity would host Google Play's purchase screen; here the flow ends at once. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return connectionResult();
        }
        if (!BillingStandIn.inCatalog(params.skuDetails)) {
            return result(BillingResponseCode.ITEM_UNAVAILABLE);
        }
        Purchase purchase = BillingStandIn.endFlow(context.getPackageName(), params.skuDetails);
        mainHandler.post(() -> {
            if (purchase == null) {
                listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
            } else {
                listener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase));
            }
        });
        return result(BillingResponseCode.OK);
    }

    private BillingResult connectionResult() {
        return result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    private static BillingResult result(int code) {
        switch (code) {
            case BillingResponseCode.OK:
                return new BillingResult(code, "");
            case BillingResponseCode.USER_CANCELED:
                return new BillingResult(code, "The purchase was not completed.");
            case BillingResponseCode.ITEM_UNAVAILABLE:
                return new BillingResult(code, "The product is not in the catalog.");
            default:
                return new BillingResult(code, "The billing service is not connected.");
        }
    }
}

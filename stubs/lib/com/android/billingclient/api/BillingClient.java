// Stand-in for Play Billing Library 3.x (com.android.billingclient, not served; 4.x+ dropped this API).
// The billing service connects, but nothing is ever paid: the products asked for are listed,
// every purchase flow ends USER_CANCELED (ITEM_UNAVAILABLE without a product), no purchase is
// owned and none can be consumed. Answers come on the main thread, as from the real service.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    private final PurchasesUpdatedListener mListener;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    /**
     * The context is ignored here, while the library's build() requires a non-null one.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;
        private boolean mPendingPurchases;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            mPendingPurchases = true;
            return this;
        }

        public BillingClient build() {
            if (mListener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!mPendingPurchases) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new BillingClient(mListener);
        }
    }

    public boolean isReady() {
        return mReady;
    }

    /**
     * Setup always succeeds with OK, posted to the main thread; onBillingServiceDisconnected is
     * never called, not even after endConnection.
     */
    public void startConnection(final BillingClientStateListener listener) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                mReady = true;
                listener.onBillingSetupFinished(result(BillingResponseCode.OK));
            }
        });
    }

    public void endConnection() {
        mReady = false;
    }

    /**
     * Every requested SKU gets a SkuDetails whether or not such a product exists, while the store
     * lists only known products.
     */
    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (!mReady) {
                    listener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), null);
                    return;
                }
                List<SkuDetails> details = new ArrayList<>();
                for (String sku : params.mSkus) {
                    details.add(new SkuDetails(sku, params.mSkuType));
                }
                listener.onSkuDetailsResponse(result(BillingResponseCode.OK), details);
            }
        });
    }

    /** The flow opens (OK) and the user's cancel arrives through the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!mReady) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        if (params.mSkuDetails == null) {
            final BillingResult unavailable = result(BillingResponseCode.ITEM_UNAVAILABLE);
            postPurchasesUpdated(unavailable);
            return unavailable;
        }
        // No purchase screen is shown, so every flow with a product ends as if the user canceled.
        postPurchasesUpdated(result(BillingResponseCode.USER_CANCELED));
        return result(BillingResponseCode.OK);
    }

    /**
     * Always an empty list, whatever the type, and no response code is carried.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(Collections.<Purchase>emptyList());
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                // Consuming always fails with ITEM_NOT_OWNED.
                listener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED), params.mPurchaseToken);
            }
        });
    }

    private void postPurchasesUpdated(final BillingResult billingResult) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                mListener.onPurchasesUpdated(billingResult, null);
            }
        });
    }

    private static BillingResult result(int responseCode) {
        return new BillingResult(responseCode, responseCode == BillingResponseCode.OK ? "" : "No purchase is made in this build");
    }
}

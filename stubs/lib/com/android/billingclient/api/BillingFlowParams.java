// Stand-in for Play Billing Library 3.x (com.android.billingclient, not served; 4.x+ dropped this API).
package com.android.billingclient.api;

/**
 * Builder setters fill one object, which build() returns as it is.
 */
public class BillingFlowParams {
    SkuDetails mSkuDetails;
    String mObfuscatedAccountId;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams mParams = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            mParams.mSkuDetails = skuDetails;
            return this;
        }

        public Builder setObfuscatedAccountId(String accountId) {
            mParams.mObfuscatedAccountId = accountId;
            return this;
        }

        public BillingFlowParams build() {
            return mParams;
        }
    }
}

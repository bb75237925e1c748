// Stand-in for Play Billing Library 3.x (com.android.billingclient, not served; 4.x+ dropped this API).
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    String mSkuType;
    List<String> mSkus;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SkuDetailsParams mParams = new SkuDetailsParams();

        public Builder setType(String skuType) {
            mParams.mSkuType = skuType;
            return this;
        }

        public Builder setSkusList(List<String> skus) {
            mParams.mSkus = skus;
            return this;
        }

        /**
         * Unchecked; the library throws if the type or SKUs are unset.
         */
        public SkuDetailsParams build() {
            return mParams;
        }
    }
}

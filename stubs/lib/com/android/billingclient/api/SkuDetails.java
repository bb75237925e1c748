// Stand-in for Play Billing Library 3.x (com.android.billingclient, not served; 4.x+ dropped this API).
// A product that can be bought, as the billing service describes it.
package com.android.billingclient.api;

public class SkuDetails {
    private final String mSku;
    private final String mType;

    SkuDetails(String sku, String type) {
        mSku = sku;
        mType = type;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + mType + " " + mSku;
    }
}

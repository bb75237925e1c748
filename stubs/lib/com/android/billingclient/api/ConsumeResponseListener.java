// Stand-in for Play Billing Library 3.x (com.android.billingclient, not served; 4.x+ dropped this API).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}

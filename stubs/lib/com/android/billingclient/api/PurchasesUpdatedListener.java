// Stand-in for Play Billing Library 3.x (com.android.billingclient, not served; 4.x+ dropped this API).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}

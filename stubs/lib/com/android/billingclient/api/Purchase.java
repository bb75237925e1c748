// Stand-in for Play Billing Library 3.x (com.android.billingclient, not served; 4.x+ dropped this API).
// A purchase: the store's JSON and its signature. The field names are those that Gson writes for
// the library's Purchase, so purchases the app saved with Gson read back the same.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    private String mOriginalJson;
    private String mSignature;

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    public String getSku() {
        return field("productId");
    }

    public String getOrderId() {
        return field("orderId");
    }

    public String getPurchaseToken() {
        String token = field("token");
        return token.isEmpty() ? field("purchaseToken") : token;
    }

    private String field(String name) {
        try {
            return new JSONObject(mOriginalJson).optString(name);
        } catch (JSONException e) {
            return "";
        }
    }

    public static class PurchasesResult {
        private final List<Purchase> mPurchaseList;

        PurchasesResult(List<Purchase> purchaseList) {
            mPurchaseList = purchaseList;
        }

        public List<Purchase> getPurchasesList() {
            return mPurchaseList;
        }
    }
}

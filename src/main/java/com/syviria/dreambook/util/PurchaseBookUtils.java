/*
 * Posts a purchase request for one book and reports the outcome through an optional BookPurchase
 * callback. With sync set, the calling thread blocks after queueing the request until one of the
 * two listeners notifies it; with sync off the method returns at once.
 */
package com.syviria.dreambook.util;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PurchaseBookUtils {

    public interface BookPurchase {
        public void onPurchaseSuccess();
        public void onPurchaseFailed();
    }

    public static void purchaseBook(final String bookGUID, final BookPurchase bookPurchase, final boolean sync) {

        // A fresh lock is made for each call, so a waiting caller is woken only by its own
        // request's listeners.
        final Object mSyncObject = new Object();

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // A reply the server flags as an error counts as a failed purchase, the same as a
                // network error below.
                if (ResponseHelper.isErrorResponse(response)) {
                    // bookPurchase may be null; then only the wakeup for a sync caller happens.
                    if(bookPurchase != null) {
                        bookPurchase.onPurchaseFailed();
                    }
                    if(sync){
                        synchronized (mSyncObject) {
                            mSyncObject.notifyAll();
                        }
                    }
                } else {
                    if(bookPurchase != null) {
                        bookPurchase.onPurchaseSuccess();
                    }
                    if(sync){
                        synchronized (mSyncObject) {
                            mSyncObject.notifyAll();
                        }
                    }
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if(bookPurchase != null) {
                    bookPurchase.onPurchaseFailed();
                }
                if(sync){
                    synchronized (mSyncObject) {
                        mSyncObject.notifyAll();
                    }
                }
            }
        };

        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.PURCHASE_BOOK,
                null, listener, errorListener) {

            @Override
            public byte[] getBody() {

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("bookGuid", bookGUID);

                return encryptionBody(params);
            }

        };
        VolleyManager.getInstance().addRequest(request);
        // wait releases the lock while sleeping and returns once a listener calls notifyAll. An
        // interrupt ends the wait early, and the method then returns with no outcome beyond what
        // the callback reports.
        if(sync){
            synchronized (mSyncObject) {
                try {
                    mSyncObject.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

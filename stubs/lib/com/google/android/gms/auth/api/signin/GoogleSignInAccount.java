// Stand-in for play-services-auth (not served): a signed-in Google account. The device the host stands for has one
// Google account signed in (DEVICE), and the sign-in screen answers with it.
package com.google.android.gms.auth.api.signin;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInAccount {
    static final GoogleSignInAccount DEVICE = new GoogleSignInAccount("104200300400500600701", "Sam Reader", "sam.reader@example.com");

    private final String mId;
    private final String mDisplayName;
    private final String mEmail;

    private GoogleSignInAccount(String id, String displayName, String email) {
        mId = id;
        mDisplayName = displayName;
        mEmail = email;
    }

    public String getId() {
        return mId;
    }

    /** The account as an ID token: header, claims (sub, name, email) and signature, each Base64url. */
    public String getIdToken() {
        try {
            String claims = new JSONObject().put("sub", mId).put("name", mDisplayName).put("email", mEmail).toString();
            int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
            return Base64.encodeToString("{\"alg\":\"none\"}".getBytes(), flags) + "."
                    + Base64.encodeToString(claims.getBytes(java.nio.charset.StandardCharsets.UTF_8), flags) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

// Stand-in for firebase-auth (not served): makes a Google credential (its ID token) for FirebaseAuth.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";

    public static AuthCredential getCredential(String idToken, String accessToken) {
        AuthCredential credential = new AuthCredential() {
            @Override
            public String getProvider() {
                return PROVIDER_ID;
            }
        };
        credential.mIdToken = idToken;
        return credential;
    }
}

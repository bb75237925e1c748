// Stand-in for firebase-auth (not served): a credential to sign in to Firebase with.
package com.google.firebase.auth;

public abstract class AuthCredential {
    /** the ID token of a Google credential */
    String mIdToken;

    public abstract String getProvider();
}

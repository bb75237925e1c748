// Stand-in for firebase-auth (not served): a credential to sign in to Firebase with.
package com.google.firebase.auth;

public abstract class AuthCredential {

    public abstract String getProvider();
}

// Stand-in for play-services-auth (not served): a signed-in Google account. The stand-in signs
// nobody in, so none is ever made.
package com.google.android.gms.auth.api.signin;

public abstract class GoogleSignInAccount {

    public abstract String getId();

    public abstract String getIdToken();
}

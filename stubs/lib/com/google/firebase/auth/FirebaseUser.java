// Stand-in for firebase-auth (not served): a signed-in Firebase user, made by FirebaseAuth.signInWithCredential.
package com.google.firebase.auth;

import android.net.Uri;

public abstract class FirebaseUser {

    public abstract String getUid();

    public abstract String getDisplayName();

    public abstract Uri getPhotoUrl();
}

// Stand-in for firebase-auth (not served): signs in with a Google credential, the user being the one its ID token
// names (sub, name); that user stays signed in until signOut.
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser mUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return mUser;
    }

    public synchronized void signOut() {
        mUser = null;
    }

    /**
     * Decodes the token's claims locally and completes at once; Firebase verifies the token with
     * its server.
     */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String[] token = credential.mIdToken == null ? new String[0] : credential.mIdToken.split("\\.");
        try {
            final JSONObject claims = new JSONObject(new String(Base64.decode(token[1], Base64.URL_SAFE), "UTF-8"));
            final String uid = claims.getString("sub");
            mUser = new FirebaseUser() {
                @Override
                public String getUid() {
                    return uid;
                }

                @Override
                public String getDisplayName() {
                    return claims.optString("name");
                }

                @Override
                public Uri getPhotoUrl() {
                    return null;
                }
            };
            return Tasks.<AuthResult>forResult(new AuthResult() {
            });
        } catch (JSONException | IllegalArgumentException | ArrayIndexOutOfBoundsException | java.io.UnsupportedEncodingException e) {
            // Firebase fails an invalid credential with FirebaseAuthInvalidCredentialsException
            // instead.
            return Tasks.forException(new IllegalStateException("The " + credential.getProvider() + " credential is not valid", e));
        }
    }
}

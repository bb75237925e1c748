/*
 * Holds what Google sign-in through Firebase needs: sign-in options that request an ID token,
 * email and profile, a GoogleSignInClient built from those options, and the FirebaseAuth instance.
 * It can also check whether Google Play services are usable. The constructor builds all three.
 * setGoogleSign fills only fields that are still null, so calling it again reuses the existing
 * objects.
 */
package com.syviria.dreambook.util;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.auth.FirebaseAuth;
import com.syviria.dreambook.R;

public class GoogleNewLogin {

    public GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code that callers can pass when they start the sign-in flow and match when the
     * result comes back.
     */
    public  int RC_SIGN_IN = 9001;
    public Context mContext;
    public FirebaseAuth mAuth;
    GoogleSignInOptions gso;

    public GoogleNewLogin(Context context){
        mContext = context;
        setGoogleSign();
    }

    public void setGoogleSign(){
        if (gso == null){
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(mContext.getString(R.string.default_web_client_id))
                    .requestEmail()
                    .requestProfile()
                    .build();
        }
        if (mGoogleSignInClient == null) {
            mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);
        }
        if (mAuth == null) {
            mAuth = FirebaseAuth.getInstance();
        }
    }

    public boolean onCheckGooglePlayServices(Activity activity) {
        int isAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        if (isAvailable == ConnectionResult.SUCCESS) {
            return true;
        }
        // When the user can resolve the problem, for example by updating Play services, a dialog
        // with request code 200 is shown. In every non-success case the method returns false.
        if (GoogleApiAvailability.getInstance().isUserResolvableError(isAvailable)) {
            GoogleApiAvailability.getInstance().getErrorDialog(activity, isAvailable, 200).show();
        }
        return false;
    }
}

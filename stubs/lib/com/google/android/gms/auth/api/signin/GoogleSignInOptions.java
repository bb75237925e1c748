// Stand-in for play-services-auth (not served): what a Google sign-in asks for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    /**
     * Profile is off here; the library's DEFAULT_SIGN_IN requests the basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false, false);

    final String mServerClientId;
    final boolean mEmail;
    final boolean mProfile;

    private GoogleSignInOptions(String serverClientId, boolean email, boolean profile) {
        mServerClientId = serverClientId;
        mEmail = email;
        mProfile = profile;
    }

    public static final class Builder {
        private String mServerClientId;
        private boolean mEmail;
        private boolean mProfile;

        public Builder(GoogleSignInOptions options) {
            mServerClientId = options.mServerClientId;
            mEmail = options.mEmail;
            mProfile = options.mProfile;
        }

        /**
         * Unchecked; the library rejects an empty server client ID.
         */
        public Builder requestIdToken(String serverClientId) {
            mServerClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            mEmail = true;
            return this;
        }

        public Builder requestProfile() {
            mProfile = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(mServerClientId, mEmail, mProfile);
        }
    }
}

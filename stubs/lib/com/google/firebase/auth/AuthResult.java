// Stand-in for firebase-auth (not served): the result of a Firebase sign-in that succeeded.
package com.google.firebase.auth;

public interface AuthResult {
}

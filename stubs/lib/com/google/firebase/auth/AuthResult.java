// Stand-in for firebase-auth (not served): the result of a Firebase sign-in; none succeeds here.
package com.google.firebase.auth;

public interface AuthResult {
}

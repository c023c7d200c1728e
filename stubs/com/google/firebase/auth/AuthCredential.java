// Stand-in for Firebase Authentication (not served by the registry): proof of who is signing in.
package com.google.firebase.auth;

public abstract class AuthCredential {
    AuthCredential() {
    }

    /** The user this credential signs in, or the reason the service refuses it. */
    abstract FirebaseUser signIn() throws FirebaseAuthException;
}

// Stand-in for Firebase App Check (not served by the registry): a device attestation service that lets the app run.
package com.google.firebase.appcheck;

/** Keeps the provider factory the app installs; nothing here asks a server to attest the device. */
public class FirebaseAppCheck {
    private static FirebaseAppCheck instance;
    private AppCheckProviderFactory factory;

    public static synchronized FirebaseAppCheck getInstance() {
        if (instance == null) instance = new FirebaseAppCheck();
        return instance;
    }

    public void installAppCheckProviderFactory(AppCheckProviderFactory factory) {
        this.factory = factory;
    }
}

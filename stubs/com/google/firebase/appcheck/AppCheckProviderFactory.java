// Stand-in for Firebase App Check (not served by the registry): a kind of device attestation.
package com.google.firebase.appcheck;

public interface AppCheckProviderFactory {
}

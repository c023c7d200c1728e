// Stand-in for Firebase Cloud Firestore (not served by the registry): a snapshot listener that can be removed.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}

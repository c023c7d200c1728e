// Stand-in for Firebase Cloud Firestore (not served by the registry): receives snapshots as documents change.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}

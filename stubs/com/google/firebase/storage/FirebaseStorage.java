// Stand-in for Firebase Cloud Storage (not served by the registry): keeps uploaded files under the app's cache dir.
package com.google.firebase.storage;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) instance = new FirebaseStorage();
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /** The app's context, from the FirebaseApp that the app initialises at start. */
    Context context() {
        return FirebaseApp.getInstance().getApplicationContext();
    }

    /** Where the object at a path is kept: one file per path. */
    File file(String path) {
        return new File(new File(context().getCacheDir(), "firebase-storage"), path);
    }
}

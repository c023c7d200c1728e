// Stand-in for Firebase Cloud Firestore (not served by the registry): how a set writes over a document.
package com.google.firebase.firestore;

/** Only merge() is offered: the written fields go over the ones already in the document. */
public final class SetOptions {
    private static final SetOptions MERGE = new SetOptions();

    private SetOptions() {
    }

    public static SetOptions merge() {
        return MERGE;
    }
}

// Stand-in for Firebase Cloud Storage (not served by the registry): told how far a transfer has got.
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}

// Stand-in for Firebase Cloud Storage (not served by the registry): a path in the bucket.
package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

import java.io.File;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** The object's path in the bucket, beginning with "/". */
    public String getPath() {
        return "/" + path;
    }

    public StorageReference child(String pathString) {
        String joined = path.isEmpty() ? pathString : path + "/" + pathString;
        return new StorageReference(storage, joined.replaceAll("/+", "/").replaceAll("^/|/$", ""));
    }

    /** Uploads the content the Uri names, read through the app's ContentResolver. */
    public UploadTask putFile(Uri uri) {
        return new UploadTask(storage, path, uri);
    }

    /** A file:// Uri of the stored object; fails when nothing was uploaded to this path. */
    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                File file = storage.file(path);
                // A missing object fails with a plain FirebaseException here; the real class gives
                // a StorageException with ERROR_OBJECT_NOT_FOUND.
                if (file.isFile()) source.setResult(Uri.fromFile(file));
                else source.setException(new FirebaseException("Object does not exist at location: " + path));
            } catch (RuntimeException e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }
}

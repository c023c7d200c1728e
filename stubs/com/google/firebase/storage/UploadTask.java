// Stand-in for Firebase Cloud Storage (not served by the registry): an upload of a file to a path.
package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Starts on the main thread: reads the Uri's bytes, writes them to the path's file in chunks, reporting each. */
public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    private static final int CHUNK = 64 * 1024;

    /**
     * Holds only byte counts, unlike the Firebase snapshot, which also gives metadata and the
     * task.
     */
    public static class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }

    UploadTask(FirebaseStorage storage, String path, Uri uri) {
        // Copies the Uri's bytes into a local file given by storage.file(path), on the main thread
        // after the constructor returns; the Firebase class instead sends the bytes to a Cloud
        // Storage bucket over the network.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                byte[] bytes = read(storage, uri);
                File file = storage.file(path);
                File parent = file.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) throw new IOException("Cannot create " + parent);
                TaskSnapshot snapshot = new TaskSnapshot(0, bytes.length);
                try (OutputStream out = new FileOutputStream(file)) {
                    for (int done = 0; done < bytes.length; ) {
                        int n = Math.min(CHUNK, bytes.length - done);
                        out.write(bytes, done, n);
                        done += n;
                        snapshot = new TaskSnapshot(done, bytes.length);
                        progress(snapshot);
                    }
                }
                succeed(snapshot);
            } catch (IOException | RuntimeException e) {
                fail(e);
            }
        });
    }

    private static byte[] read(FirebaseStorage storage, Uri uri) throws IOException {
        try (InputStream in = storage.context().getContentResolver().openInputStream(uri)) {
            if (in == null) throw new IOException("Cannot open " + uri);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[CHUNK];
            for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
            return bytes.toByteArray();
        }
    }
}

// Stand-in for Firebase Cloud Firestore (not served by the registry): an in-process document store.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

/**
 * Holds every document of this process by its path ("users/user_9876543210", "volunteer/info/roles/1").
 * A stored field map is never changed in place: each write puts a new map, so snapshots can share them.
 * The documents the app only reads start from seed.json beside this class.
 */
public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    /** One check per snapshot listener; each runs after every write. */
    private final List<Runnable> listeners = new ArrayList<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
            instance.seed();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** Forgets every document and listener and loads the seed data again, for tests. */
    public synchronized void clearForTests() {
        documents.clear();
        listeners.clear();
        seed();
    }

    synchronized Map<String, Object> read(String path) {
        return documents.get(path);
    }

    /** The documents directly inside a collection, ordered by id. */
    synchronized List<QueryDocumentSnapshot> readCollection(String collectionPath) {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        String prefix = collectionPath + "/";
        for (Map.Entry<String, Map<String, Object>> e
                : documents.subMap(prefix, prefix + Character.MAX_VALUE).entrySet()) {
            String id = e.getKey().substring(prefix.length());
            if (!id.contains("/")) result.add(new QueryDocumentSnapshot(id, e.getValue()));
        }
        return result;
    }

    /** Stores a document's new fields, or removes it when fields is null, then re-checks the listeners. */
    void write(String path, Map<String, Object> fields) {
        List<Runnable> checks;
        synchronized (this) {
            if (fields == null) documents.remove(path);
            else documents.put(path, fields);
            checks = new ArrayList<>(listeners);
        }
        for (Runnable check : checks) check.run();
    }

    /**
     * Delivers what read gives now, and again each time it differs from what was last delivered; after remove(),
     * nothing more, not even a snapshot already on its way.
     */
    <S> ListenerRegistration listen(Supplier<S> read, EventListener<S> listener) {
        AtomicBoolean removed = new AtomicBoolean();
        Runnable check = new Runnable() {
            private boolean delivered;
            private S last;

            @Override
            public void run() {
                S now = read.get();
                if (delivered && now.equals(last)) return;
                delivered = true;
                last = now;
                onMainThread(() -> {
                    if (!removed.get()) listener.onEvent(now, null);
                });
            }
        };
        synchronized (this) {
            listeners.add(check);
        }
        check.run();
        return () -> {
            removed.set(true);
            synchronized (this) {
                listeners.remove(check);
            }
        };
    }

    static void onMainThread(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    /** A task that completes on the main thread with the result, or fails with the error when it is not null. */
    static <T> Task<T> completed(T result, Exception error) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        onMainThread(() -> {
            if (error == null) source.setResult(result);
            else source.setException(error);
        });
        return source.getTask();
    }

    /** seed.json maps each document path to its fields; whole numbers come back as Long, as from a server. */
    private void seed() {
        try (InputStream in = FirebaseFirestore.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("seed.json is not on the class path");
            JSONObject seed = new JSONObject(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next());
            for (Iterator<String> paths = seed.keys(); paths.hasNext(); ) {
                String path = paths.next();
                JSONObject json = seed.getJSONObject(path);
                Map<String, Object> fields = new LinkedHashMap<>();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = json.get(key);
                    // Nested objects and arrays stay JSONObject and JSONArray here, where
                    // Firestore gives Map and List.
                    if (value instanceof Integer) value = ((Integer) value).longValue();
                    fields.put(key, value == JSONObject.NULL ? null : value);
                }
                documents.put(path, fields);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot load the Firestore seed data", e);
        }
    }
}

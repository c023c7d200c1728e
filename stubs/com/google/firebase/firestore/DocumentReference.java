// Stand-in for Firebase Cloud Firestore (not served by the registry): one document of the in-process store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    /** Succeeds for a missing document too, with a snapshot whose exists() is false. */
    public Task<DocumentSnapshot> get() {
        return FirebaseFirestore.completed(snapshot(), null);
    }

    /** Replaces the whole document with the map's entries. */
    public Task<Void> set(Object data) {
        firestore.write(path, fields(data, null));
        return FirebaseFirestore.completed(null, null);
    }

    /** SetOptions.merge() is the only option: the map's entries are written over the fields already there. */
    public Task<Void> set(Object data, SetOptions options) {
        firestore.write(path, fields(data, firestore.read(path)));
        return FirebaseFirestore.completed(null, null);
    }

    /** Sets the named fields of an existing document; fails when there is no document. */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> old = firestore.read(path);
        if (old == null) {
            return FirebaseFirestore.completed(null,
                    new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path));
        }
        Map<String, Object> updated = new LinkedHashMap<>(old);
        updated.put(field, value);
        // A trailing key without a value is dropped and a dotted name stays one flat key, where
        // Firestore throws or nests.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            updated.put(moreFieldsAndValues[i].toString(), moreFieldsAndValues[i + 1]);
        }
        firestore.write(path, updated);
        return FirebaseFirestore.completed(null, null);
    }

    public Task<Void> delete() {
        firestore.write(path, null);
        return FirebaseFirestore.completed(null, null);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.listen(this::snapshot, listener);
    }

    private DocumentSnapshot snapshot() {
        return new DocumentSnapshot(getId(), firestore.read(path));
    }

    /** The map's entries (keys as text, values as given) over a copy of base, when there is one. */
    private static Map<String, Object> fields(Object data, Map<String, Object> base) {
        // Plain objects, which Firestore maps to fields, are refused here.
        if (!(data instanceof Map)) throw new IllegalArgumentException("Only maps can be stored: " + data);
        Map<String, Object> fields = base == null ? new LinkedHashMap<>() : new LinkedHashMap<>(base);
        for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
            fields.put(e.getKey().toString(), e.getValue());
        }
        return fields;
    }
}

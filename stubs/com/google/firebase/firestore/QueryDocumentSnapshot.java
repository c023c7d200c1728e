// Stand-in for Firebase Cloud Firestore (not served by the registry): a document in a query result, which always exists.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(String id, Map<String, Object> data) {
        super(id, data);
    }

    @NonNull
    @Override
    public <T> T toObject(Class<T> valueType) {
        return super.toObject(valueType);
    }
}

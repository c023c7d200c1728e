// Stand-in for Firebase Cloud Firestore (not served by the registry): counts what a query matches.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

public class AggregateQuery {
    private final Query query;

    AggregateQuery(Query query) {
        this.query = query;
    }

    public Task<AggregateQuerySnapshot> get(AggregateSource source) {
        return FirebaseFirestore.completed(new AggregateQuerySnapshot(query.run().size()), null);
    }
}

// Stand-in for Firebase Cloud Firestore (not served by the registry): a query over the in-process store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

/** Immutable: each filter, order or limit gives a new Query. */
public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String path;
    private final List<Object[]> filters = new ArrayList<>(); // {field, value}
    private final List<Object[]> orders = new ArrayList<>();  // {field, Direction}
    private long limit = -1;

    Query(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(firestore, path);
        q.filters.addAll(filters);
        q.orders.addAll(orders);
        q.limit = limit;
        return q;
    }

    public Query whereEqualTo(String field, Object value) {
        Query q = copy();
        q.filters.add(new Object[]{field, value});
        return q;
    }

    /** As on the server, documents that lack an ordered field are left out of the result. */
    public Query orderBy(String field, Direction direction) {
        // Any mix of filters and orders runs here, unlike Firestore, where a second order, or an
        // order beside filters on other fields, needs a composite index and fails without one.
        Query q = copy();
        q.orders.add(new Object[]{field, direction});
        return q;
    }

    /**
     * Any value is taken, unlike Firestore, which rejects a limit that is not positive; here 0
     * gives no documents and a negative one no limit.
     */
    public Query limit(long limit) {
        Query q = copy();
        q.limit = limit;
        return q;
    }

    public Task<QuerySnapshot> get() {
        return FirebaseFirestore.completed(run(), null);
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.listen(this::run, listener);
    }

    public AggregateQuery count() {
        return new AggregateQuery(this);
    }

    QuerySnapshot run() {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (QueryDocumentSnapshot doc : firestore.readCollection(path)) {
            if (matches(doc)) result.add(doc);
        }
        result.sort((a, b) -> {
            boolean descending = false;
            for (Object[] order : orders) {
                descending = order[1] == Direction.DESCENDING;
                int c = compare(a.get((String) order[0]), b.get((String) order[0]));
                if (c != 0) return descending ? -c : c;
            }
            // Ties go by document id, in the direction of the last order.
            int c = a.getId().compareTo(b.getId());
            return descending ? -c : c;
        });
        if (limit >= 0 && result.size() > limit) result = result.subList(0, (int) limit);
        return new QuerySnapshot(result);
    }

    private boolean matches(DocumentSnapshot doc) {
        for (Object[] filter : filters) {
            String field = (String) filter[0];
            if (!doc.has(field) || rank(doc.get(field)) != rank(filter[1])
                    || compare(doc.get(field), filter[1]) != 0) return false;
        }
        for (Object[] order : orders) {
            if (!doc.has((String) order[0])) return false;
        }
        return true;
    }

    /** Server order of values: null, booleans, numbers, strings, then anything else. */
    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof String) return 3;
        return 4;
    }

    private static int compare(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        switch (ra) {
            case 0: return 0;
            case 1: return ((Boolean) a).compareTo((Boolean) b);
            case 2: return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3: return ((String) a).compareTo((String) b);
            default: return a.equals(b) ? 0 : a.toString().compareTo(b.toString());
        }
    }
}

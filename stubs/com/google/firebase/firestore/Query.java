// Stand-in for Cloud Firestore's Query (firebase-firestore, not on Maven Central): the documents of one
// collection, in id order, optionally limited.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class Query {
    final FirebaseFirestore firestore;
    final String path;
    private final long limit;

    Query(FirebaseFirestore firestore, String path, long limit) {
        this.firestore = firestore;
        this.path = path;
        this.limit = limit;
    }

    public Query limit(long limit) {
        if (limit <= 0) throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid. Limit must be positive.");
        return new Query(firestore, path, limit);
    }

    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> docs = new ArrayList<>();
        for (String docPath : firestore.list(path, limit)) {
            docs.add(new DocumentSnapshot(new DocumentReference(firestore, docPath), firestore.read(docPath)));
        }
        return Tasks.forResult(new QuerySnapshot(docs));
    }
}

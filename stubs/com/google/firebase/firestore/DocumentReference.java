// Stand-in for Cloud Firestore's DocumentReference (firebase-firestore, not on Maven Central): reads
// and writes go to the FirebaseFirestore stand-in's store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, FirebaseFirestore.checkPath(path + "/" + collectionPath, 1));
    }

    public Task<Void> set(Object data) {
        return set(data, null);
    }

    public Task<Void> set(Object data, SetOptions options) {
        try {
            firestore.set(path, asMap(data), options);
            return Tasks.forResult(null);
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
    }

    /** Sets one dotted field path of an existing document. */
    public Task<Void> update(String field, Object value) {
        try {
            firestore.update(path, field, value);
            return Tasks.forResult(null);
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(this, firestore.read(path)));
    }

    public Task<Void> delete() {
        try {
            firestore.delete(path);
            return Tasks.forResult(null);
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Only maps are accepted here; Firestore also converts custom objects into document fields.
     */
    static Map<?, ?> asMap(Object data) {
        if (data instanceof Map) return (Map<?, ?>) data;
        throw new IllegalArgumentException("The stand-in stores maps only, not " + (data == null ? "null" : data.getClass().getName()));
    }
}

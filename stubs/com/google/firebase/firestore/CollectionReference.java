// Stand-in for Cloud Firestore's CollectionReference (firebase-firestore, not on Maven Central).
package com.google.firebase.firestore;

import java.util.UUID;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, Long.MAX_VALUE);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, FirebaseFirestore.checkPath(path + "/" + documentPath, 0));
    }

    /** A new document with a random 20-character id. */
    public DocumentReference document() {
        return document(UUID.randomUUID().toString().replace("-", "").substring(0, 20));
    }
}

// Stand-in for Cloud Firestore's DocumentSnapshot (firebase-firestore, not on Maven Central): a copy
// of a document's fields when it was read.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final DocumentReference reference;
    private final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    /** The fields, or null when the document does not exist. */
    public Map<String, Object> getData() {
        return data;
    }

    public DocumentReference getReference() {
        return reference;
    }
}

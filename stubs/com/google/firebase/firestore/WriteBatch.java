// Stand-in for Cloud Firestore's WriteBatch (firebase-firestore, not on Maven Central): the writes are
// applied together on commit.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WriteBatch {
    static final class Write {
        final String path;
        final Map<?, ?> data;
        final SetOptions options;

        Write(String path, Map<?, ?> data, SetOptions options) {
            this.path = path;
            this.data = data;
            this.options = options;
        }
    }

    private final FirebaseFirestore firestore;
    private final List<Write> writes = new ArrayList<>();
    private boolean committed;

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public WriteBatch set(DocumentReference document, Object data, SetOptions options) {
        if (committed) throw new IllegalStateException("A write batch can no longer be used after commit() has been called.");
        writes.add(new Write(document.path, DocumentReference.asMap(data), options));
        return this;
    }

    public Task<Void> commit() {
        // A second commit applies the same writes again here, unlike Firestore, which throws
        // IllegalStateException.
        committed = true;
        try {
            firestore.commit(writes);
            return Tasks.forResult(null);
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
    }
}

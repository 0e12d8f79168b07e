// Stand-in for Cloud Firestore's SetOptions (firebase-firestore, not on Maven Central): merge all
// fields, or only the listed field paths.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

public final class SetOptions {
    /** Null for a merge of all fields. */
    final List<String> fields;

    private SetOptions(List<String> fields) {
        this.fields = fields;
    }

    public static SetOptions merge() {
        return new SetOptions(null);
    }

    public static SetOptions mergeFields(List<String> fields) {
        return new SetOptions(new ArrayList<>(fields));
    }
}

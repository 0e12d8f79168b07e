// Stand-in for Cloud Firestore's FieldValue sentinels (firebase-firestore, not on Maven Central):
// resolved against the stored value when the write is applied.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class FieldValue {
    FieldValue() {
    }

    /** The stored value that replaces this sentinel, given the value stored before. */
    abstract Object apply(Object before);

    public static FieldValue serverTimestamp() {
        return new FieldValue() {
            @Override
            Object apply(Object before) {
                // This takes the device clock when the write is applied, unlike Firestore, where
                // the server sets the time.
                return Timestamp.now();
            }
        };
    }

    /** Adds each element not already present to the stored array (a non-array is replaced). */
    public static FieldValue arrayUnion(Object... elements) {
        List<Object> added = new ArrayList<>(Arrays.asList(elements));
        return new FieldValue() {
            @Override
            Object apply(Object before) {
                List<Object> result = new ArrayList<>();
                if (before instanceof List) result.addAll((List<?>) before);
                for (Object element : added) {
                    Object stored = FirebaseFirestore.convert(null, element);
                    if (!result.contains(stored)) result.add(stored);
                }
                return result;
            }
        };
    }
}

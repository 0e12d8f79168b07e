// Stand-in for the Realtime Database's DataSnapshot (firebase-database, not on Maven Central).
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** Maps, String, Long, Double, Boolean or null. */
    public Object getValue() {
        return value;
    }
}

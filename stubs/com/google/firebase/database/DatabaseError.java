// Stand-in for the Realtime Database's DatabaseError (firebase-database, not on Maven Central).
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

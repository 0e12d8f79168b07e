// Stand-in for Cloud Firestore's FirebaseFirestoreException (firebase-firestore, not on Maven Central).
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    public enum Code { NOT_FOUND, UNAVAILABLE }

    private final Code code;

    public FirebaseFirestoreException(String message, Code code) {
        super(message);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}

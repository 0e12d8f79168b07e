// Stand-in for Cloud Functions' FirebaseFunctionsException (firebase-functions, not on Maven Central).
package com.google.firebase.functions;

import com.google.firebase.FirebaseException;

public class FirebaseFunctionsException extends FirebaseException {
    public enum Code { INVALID_ARGUMENT, NOT_FOUND, PERMISSION_DENIED, UNAUTHENTICATED, INTERNAL }

    private final Code code;

    public FirebaseFunctionsException(String message, Code code) {
        super(message);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}

// Stand-in for Cloud Functions' FirebaseFunctionsException (firebase-functions, not on Maven Central).
package com.google.firebase.functions;

import com.google.firebase.FirebaseException;

/**
 * This carries no Code, unlike the Functions exception, whose getCode() gives one.
 */
public class FirebaseFunctionsException extends FirebaseException {
    public FirebaseFunctionsException(String message) {
        super(message);
    }
}

// Stand-in for the Cloud Functions KTX entry point (firebase-functions, not on Maven Central).
package com.google.firebase.functions

import com.google.firebase.Firebase

val Firebase.functions: FirebaseFunctions
    get() = FirebaseFunctions.getInstance()

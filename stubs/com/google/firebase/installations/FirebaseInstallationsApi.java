// Stand-in for Firebase Installations' FirebaseInstallationsApi (firebase-installations-interop, not on
// Maven Central): the perf bootstrap only passes it on.
package com.google.firebase.installations;

/**
 * This declares no methods, unlike the Firebase interface, which has getId, getToken and delete.
 */
public interface FirebaseInstallationsApi {
}

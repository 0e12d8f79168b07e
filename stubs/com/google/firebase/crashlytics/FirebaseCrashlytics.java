// Stand-in for Firebase Crashlytics (firebase-crashlytics, not on Maven Central): keys, log lines and
// recorded exceptions are written to android.util.Log under the tag "Crashlytics".
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void setCustomKey(String key, String value) {
        Log.i(TAG, "key " + key + "=" + value);
    }

    public void setCustomKey(String key, boolean value) {
        setCustomKey(key, String.valueOf(value));
    }

    public void setCustomKey(String key, int value) {
        setCustomKey(key, String.valueOf(value));
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, "non-fatal exception", throwable);
    }
}

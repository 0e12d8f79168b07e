// Stand-in for Google Analytics for Firebase (firebase-analytics, not on Maven Central): events and the
// user id are written to android.util.Log under the tag "Analytics".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final String TAG = "Analytics";
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "event " + name + (params == null ? "" : " " + params));
    }

    public void setUserId(String id) {
        Log.i(TAG, "userId " + id);
    }
}

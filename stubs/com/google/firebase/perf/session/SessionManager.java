// Stand-in for Firebase Performance's SessionManager (firebase-perf, not on Maven Central): gauge
// collection is only logged.
package com.google.firebase.perf.session;

import android.util.Log;

public class SessionManager {
    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    /**
     * Only logs; firebase-perf's SessionManager starts collecting gauges here.
     */
    public void initializeGaugeCollection() {
        Log.i("FirebasePerformance", "gauge collection initialized");
    }
}

// Stand-in for Firebase Performance's AndroidLogger (firebase-perf, not on Maven Central): writes to
// android.util.Log under the tag "FirebasePerformance".
package com.google.firebase.perf.logging;

import android.util.Log;

public class AndroidLogger {
    private static final AndroidLogger instance = new AndroidLogger();

    public static AndroidLogger getInstance() {
        return instance;
    }

    public void warn(String format, Object... args) {
        Log.w("FirebasePerformance", String.format(format, args));
    }
}

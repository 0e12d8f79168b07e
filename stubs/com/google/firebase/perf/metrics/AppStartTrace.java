// Stand-in for Firebase Performance's AppStartTrace (firebase-perf, not on Maven Central): logs the time
// from registration to the first resumed activity, unless the process started in the background.
package com.google.firebase.perf.metrics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

public class AppStartTrace implements Application.ActivityLifecycleCallbacks {
    private static final AppStartTrace instance = new AppStartTrace();

    private Application app;
    private long registeredAt;
    private boolean activityCreated;
    private boolean startedInBackground;
    private boolean done;

    public static AppStartTrace getInstance() {
        return instance;
    }

    public synchronized void registerActivityLifecycleCallbacks(Context context) {
        // once per application (a process has one; each Robolectric test has its own)
        if (app != context.getApplicationContext() && context.getApplicationContext() instanceof Application) {
            app = (Application) context.getApplicationContext();
            registeredAt = SystemClock.elapsedRealtime();
            activityCreated = startedInBackground = done = false;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    /** Run once the process is up: with no activity created by then, the start was in the background. */
    public static class StartFromBackgroundRunnable implements Runnable {
        private final AppStartTrace trace;

        public StartFromBackgroundRunnable(AppStartTrace trace) {
            this.trace = trace;
        }

        @Override
        public void run() {
            synchronized (trace) {
                if (!trace.activityCreated) trace.startedInBackground = true;
            }
        }
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityCreated = true;
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        if (done || startedInBackground) return;
        done = true;
        Log.i("FirebasePerformance", "app start " + (SystemClock.elapsedRealtime() - registeredAt) + " ms");
    }

    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) { }
}

// Stand-in for Firebase Performance's AppStateMonitor (firebase-perf, not on Maven Central): tells the
// cold-start callbacks when the first activity of the process resumes.
package com.google.firebase.perf.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppStateMonitor implements Application.ActivityLifecycleCallbacks {
    public interface AppColdStartCallback {
        void onAppColdStart();
    }

    private static final AppStateMonitor instance = new AppStateMonitor();

    private final List<AppColdStartCallback> coldStartCallbacks = new CopyOnWriteArrayList<>();
    private Application app;
    private boolean started;

    public static AppStateMonitor getInstance() {
        return instance;
    }

    public synchronized void registerActivityLifecycleCallbacks(Context context) {
        // once per application (a process has one; each Robolectric test has its own)
        if (app != context.getApplicationContext() && context.getApplicationContext() instanceof Application) {
            app = (Application) context.getApplicationContext();
            app.registerActivityLifecycleCallbacks(this);
            started = false;
        }
    }

    public void registerForAppColdStart(AppColdStartCallback callback) {
        coldStartCallbacks.add(callback);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (started) return;
        started = true;
        for (AppColdStartCallback callback : coldStartCallbacks) callback.onAppColdStart();
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) { }
}

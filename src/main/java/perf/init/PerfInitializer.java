/*
 * Sets up performance monitoring entirely in the constructor, using shared singletons: the app
 * context goes to ConfigResolver, AppStateMonitor gets lifecycle and cold-start callbacks, and
 * gauge collection starts last.
 */
package perf.init;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.StartupTime;
import com.google.firebase.perf.application.AppStateMonitor;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.session.SessionManager;

import java.util.concurrent.Executor;

public class PerfInitializer {

    public PerfInitializer(FirebaseApp firebaseApp, StartupTime installations, Executor executors) {
        Context ctx = firebaseApp.getApplicationContext();
        ConfigResolver.getInstance().setApplicationContext(ctx);
        AppStateMonitor appMonitor = AppStateMonitor.getInstance();
        appMonitor.registerActivityLifecycleCallbacks(ctx);
        appMonitor.registerForAppColdStart(new PerfAppCallback());
        // App start tracing runs only with a non-null StartupTime, and only then is the executor
        // used, receiving the background-start runnable.
        if(installations !=null) {
            AppStartTrace trace = AppStartTrace.getInstance();
            trace.registerActivityLifecycleCallbacks(ctx);
            executors.execute(new AppStartTrace.StartFromBackgroundRunnable(trace));
        }
        SessionManager.getInstance().initializeGaugeCollection();
    }
}

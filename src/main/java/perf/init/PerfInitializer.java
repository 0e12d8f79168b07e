package perf.init;

import android.content.Context;

import com.google.firebase.n_2;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.session.SessionManager;

import java.util.concurrent.Executor;

public class PerfInitializer {

    /**
     * App start tracing is only registered and scheduled when an installations instance is given;
     * with null, only config, lifecycle monitoring and gauges are set up.
     */
    public PerfInitializer(com.google.firebase.f_2 firebaseApp, n_2 installations, Executor executors) {
        Context ctx = firebaseApp.l();
        // Config is given the context before the app monitor starts, so later steps can read
        // settings.
        com.google.firebase.perf.config.a_2.g().O(ctx);
        com.google.firebase.perf.application.a_2 appMonitor = com.google.firebase.perf.application.a_2.b();
        appMonitor.i(ctx);
        appMonitor.j(new PerfAppCallback());
        if(installations !=null) {
            AppStartTrace trace = AppStartTrace.j();
            trace.x(ctx);
            // The app start trace is handed to the supplied executor, so it runs off the calling
            // thread.
            executors.execute(new AppStartTrace.c_2(trace));
        }
        SessionManager.getInstance().initializeGaugeCollection();
    }
}

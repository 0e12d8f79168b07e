package perf.init;

import com.google.firebase.FirebaseApp;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

/**
 * The performance monitor PerfComponentFactory builds; getInstance gives the one built last.
 */
public class PerfMonitor {
    private static PerfMonitor instance;

    public PerfMonitor(FirebaseApp app, Provider logTransport, FirebaseInstallationsApi installations,
                       Provider transport, RemoteConfigManager remoteConfigManager,
                       ConfigResolver configResolver, SessionManager sessionManager) {
        configResolver.setApplicationContext(app.getApplicationContext());
        synchronized (PerfMonitor.class) {
            instance = this;
        }
    }

    /** Throws IllegalStateException while FirebaseApp is not initialized or no monitor was built. */
    public static synchronized PerfMonitor getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) throw new IllegalStateException("PerfMonitor was not created");
        return instance;
    }
}

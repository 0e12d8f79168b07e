package perf.init;

import com.google.firebase.FirebaseApp;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

/**
 * The performance monitor PerfComponentFactory builds; getInstance gives the default FirebaseApp's,
 * which its registrar builds through app.di.AppComponent on first use.
 */
public class PerfMonitor {
    public PerfMonitor(FirebaseApp app, Provider logTransport, FirebaseInstallationsApi installations,
                       Provider transport, RemoteConfigManager remoteConfigManager,
                       ConfigResolver configResolver, SessionManager sessionManager) {
        // Only the config resolver is used here; it is given the application context of app.
        configResolver.setApplicationContext(app.getApplicationContext());
    }

    /** Throws IllegalStateException while FirebaseApp is not initialized. */
    public static PerfMonitor getInstance() {
        // Looked up by class in the default FirebaseApp's components.
        return FirebaseApp.getInstance().get(PerfMonitor.class);
    }
}

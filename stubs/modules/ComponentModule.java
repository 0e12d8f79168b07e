// Stand-in for firebase-perf's FirebasePerformanceModule (not on Maven Central): the values that
// app.di.AppComponent's seven provider factories hand to PerfComponentFactory, in its order.
package modules;

import com.google.firebase.FirebaseApp;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

public class ComponentModule {
    private final FirebaseApp app;
    private final FirebaseInstallationsApi installations;
    private final Provider<?> remoteConfig;
    private final Provider<?> transport;

    public ComponentModule(FirebaseApp app, FirebaseInstallationsApi installations, Provider<?> remoteConfig, Provider<?> transport) {
        this.app = app;
        this.installations = installations;
        this.remoteConfig = remoteConfig;
        this.transport = transport;
    }

    public FirebaseApp dbConfig() {
        return app;
    }

    public Provider<?> networkModule() {
        return remoteConfig;
    }

    public FirebaseInstallationsApi cache() {
        return installations;
    }

    public Provider<?> gson() {
        return transport;
    }

    /**
     * A new RemoteConfigManager on each call, whereas the public module hands out
     * RemoteConfigManager's shared instance.
     */
    public RemoteConfigManager retrofit() {
        return new RemoteConfigManager();
    }

    public ConfigResolver repository() {
        return ConfigResolver.getInstance();
    }

    public SessionManager client() {
        return SessionManager.getInstance();
    }
}

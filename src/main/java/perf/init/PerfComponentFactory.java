/*
 * Dagger factory that builds a PerfMonitor from seven injected dependencies. The constructor and
 * create only store the providers, and nothing is resolved until get, which asks each provider in
 * argument order, casts the results and hands them to createPerformance. Each get call constructs
 * a new PerfMonitor; the factory keeps no instance.
 */
package perf.init;

import com.google.firebase.FirebaseApp;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.perf.config.ConfigResolver;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

public final class PerfComponentFactory implements dagger.internal.Factory<PerfMonitor> {

  /**
   * Providers use a wildcard type, so one that yields the wrong type fails with ClassCastException
   * only when get runs.
   */
  private final javax.inject.Provider<?> appProvider;

  private final javax.inject.Provider<?> logTransportProvider;

  private final javax.inject.Provider<?> installationsProvider;

  private final javax.inject.Provider<?> transportProvider;

  private final javax.inject.Provider<?> remoteConfigProvider;

  private final javax.inject.Provider<?> configProvider;

  private final javax.inject.Provider<?> sessionProvider;

  public PerfComponentFactory(
      javax.inject.Provider<?> appProvider,
      javax.inject.Provider<?> logTransportProvider,
      javax.inject.Provider<?> installationsProvider,
      javax.inject.Provider<?> transportProvider,
      javax.inject.Provider<?> remoteConfigProvider,
      javax.inject.Provider<?> configProvider,
      javax.inject.Provider<?> sessionProvider) {
    this.appProvider = appProvider;
    this.logTransportProvider = logTransportProvider;
    this.installationsProvider = installationsProvider;
    this.transportProvider = transportProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.configProvider = configProvider;
    this.sessionProvider = sessionProvider;
  }

  /**
   * Static entry point, equal to calling the constructor with the same seven providers in the same
   * order.
   */
  public static PerfComponentFactory create(
      javax.inject.Provider<?> appProvider,
      javax.inject.Provider<?> logTransportProvider,
      javax.inject.Provider<?> installationsProvider,
      javax.inject.Provider<?> transportProvider,
      javax.inject.Provider<?> remoteConfigProvider,
      javax.inject.Provider<?> configProvider,
      javax.inject.Provider<?> sessionProvider) {
    return new PerfComponentFactory(
        appProvider,
        logTransportProvider,
        installationsProvider,
        transportProvider,
        remoteConfigProvider,
        configProvider,
        sessionProvider);
  }

  /**
   * Builds the monitor from already resolved values with no provider lookups; get delegates here.
   */
  public static PerfMonitor createPerformance(
      FirebaseApp app,
      Provider logTransport,
      FirebaseInstallationsApi installations,
      Provider transport,
      RemoteConfigManager remoteConfigManager,
      ConfigResolver configResolver,
      SessionManager sessionManager) {
    return new PerfMonitor(
        app,
        logTransport,
        installations,
        transport,
        remoteConfigManager,
        configResolver,
        sessionManager);
  }

  @Override
  public PerfMonitor get() {
    // Java evaluates arguments left to right, so the app provider is queried first and the session
    // provider last; logTransport and transport yield Firebase Provider objects that are passed
    // through without being resolved.
    return createPerformance(
        (FirebaseApp) appProvider.get(),
        (Provider) logTransportProvider.get(),
        (FirebaseInstallationsApi) installationsProvider.get(),
        (Provider) transportProvider.get(),
        (RemoteConfigManager) remoteConfigProvider.get(),
        (ConfigResolver) configProvider.get(),
        (SessionManager) sessionProvider.get());
  }
}

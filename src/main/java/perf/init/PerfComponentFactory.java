package perf.init;

import H6.c_2;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

/**
 * Builds a PerfMonitor from seven providers, resolving each one again on every get call.
 */
public final class PerfComponentFactory implements c_2 {

  private final S6.a_2 appProvider;

  private final S6.a_2 logTransportProvider;

  private final S6.a_2 installationsProvider;

  private final S6.a_2 transportProvider;

  private final S6.a_2 remoteConfigProvider;

  private final S6.a_2 configProvider;

  private final S6.a_2 sessionProvider;

  public PerfComponentFactory(
      S6.a_2 appProvider,
      S6.a_2 logTransportProvider,
      S6.a_2 installationsProvider,
      S6.a_2 transportProvider,
      S6.a_2 remoteConfigProvider,
      S6.a_2 configProvider,
      S6.a_2 sessionProvider) {
    this.appProvider = appProvider;
    this.logTransportProvider = logTransportProvider;
    this.installationsProvider = installationsProvider;
    this.transportProvider = transportProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.configProvider = configProvider;
    this.sessionProvider = sessionProvider;
  }

  /**
   * Static entry point that just wraps the constructor, keeping the same argument order.
   */
  public static PerfComponentFactory create(
      S6.a_2 appProvider,
      S6.a_2 logTransportProvider,
      S6.a_2 installationsProvider,
      S6.a_2 transportProvider,
      S6.a_2 remoteConfigProvider,
      S6.a_2 configProvider,
      S6.a_2 sessionProvider) {
    return new PerfComponentFactory(
        appProvider,
        logTransportProvider,
        installationsProvider,
        transportProvider,
        remoteConfigProvider,
        configProvider,
        sessionProvider);
  }

  public static PerfMonitor createPerformance(
      com.google.firebase.f_2 app,
      L5.b_2 logTransport,
      M5.e_2 installations,
      L5.b_2 transport,
      RemoteConfigManager remoteConfigManager,
      com.google.firebase.perf.config.a_2 configResolver,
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

  /**
   * Each call resolves every provider and builds a new PerfMonitor; nothing is cached here. The
   * casts throw ClassCastException if a provider yields the wrong type.
   */
  @Override
  public PerfMonitor get() {
    return createPerformance(
        (com.google.firebase.f_2) appProvider.get(),
        (L5.b_2) logTransportProvider.get(),
        (M5.e_2) installationsProvider.get(),
        (L5.b_2) transportProvider.get(),
        (RemoteConfigManager) remoteConfigProvider.get(),
        (com.google.firebase.perf.config.a_2) configProvider.get(),
        (SessionManager) sessionProvider.get());
  }
}

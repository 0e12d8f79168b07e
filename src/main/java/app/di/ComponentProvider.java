package app.di;

import perf.init.PerfMonitor;

/**
 * Exposes the PerfMonitor assembled by an implementation such as AppComponent.
 */
public interface ComponentProvider {
    PerfMonitor getComponent();
}

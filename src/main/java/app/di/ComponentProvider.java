package app.di;

import perf.init.PerfComponent;

/**
 * Exposes the PerfComponent assembled by an implementation such as AppComponent.
 */
public interface ComponentProvider {
    PerfComponent getComponent();
}

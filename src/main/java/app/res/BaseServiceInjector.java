/*
 * Abstract service component type that also accepts TimingService instances for injection.
 */
package app.res;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseServiceInjector implements ServiceComponent,
    GeneratedComponent,
    TimingServiceConsumer {
}

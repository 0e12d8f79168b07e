/*
 * Creates the service's Hilt component manager lazily and injects the service once during
 * onCreate. componentManager builds the manager on first use, generatedComponent asks it for the
 * component, and inject passes this service as a TimingService to the component's accept before
 * Service.onCreate runs.
 */
package app.res;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Service;

import braletra.timing.TimingService;

public abstract class InjectingService extends Service implements GeneratedComponentManagerHolder {
    private volatile ServiceComponentManager componentManager;
    private final Object lock = new Object();
    private boolean injected = false;

    public final ServiceComponentManager componentManager() {
        // Double-checked locking: the volatile field lets other threads see a fully built manager,
        // and the lock keeps two threads from both creating one.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Subclasses may override this, and the result is cached by componentManager.
     */
    protected ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    protected void inject() {
        // Once injected is set, repeat calls do nothing; the cast to TimingService throws if this
        // is some other subclass.
        if (!injected) {
            injected = true;
            TimingServiceConsumer serviceConsumer = (TimingServiceConsumer) generatedComponent();
            serviceConsumer.accept((TimingService) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }
}

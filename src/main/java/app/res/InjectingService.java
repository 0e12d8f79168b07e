package app.res;

import G6.b_2;
import G6.d_2;

import android.app.Service;

import braletra.timing.TimingService;

public abstract class InjectingService extends Service implements b_2 {
    private volatile E6.g_2 component;
    private final Object lock = new Object();
    private boolean injected = false;

    public final E6.g_2 getComponent() {
        // Double-checked locking. component must stay volatile so that another thread never sees a
        // partly built instance. The lock makes sure createComponent runs only once.
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    @Override
    public final Object b() {
        return getComponent().b();
    }

    /**
     * Subclasses may override this, and the result is cached by getComponent.
     */
    protected E6.g_2 createComponent() {
        return new E6.g_2(this);
    }

    /**
     * Only the first call hands the service to the consumer. Later calls do nothing.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            TimingServiceConsumer serviceConsumer = (TimingServiceConsumer) b();
            serviceConsumer.accept((TimingService) d_2.a(this));
        }
    }

    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }
}

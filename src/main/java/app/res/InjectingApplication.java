/*
 * Supplies the application-level Hilt component and runs one-time injection when the application
 * is created. The component manager builds TimingComponent through the supplier, with this
 * application as its context module, and onCreate hands the component this application as a
 * TimingApplication before the platform's own onCreate runs.
 */
package app.res;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Application;

import braletra.timing.TimingApplication;

public abstract class InjectingApplication extends Application implements GeneratedComponentManagerHolder {
    private boolean injected = false;  // True once the application has been injected.
    /**
     * The supplier runs when the manager first needs the component; the manager keeps the result,
     * so later generatedComponent calls return the same one.
     */
    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            Object timingComponent = TimingComponent.builder()
                    .applicationContextModule(new ApplicationContextModule(InjectingApplication.this))
                    .build();
            return timingComponent;
        }
    });

    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * The injected flag makes repeat calls do nothing; the cast to TimingApplication throws
     * ClassCastException unless the runtime object is one.
     */
    protected void inject() {
                   if (!injected) {
                injected = true;
                TimingApplicationListener applicationListener = (TimingApplicationListener) generatedComponent();
                applicationListener.onApplicationReady((TimingApplication) UnsafeCasts.unsafeCast(this));
            }
        }

        @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }
}

package app.res;

import E6.d_2;

import F6.a_2;

import G6.b_2;

import android.app.Application;

import braletra.timing.TimingApplication;

public abstract class InjectingApplication extends Application implements b_2{
    private boolean injected = false;  // True once the application has been injected.
    /**
     * The factory builds the TimingComponent with this application handed to the context module.
     */
    private final d_2 component = new d_2(new E6.e_2() {
        @Override
        public Object get() {
            Object timingComponent = TimingComponent.builder()
                    .applicationContextModule(new a_2(InjectingApplication.this))
                    .build();
            return timingComponent;
        }
    });

    public final d_2 getComponent() {
        return component;
    }

    @Override
    public final Object b() {
        return getComponent().b();
    }

    /**
     * The injected flag makes repeat calls do nothing. The flag is a plain field with no lock.
     */
    protected void inject() {
                   if (!injected) {
                injected = true;
                TimingApplicationListener applicationListener = (TimingApplicationListener) b();
                applicationListener.onApplicationReady((TimingApplication) G6.d_2.a(this));
            }
        }

        @Override
    public void onCreate() {
        // Injection runs before super.onCreate, so the listener has been told the application is
        // ready before the base class's onCreate runs.
        inject();
        super.onCreate();
    }
}

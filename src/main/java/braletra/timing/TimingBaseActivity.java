/*
 * Hands the activity to its injection graph before onCreate: the constructor adds a context
 * listener that calls injectActivity once, then onCreate ties the saved-state holder to the
 * activity and onDestroy clears it. The component manager is built lazily under a lock, and the
 * view model factory is wrapped so view models are created through the same graph.
 */
package braletra.timing;

import app.res.TimingActivityCallback;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Gives TimingActivity its injection. The context listener added in the constructor
 * injects once, before onCreate runs.
 */
public abstract class TimingBaseActivity extends AppCompatActivity implements GeneratedComponentManager {
    /**
     * volatile so the double-checked lock in getComponentManager never hands out a half-built
     * manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object lock;
    private boolean injected;
    private SavedStateHandleHolder injector;

    TimingBaseActivity() {
        lock = new Object();
        injected = false;
        addStartupListener();
    }

    private void addStartupListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    private void injectIfNeeded() {
        // Only an application that is a generated component manager sets up the holder; otherwise
        // injector stays null and onDestroy skips clearing it.
        if (getApplication() instanceof GeneratedComponentManager) {
            this.injector = getComponentManager().getSavedStateHandleHolder();
            if (injector.isInvalid()) {
                injector.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * The cast to TimingActivity is checked at runtime, so any other subclass fails here when its
     * context first becomes available.
     */
    protected void injectActivity() {
        if (!injected) {
            // The flag is set before injecting, so a second context-available event skips it.
            injected = true;
            ((TimingActivityCallback) generatedComponent()).onTimingActivity((TimingActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so viewModels() in TimingActivity resolves through Hilt's
        // activity factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.injector != null) {
            this.injector.clear();
        }
    }
}

/*
 * Abstract activity-scoped component type: Hilt's activity component and view-model entry point,
 * plus the four callbacks through which activities are handed over for injection.
 */
package app.res;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseActivityInjector implements ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, GeneratedComponent,
        ButtonAssignListener, CalibrationListener, FirmwareUpdateListener, TimingActivityCallback {}

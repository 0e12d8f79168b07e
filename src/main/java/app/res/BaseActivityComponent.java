/*
 * Declares the abstract type for the activity-retained component, joining Hilt's
 * retained-component interface with its builder and lifecycle entry points.
 */
package app.res;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

/**
 * TimingComponent.ActivityCImpl extends this and supplies both entry-point methods.
 */
public abstract class BaseActivityComponent implements ActivityRetainedComponent,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
    GeneratedComponent {
}

/*
 * Abstract root component type joining Hilt's singleton component, the entry points for building
 * retained and service components, and the application-ready callback;
 * TimingComponent.ComponentImpl is its concrete form.
 */
package app.res;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseComponent implements
    SingletonComponent,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    GeneratedComponent,
    TimingApplicationListener {
}

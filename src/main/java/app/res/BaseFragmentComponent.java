/*
 * Abstract view-model component type exposing Hilt's view-model factory maps;
 * TimingComponent.FragmentCImpl implements it.
 */
package app.res;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseFragmentComponent implements ViewModelComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint,
    GeneratedComponent {

}

/*
 * Returns the activity's default ViewModelProvider factory each time it is invoked;
 * FirmwareUpdateActivity passes it to ViewModelLazy as the factory source for its LaneViewModel.
 */
package braletra.timing;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryGetter extends Lambda implements Function0 {
    final ComponentActivity activity;

    public ViewModelFactoryGetter(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        return this.activity.getDefaultViewModelProviderFactory();
    }
}

/*
 * Supplies the activity's default ViewModelProvider.Factory each time it is invoked;
 * MeetSettingsActivity hands it to ViewModelLazy as the factory producer for its MeetViewModel.
 */
package braletra.timing;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActivityStoreOwner extends Lambda implements Function0 {
    public ActivityStoreOwner(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    final ComponentActivity activity;

    @Override
    public final ViewModelProvider.Factory invoke() {
        return this.activity.getDefaultViewModelProviderFactory();
    }
}

/*
 * Returns the activity's own ViewModelStore on each call; ViewModelLazy in MeetSettingsActivity
 * uses it, so the MeetViewModel is kept in that activity's store.
 */
package braletra.timing;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreFactory extends Lambda implements Function0 {
    public ViewModelStoreFactory(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    final ComponentActivity  activity;

    @Override
    public final ViewModelStore invoke() {
        return activity.getViewModelStore();
    }
}

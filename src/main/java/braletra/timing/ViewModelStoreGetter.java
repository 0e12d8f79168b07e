/*
 * Returns the activity's ViewModelStore when invoked, so ViewModelLazy in FirmwareUpdateActivity
 * keeps LaneViewModel in that store across configuration changes.
 */
package braletra.timing;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreGetter extends Lambda implements Function0 {
    final ComponentActivity activity;

    public ViewModelStoreGetter(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final ViewModelStore invoke() {
        return this.activity.getViewModelStore();
    }
}

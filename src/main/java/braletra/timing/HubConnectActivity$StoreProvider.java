/*
 * Returns the owning activity's ViewModelStore on demand, so the lazily created view model is kept
 * in, and reused from, that activity's store.
 */
package braletra.timing;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HubConnectActivity$StoreProvider extends Lambda implements Function0 {
    final ComponentActivity owner;

    public HubConnectActivity$StoreProvider(ComponentActivity owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final ViewModelStore invoke() {
        return owner.getViewModelStore();
    }
}

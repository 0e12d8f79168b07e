/*
 * Supplies the owning activity's default ViewModel factory as a no-argument Kotlin function, so
 * HubConnectActivity's lazy view model fetches the factory only when the view model is first
 * needed.
 */
package braletra.timing;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HubConnectActivity$DefaultFactoryProvider extends Lambda implements Function0 {
    final ComponentActivity owner;

    public HubConnectActivity$DefaultFactoryProvider(ComponentActivity owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        return owner.getDefaultViewModelProviderFactory();
    }
}

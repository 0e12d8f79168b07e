/*
 * Produces the CreationExtras used when the view model is built. A supplied producer's non-null
 * result wins; otherwise the owning activity's default extras are used.
 */
package braletra.timing;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HubConnectActivity$ExtrasProvider extends Lambda implements Function0 {
    final Function0 producer;
    final ComponentActivity owner;

    public HubConnectActivity$ExtrasProvider(Function0 extrasProducer, ComponentActivity owner) {
        super(0);
        this.producer = extrasProducer;
        this.owner = owner;
    }

    @Override
    public final CreationExtras invoke() {
        Function0 extrasProducer = this.producer;
        CreationExtras extras;
        // HubConnectActivity passes a null producer, so for it this branch is skipped and the
        // owner's defaults are always returned.
        if (extrasProducer != null) {
            extras = (CreationExtras) extrasProducer.invoke();
            if (extras != null) {
                return extras;
            }
        }
        extras = this.owner.getDefaultViewModelCreationExtras();
        return extras;
    }
}

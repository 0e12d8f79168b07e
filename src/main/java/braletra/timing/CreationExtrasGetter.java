/*
 * Supplies CreationExtras for a lazily created view model: the producer's extras when a producer
 * is given and returns non-null, otherwise the activity's default extras. FirmwareUpdateActivity
 * passes a null producer, so it always gets the defaults.
 */
package braletra.timing;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasGetter extends Lambda implements Function0 {
    final Function0 $extrasProducer;
    final ComponentActivity $this_viewModels;

    public CreationExtrasGetter(Function0 extrasProducer, ComponentActivity activity) {
        super(0);
        this.$extrasProducer = extrasProducer;
        this.$this_viewModels = activity;
    }

    @Override
    public final CreationExtras invoke() {
        CreationExtras extras;
        Function0 producer = this.$extrasProducer;
        return (producer == null || (extras = (CreationExtras) producer.invoke()) == null) ? this.$this_viewModels.getDefaultViewModelCreationExtras() : extras;
    }
}

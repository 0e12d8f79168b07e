/*
 * Produces the CreationExtras used when a ViewModel is created: extras from the optional producer
 * take priority, and the activity's default extras are used otherwise.
 */
package braletra.timing;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasFactory extends Lambda implements Function0 {
    public CreationExtrasFactory(Function0 extrasProducer, ComponentActivity activity) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.activity = activity;
    }

    final Function0 extrasProducer;
    final ComponentActivity activity;


    @Override
    public final CreationExtras invoke() {
        CreationExtras extras;

        Function0 producer = this.extrasProducer;
        // A null producer and a producer returning null both fall through to the defaults;
        // MeetSettingsActivity passes null, so it always gets the activity's default extras.
        if (producer != null && (extras = (CreationExtras) producer.invoke()) != null) {
            return extras;
        }
        return this.activity.getDefaultViewModelCreationExtras();
    }
}

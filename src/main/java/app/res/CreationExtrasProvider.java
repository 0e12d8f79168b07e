/*
 * Supplies the CreationExtras used when a view model is created lazily. It first asks an optional
 * extras producer. If there is no producer, or it returns null, it resolves the shared lazy store
 * owner. It then uses that owner's default extras when the owner offers a default factory, and the
 * empty extras otherwise.
 */
package app.res;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasProvider extends Lambda implements Function0 {
    final Function0 extrasProducer;
    final Lazy lazy;

    public CreationExtrasProvider(Function0 function0, Lazy lazy) {
        super(0);
        this.extrasProducer = function0;
        this.lazy = lazy;
    }

    @Override
    public final CreationExtras invoke() {
        ViewModelStoreOwner ownerOf;
        Function0 producer = this.extrasProducer;
        if (producer != null) {
            CreationExtras creationExtras = (CreationExtras) producer.invoke();
            if (creationExtras != null) {
                return creationExtras;
            }
        }
        // The same lazy owner is also handed to the store and factory providers in the fragment,
        // so all three read one resolved owner.
        ownerOf = (ViewModelStoreOwner) this.lazy.getValue();
        HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory = ownerOf instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) ownerOf : null;
        return hasDefaultViewModelProviderFactory != null ? hasDefaultViewModelProviderFactory.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
    }
}

/*
 * Supplies the view model store by resolving the shared lazy owner and returning that owner's
 * store, so the view model lives as long as that store does.
 */
package app.res;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreOwnerProvider extends Lambda implements Function0 {
    final Lazy lazy;

    public ViewModelStoreOwnerProvider(Lazy lazy) {
        super(0);
        this.lazy = lazy;
    }

    @Override
    public final ViewModelStore invoke() {
        ViewModelStoreOwner ownerOf;
        ownerOf = (ViewModelStoreOwner) this.lazy.getValue();
        return ownerOf.getViewModelStore();
    }
}

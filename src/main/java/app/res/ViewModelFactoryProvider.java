/*
 * Supplies the factory used to build the fragment's view model. It resolves the shared lazy store
 * owner and uses that owner's default factory when the owner provides one and the factory is
 * non-null. Otherwise it falls back to the fragment's own default factory.
 */
package app.res;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryProvider extends Lambda implements Function0 {
    final Fragment fragment;
    final Lazy lazy;

    public ViewModelFactoryProvider(Fragment fragment, Lazy lazy) {
        super(0);
        this.fragment = fragment;
        this.lazy = lazy;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        ViewModelStoreOwner ownerOf;
        ViewModelProvider.Factory defaultViewModelProviderFactory;
        // Reading the shared lazy resolves the owner if no other provider has done so yet.
        ownerOf = (ViewModelStoreOwner) this.lazy.getValue();
        HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory = ownerOf instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) ownerOf : null;
        return (hasDefaultViewModelProviderFactory == null || (defaultViewModelProviderFactory = hasDefaultViewModelProviderFactory.getDefaultViewModelProviderFactory()) == null) ? this.fragment.getDefaultViewModelProviderFactory() : defaultViewModelProviderFactory;
    }
}

/*
 * Casts whatever the wrapped zero-argument function returns to a ViewModelStoreOwner. In the
 * fragment it wraps the fragment provider, so the owner is the fragment itself.
 */
package app.res;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda implements Function0 {
    final Function0 function;

    public ViewModelStoreProvider(Function0 function0) {
        super(0);
        this.function = function0;
    }

    @Override
    public final ViewModelStoreOwner invoke() {
        return (ViewModelStoreOwner) this.function.invoke();
    }
}

/*
 * Adapts a Kotlin one-argument function to a LiveData Observer and forwards each changed value to
 * that function.
 */
package braletra.timing;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

final class HubConnectActivity$LiveDataObserver implements Observer, FunctionAdapter {
    private final Function1 function;

    HubConnectActivity$LiveDataObserver(Function1 function) {
        Intrinsics.checkNotNullParameter(function,"function");
        this.function = function;
    }

    @Override
    public final Function getFunctionDelegate() {
        return function;
    }

    @Override
    public final void onChanged(Object obj) {
        function.invoke(obj);
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof Observer)) {
            return false;
        }
        // Two adapters are equal when both are Observers exposing the same function delegate.
        // hashCode uses that same delegate, so equal adapters always hash alike.
        return !(other instanceof FunctionAdapter) ? false : Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter)other).getFunctionDelegate());
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}

package braletra.timing;

import androidx.lifecycle.Observer;

import java.util.Objects;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts a Kotlin function to a LiveData observer. Equality and hash come from the wrapped
 * function, so two wrappers of the same function count as the same observer.
 * Wraps a Kotlin function as a LiveData Observer. Two wrappers around the same function are equal,
 * so removeObserver works with a fresh wrapper.
 */
final class FunctionObserver implements Observer, FunctionAdapter {
    private final Function1 function;

    FunctionObserver(Function1 function) {
        this.function = function;
    }

    @Override
    public final boolean equals(Object obj) {
        // Any observer exposing a function delegate can compare equal, not only this class.
        // Equality also holds against any other Observer that is also a FunctionAdapter and has
        // the same delegate. hashCode stays consistent with this by using the delegate's hash.
        if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
            return Objects.equals(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }

    @Override
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }
}

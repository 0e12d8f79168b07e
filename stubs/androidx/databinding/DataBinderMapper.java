// Stand-in for androidx.databinding.DataBinderMapper (data-binding runtime, not on Maven
// Central): maps a layout id and its inflated root to the generated binding for that layout.
package androidx.databinding;

import android.view.View;

/**
 * Lacks the library's other abstract methods, such as getLayoutId.
 */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);
}

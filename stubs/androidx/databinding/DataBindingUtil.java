// Stand-in for androidx.databinding.DataBindingUtil (data-binding runtime, not on Maven
// Central): inflates a data-binding layout (or sets it as an activity's content) and returns
// the binding the app's mapper creates for it.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static final DataBinderMapper mapper = new DataBinderMapperImpl();

    private DataBindingUtil() {
    }

    /** The app sets no component of its own: its bindings are made with none. */
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, getDefaultComponent());
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, DataBindingComponent component) {
        View inflated = inflater.inflate(layoutId, parent, attachToParent);
        // attached, the layout's root is the parent's newest child (inflate hands back the parent)
        View root = parent != null && attachToParent ? lastChild(parent) : inflated;
        return bind(component, root, layoutId);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        return bind(getDefaultComponent(), lastChild(activity.findViewById(android.R.id.content)), layoutId);
    }

    /** The root's binding: the one it already has, or a new one from the mapper. */
    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent component, View root, int layoutId) {
        ViewDataBinding bound = ViewDataBinding.getBinding(root);
        return (T) (bound != null ? bound : mapper.getDataBinder(component, root, layoutId));
    }

    private static View lastChild(ViewGroup group) {
        return group.getChildAt(group.getChildCount() - 1);
    }
}

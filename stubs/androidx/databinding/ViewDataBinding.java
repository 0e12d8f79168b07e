// Stand-in for androidx.databinding.ViewDataBinding (data-binding runtime, not on Maven Central):
// the base of the generated bindings. It finds the views of a layout by their binding tags or
// ids, runs executeBindings on the main thread after a change (once the lifecycle owner is
// started), and observes LiveData fields through the lifecycle owner.
package androidx.databinding;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.library.R;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;


public abstract class ViewDataBinding extends BaseObservable implements ViewBinding {
    private static final String VIEW_TAG_PREFIX = "binding_";

    private final View root;
    /** What watches each LiveData field of the layout, by the field's number in the binding. */
    private final FieldWatcher[] fieldWatchers;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private LifecycleOwner owner;
    /** A rebind waits on the main thread. */
    private boolean rebindWaiting;
    /** executeBindings runs now. */
    private boolean binding;
    /** A field's watcher is being added; LiveData tells it the value it has at once. */
    private boolean addingWatcher;

    /**
     * Binds even with the root detached; the library waits until the root is attached again.
     */
    private final Runnable rebind = () -> {
        synchronized (this) {
            rebindWaiting = false;
        }
        executePendingBindings();
    };

    private final LifecycleEventObserver bindWhenStarted = (source, event) -> {
        if (event == Lifecycle.Event.ON_START) {
            executePendingBindings();
        }
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
        fieldWatchers = new FieldWatcher[localFieldCount];
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    @Override
    public View getRoot() {
        return root;
    }

    public LifecycleOwner getLifecycleOwner() {
        return owner;
    }

    /** The LiveData fields are watched for as long as this owner lives; binding waits for its start. */
    public void setLifecycleOwner(LifecycleOwner newOwner) {
        if (owner == newOwner) {
            return;
        }
        if (owner != null) {
            owner.getLifecycle().removeObserver(bindWhenStarted);
        }
        owner = newOwner;
        if (newOwner != null) {
            newOwner.getLifecycle().addObserver(bindWhenStarted);
        }
        for (FieldWatcher watcher : fieldWatchers) {
            if (watcher != null) {
                watcher.moveTo(newOwner);
            }
        }
    }

    public void executePendingBindings() {
        if (binding) {
            requestRebind(); // a change made while binding is bound next
        } else if (hasPendingBindings()) {
            binding = true;
            try {
                executeBindings();
            } finally {
                binding = false;
            }
        }
    }

    protected void requestRebind() {
        if (owner != null && !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return; // bindWhenStarted binds
        }
        synchronized (this) {
            if (rebindWaiting) {
                return;
            }
            rebindWaiting = true;
        }
        // Posted to the main looper at once; the library waits for the next frame through
        // Choreographer.
        mainThread.post(rebind);
    }

    protected void setRootTag(View view) {
        view.setTag(R.id.dataBinding, this);
    }

    static ViewDataBinding getBinding(View view) {
        return view == null ? null : (ViewDataBinding) view.getTag(R.id.dataBinding);
    }

    /** Watches the LiveData in the field's place instead of the one there before; true when the
     * field changed. */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> liveData) {
        FieldWatcher watching = fieldWatchers[localFieldId];
        if (watching != null && watching.liveData == liveData) {
            return false;
        }
        if (watching != null) {
            watching.stop();
            fieldWatchers[localFieldId] = null;
        }
        if (liveData == null) {
            return watching != null;
        }
        FieldWatcher watcher = new FieldWatcher(localFieldId, liveData);
        fieldWatchers[localFieldId] = watcher;
        addingWatcher = true;
        try {
            watcher.moveTo(owner);
        } finally {
            addingWatcher = false;
        }
        return true;
    }

    private void fieldChanged(int localFieldId, Object liveData) {
        if (addingWatcher) {
            return; // executeBindings reads the value right after adding the watcher
        }
        if (onFieldChange(localFieldId, liveData, 0)) {
            requestRebind();
        }
    }

    protected static int getBuildSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    protected static int getColorFromResource(View view, int resourceId) {
        return view.getContext().getColor(resourceId);
    }

    protected static boolean safeUnbox(Boolean value) {
        return value != null && value;
    }

    protected static int safeUnbox(Integer value) {
        return value != null ? value : 0;
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater,
            int layoutId, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    /** Fills slot N with the view tagged "binding_N" (the root: "layout/name_N"), or with the
     * view whose id viewsWithIds maps to N. */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
            int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        // includes is ignored here; the library binds included layouts from it.
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds,
            boolean isRoot) {
        if (getBinding(view) != null) {
            return; // bound by another binding
        }
        Object tag = view.getTag();
        String tagString = tag instanceof String ? (String) tag : null;
        int index = -1;
        if (isRoot && tagString != null && tagString.startsWith("layout")) {
            index = Integer.parseInt(tagString.substring(tagString.lastIndexOf('_') + 1));
        } else if (tagString != null && tagString.startsWith(VIEW_TAG_PREFIX)) {
            index = Integer.parseInt(tagString.substring(VIEW_TAG_PREFIX.length()));
        } else if (view.getId() > 0 && viewsWithIds != null) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    /** Included layouts of a binding's layout; the app's layouts include none. */
    protected static class IncludedLayouts {
    }

    /** Watches one LiveData field while the binding's lifecycle owner lives. */
    private class FieldWatcher implements Observer<Object> {
        final int localFieldId;
        final LiveData<?> liveData;

        FieldWatcher(int localFieldId, LiveData<?> liveData) {
            this.localFieldId = localFieldId;
            this.liveData = liveData;
        }

        /** Watches for the new owner's lifetime; with none, until the binding watches again. */
        void moveTo(LifecycleOwner newOwner) {
            liveData.removeObserver(this);
            if (newOwner != null) {
                liveData.observe(newOwner, this);
            }
        }

        void stop() {
            liveData.removeObserver(this);
        }

        @Override
        public void onChanged(Object value) {
            fieldChanged(localFieldId, liveData);
        }
    }
}

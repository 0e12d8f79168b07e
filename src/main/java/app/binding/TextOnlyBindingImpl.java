/*
 * Binding whose root view is itself the TextView at index 0. With no expressions to evaluate,
 * executeBindings only clears the dirty mask.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

public class TextOnlyBindingImpl extends TextBinding {

    private static final SparseIntArray NO_IDS = null;

    /**
     * Starts with all bits set and becomes 2 once the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1L;

    public TextOnlyBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, NO_IDS));
    }

    /**
     * The root is passed as textView because the layout has no other views.
     */
    private TextOnlyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[0]);

        this.textView.setTag((String) null);

        setRootTag(root);

        invalidateAll();
    }

    /**
     * Bit 2 marks a pending pass, which hasPendingBindings reports until executeBindings resets
     * the mask to zero.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }

        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }

    }
}

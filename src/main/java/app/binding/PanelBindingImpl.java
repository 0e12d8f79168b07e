/*
 * Binding for a panel made of a root ConstraintLayout and no bound expressions. setViewModel only
 * stores the model, and executeBindings just clears the dirty mask.
 */
package app.binding;

import app.res.AppViewModel;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

public class PanelBindingImpl extends PanelBinding {

    /**
     * Null because only the root, at index 0, is mapped and no child needs an id lookup.
     */
    private static final SparseIntArray NO_IDS = null;

    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    public PanelBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, NO_IDS));
    }

    private PanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is observed, so onFieldChange always returns false.
        super(bindingComponent, root, 0);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((String) null);

        setRootTag(root);

        invalidateAll();
    }

    /**
     * No rebind is requested, since no view here reads the model.
     */
    @Override
    public void setViewModel(@Nullable AppViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the only flag used, and any non-zero value keeps hasPendingBindings true
            // until executeBindings clears it.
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

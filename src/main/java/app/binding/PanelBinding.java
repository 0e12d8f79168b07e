/*
 * Abstract binding base for a panel that holds an optional AppViewModel, which subclasses store
 * through setViewModel.
 */
package app.binding;

import app.res.AppViewModel;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class PanelBinding extends ViewDataBinding {

@Nullable
protected AppViewModel viewModel;

protected PanelBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
}

public abstract void setViewModel(@Nullable AppViewModel appViewModel);

}

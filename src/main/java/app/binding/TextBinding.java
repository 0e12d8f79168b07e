/*
 * Abstract binding base that exposes one non-null TextView to its subclasses, fixed at
 * construction.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TextBinding extends ViewDataBinding {

@NonNull
public final TextView textView;

protected TextBinding(Object _bindingComponent, View _root, int _localFieldCount, @NonNull TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
}

}

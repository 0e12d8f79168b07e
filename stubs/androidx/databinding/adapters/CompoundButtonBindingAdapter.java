// Stand-in for androidx.databinding.adapters.CompoundButtonBindingAdapter (data-binding
// adapters, not on Maven Central): the checked state and its listener, two-way included.
package androidx.databinding.adapters;

import android.widget.CompoundButton;

import androidx.databinding.InverseBindingListener;

public class CompoundButtonBindingAdapter {
    /** Checks or clears the button; one already so is left alone (no change event). */
    public static void setChecked(CompoundButton view, boolean checked) {
        if (checked == view.isChecked()) {
            return;
        }
        view.setChecked(checked);
    }

    /** The bindings pass either a listener of their own or a two-way one (checkedChanged), never
     * both. */
    public static void setListeners(CompoundButton view,
            CompoundButton.OnCheckedChangeListener listener, InverseBindingListener checkedChanged) {
        // With checkedChanged set, listener is dropped; the library calls both.
        view.setOnCheckedChangeListener(checkedChanged == null ? listener
                : (button, checked) -> checkedChanged.onChange());
    }
}

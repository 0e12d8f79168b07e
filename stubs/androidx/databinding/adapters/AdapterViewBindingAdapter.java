// Stand-in for androidx.databinding.adapters.AdapterViewBindingAdapter (data-binding adapters,
// not on Maven Central): the selected position and its two-way listener.
package androidx.databinding.adapters;

import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.InverseBindingListener;

public class AdapterViewBindingAdapter {
    /** The bindings pass these two callbacks as null: they watch no selection of their own. */
    public interface OnItemSelected {
    }

    public interface OnNothingSelected {
    }

    /** Selects the position; a view already there is left alone (no selection event). */
    public static void setSelectedItemPosition(AdapterView<?> view, int position) {
        if (position == view.getSelectedItemPosition()) {
            return;
        }
        view.setSelection(position);
    }

    /** Tells selectionChanged of every selection, or of none left; null removes the listener. */
    public static void setOnItemSelectedListener(AdapterView<?> view, OnItemSelected itemSelected,
            OnNothingSelected nothingSelected, InverseBindingListener selectionChanged) {
        // itemSelected and nothingSelected are ignored; the library calls them before
        // selectionChanged.
        view.setOnItemSelectedListener(selectionChanged == null ? null : new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View item, int position, long id) {
                selectionChanged.onChange();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectionChanged.onChange();
            }
        });
    }
}

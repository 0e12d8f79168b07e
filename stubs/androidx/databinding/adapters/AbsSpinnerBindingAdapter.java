// Stand-in for androidx.databinding.adapters.AbsSpinnerBindingAdapter (data-binding adapters,
// not on Maven Central): fills a spinner with entries.
package androidx.databinding.adapters;

import android.widget.AbsSpinner;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import java.util.Arrays;
import java.util.List;

public class AbsSpinnerBindingAdapter {
    public static <T extends CharSequence> void setEntries(AbsSpinner view, T[] entries) {
        setEntries(view, entries == null ? null : Arrays.asList(entries));
    }

    public static <T> void setEntries(AbsSpinner view, List<T> entries) {
        if (entries == null) {
            view.setAdapter(null);
            return;
        }
        SpinnerAdapter old = view.getAdapter();
        if (old != null && old.getCount() == entries.size()) {
            boolean same = true;
            for (int i = 0; i < entries.size() && same; i++) {
                same = entries.get(i).equals(old.getItem(i));
            }
            if (same) {
                return; // keeps the selection
            }
        }
        // For a list, the library sets or reuses its own list adapter instead of comparing items
        // and building an ArrayAdapter.
        ArrayAdapter<T> adapter = new ArrayAdapter<>(view.getContext(),
                android.R.layout.simple_spinner_item, entries);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        view.setAdapter(adapter);
    }
}

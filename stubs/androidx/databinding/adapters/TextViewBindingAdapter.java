// Stand-in for androidx.databinding.adapters.TextViewBindingAdapter (data-binding adapters, not
// on Maven Central): one-way text and the text watcher of two-way text bindings.
package androidx.databinding.adapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;

import java.util.Map;
import java.util.WeakHashMap;

public class TextViewBindingAdapter {
    /** The watcher a view's two-way binding gave it, replaced when the binding sets a new one. */
    private static final Map<TextView, TextWatcher> twoWayWatchers = new WeakHashMap<>();

    /** The bindings pass these three callbacks as null: they watch no text events of their own. */
    public interface BeforeTextChanged {
    }

    public interface OnTextChanged {
    }

    public interface AfterTextChanged {
    }

    /** Shows the text unless the view shows the same characters already, so that a two-way edit
     * keeps its cursor and does not come back to itself. */
    public static void setText(TextView view, CharSequence text) {
        String wanted = text == null ? "" : text.toString();
        // Compares characters only, so a Spanned differing just in spans is not set; the library
        // sets it.
        if (!wanted.equals(view.getText().toString())) {
            view.setText(text);
        }
    }

    public static String getTextString(TextView view) {
        return view.getText().toString();
    }

    /** Tells textEdited of every change of the view's text; null removes the watcher. */
    public static void setTextWatcher(TextView view, BeforeTextChanged beforeChange,
            OnTextChanged onChange, AfterTextChanged afterChange, InverseBindingListener textEdited) {
        TextWatcher earlier = twoWayWatchers.remove(view);
        if (earlier != null) {
            view.removeTextChangedListener(earlier);
        }
        if (textEdited == null) {
            return;
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int replaced, int inserted) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int replaced, int inserted) {
                textEdited.onChange();
            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        };
        twoWayWatchers.put(view, watcher);
        view.addTextChangedListener(watcher);
    }
}

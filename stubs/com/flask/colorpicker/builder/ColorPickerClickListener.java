// Stand-in for QuadFlask's ColorPickerClickListener (com.github.QuadFlask:colorpicker, not on Maven Central).
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int lastSelectedColor, Integer[] allColors);
}

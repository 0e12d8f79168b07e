// Stand-in for QuadFlask's colour picker view (com.github.QuadFlask:colorpicker, not on Maven Central):
// a row of swatches of evenly spaced hues; touching one selects it.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPickerView extends LinearLayout {
    public enum WHEEL_TYPE { FLOWER }

    private int selectedColor;

    public ColorPickerView(Context context, int density, int initialColor) {
        super(context);
        selectedColor = initialColor;
        setOrientation(HORIZONTAL);
        for (int i = 0; i < density; i++) {
            int color = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(v -> selectedColor = color);
            addView(swatch, new LayoutParams(0, 96, 1f));
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }
}

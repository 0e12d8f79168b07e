// Stand-in for QuadFlask's ColorPickerDialogBuilder (com.github.QuadFlask:colorpicker, not on Maven
// Central): an AlertDialog around a ColorPickerView, with a lightness slider when asked for.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.flask.colorpicker.ColorPickerView;

public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private final Context context;
    private int initialColor = Color.WHITE;
    private int density = 8;
    private boolean lightnessSlider;
    private ColorPickerView picker;
    private SeekBar lightness;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        initialColor = color;
        return this;
    }

    public ColorPickerDialogBuilder lightnessSliderOnly() {
        lightnessSlider = true;
        return this;
    }

    /** The stand-in draws every wheel type as a row of swatches. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
        return this;
    }

    /**
     * Here density is the number of swatches in one row, not the density of a colour wheel as in
     * the library.
     */
    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) {
        builder.setPositiveButton(text, (dialog, which) -> {
            int color = selectedColor();
            // Here allColors always holds just the one picked colour.
            listener.onClick(dialog, color, new Integer[]{color});
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        picker = new ColorPickerView(context, density, initialColor);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(picker);
        if (lightnessSlider) {
            lightness = new SeekBar(context);
            lightness.setMax(100);
            float[] hsv = new float[3];
            Color.colorToHSV(initialColor, hsv);
            lightness.setProgress(Math.round(hsv[2] * 100));
            layout.addView(lightness);
        }
        builder.setView(layout);
        return builder.create();
    }

    /** The picked colour with the slider's lightness (HSV value) applied. */
    private int selectedColor() {
        int color = picker.getSelectedColor();
        if (lightness == null) return color;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = lightness.getProgress() / 100f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}

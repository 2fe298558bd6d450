// Stand-in for the colour-picker library's dialog builder: keeps title, start colour, wheel type,
// density and listeners; build() makes an AlertDialog whose content is a colour wheel the user
// touches to pick a colour, and Ok hands that colour to the ColorPickerClickListener.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
    private final Context context;
    private String title;
    private int initialColor = Color.WHITE;
    /**
     * build() never reads wheelType, so every wheel here is the same gradient, whereas the library
     * chooses its wheel renderer from this value.
     */
    private ColorPickerView.WHEEL_TYPE wheelType = ColorPickerView.WHEEL_TYPE.FLOWER;
    private int density = 12;
    private OnColorChangedListener changedListener;
    private OnColorSelectedListener selectedListener;
    private String okText;
    private ColorPickerClickListener okListener;
    private String cancelText;
    private DialogInterface.OnClickListener cancelListener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        this.initialColor = initialColor;
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        return this;
    }

    /**
     * Number of steps from the centre to the rim of the wheel.
     */
    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorChangedListener(
            OnColorChangedListener changedListener) {
        this.changedListener = changedListener;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(
            OnColorSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String okText,
            ColorPickerClickListener okListener) {
        this.okText = okText;
        this.okListener = okListener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String cancelText,
            DialogInterface.OnClickListener cancelListener) {
        this.cancelText = cancelText;
        this.cancelListener = cancelListener;
        return this;
    }

    public AlertDialog build() {
        final ColorPickerView wheel = new ColorPickerView(context, initialColor, density,
                changedListener, selectedListener);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(wheel);
        if (okText != null) {
            builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (okListener != null) {
                        int color = wheel.getSelectedColor();
                        okListener.onClick(dialog, color, new Integer[]{color});
                    }
                }
            });
        }
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, cancelListener);
        }
        return builder.create();
    }
}

// Stand-in for the colour-picker library's Ok-button listener: onClick gets the dialog, the picked
// colour and all the colours the dialog holds (here just the picked one).
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}

// Stand-in for the colour-picker library's "colour selected" listener: onColorSelected(int) hears
// the colour picked when the finger leaves the wheel.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int color);
}

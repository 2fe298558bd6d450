// Stand-in for the colour-picker library's "colour changed" listener: onColorChanged(int) hears
// each colour the wheel passes through while it is touched.
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}

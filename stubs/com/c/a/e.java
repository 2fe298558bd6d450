// Stand-in for the colour-picker library's "colour selected" listener: a(int) hears the colour
// picked when the finger leaves the wheel.
package com.c.a;

public interface e {
    void a(int color);
}

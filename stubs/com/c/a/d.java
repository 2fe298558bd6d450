// Stand-in for the colour-picker library's "colour changed" listener: a(int) hears each colour the
// wheel passes through while it is touched.
package com.c.a;

public interface d {
    void a(int color);
}

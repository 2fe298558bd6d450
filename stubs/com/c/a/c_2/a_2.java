// Stand-in for the colour-picker library's wheel type; the callers ask for FLOWER, the only wheel
// the stand-in draws.
package com.c.a.c_2;

public enum a_2 {
    FLOWER
}

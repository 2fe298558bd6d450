// Stand-in for a blur library's BlurUtils.blur: a box blur on the CPU, run twice across and down
// (a soft, near-Gaussian result), returning a new bitmap.
package com.blur.util;

import android.graphics.Bitmap;

public class BlurUtils {
    private BlurUtils() {
    }

    /**
     * Returns a new ARGB_8888 bitmap; the source is left unchanged. A radius of 0 or less gives a
     * copy.
     */
    public static Bitmap blur(Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        if (radius > 0) {
            int[] buffer = new int[pixels.length];
            for (int round = 0; round < 2; round++) {
                // Rows into buffer, then columns back into pixels.
                boxBlur(pixels, buffer, width, height, 1, width, radius);
                boxBlur(buffer, pixels, height, width, width, 1, radius);
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages each pixel with radius neighbours on each side along one axis: count lines of
     * length pixels; step is the distance between neighbours on a line, stride the distance
     * between lines. Past the edges the edge pixel repeats.
     */
    private static void boxBlur(int[] in, int[] out, int length, int count, int step, int stride,
                                int radius) {
        int size = 2 * radius + 1;
        for (int line = 0; line < count; line++) {
            int base = line * stride;
            long a = 0, r = 0, g = 0, b = 0;
            for (int k = -radius; k <= radius; k++) {
                int p = in[base + Math.max(0, Math.min(length - 1, k)) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                out[base + i * step] = (int) (a / size) << 24 | (int) (r / size) << 16
                        | (int) (g / size) << 8 | (int) (b / size);
                int leaving = in[base + Math.max(0, i - radius) * step];
                int entering = in[base + Math.min(length - 1, i + radius + 1) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
                g += ((entering >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
                b += (entering & 0xFF) - (leaving & 0xFF);
            }
        }
    }
}

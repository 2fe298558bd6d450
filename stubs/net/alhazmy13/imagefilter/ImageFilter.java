// Stand-in for a photo-filter library's ImageFilter.applyFilter: the two filters the callers use,
// computed on the CPU, each returning a new bitmap.
package net.alhazmy13.imagefilter;

import android.graphics.Bitmap;

public class ImageFilter {
    private ImageFilter() {
    }

    public enum Filter {
        /** values[0]: the length of a horizontal streak; each pixel becomes the average of that
         *  many pixels along x. Further values are not used. */
        MOTION_BLUR,
        /** values[0]: the block size; each block becomes its average colour. */
        PIXELATE
    }

    /**
     * Returns a new ARGB_8888 bitmap; the source is left unchanged. A length or block size of 1 or
     * less gives a copy.
     */
    public static Bitmap applyFilter(Bitmap source, Filter filter, Object... values) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int amount = values.length > 0 ? ((Number) values[0]).intValue() : 0;
        if (amount > 1) {
            if (filter == Filter.MOTION_BLUR) {
                motionBlur(pixels, width, height, amount);
            } else if (filter == Filter.PIXELATE) {
                pixelate(pixels, width, height, amount);
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Each pixel becomes the average of the length pixels from x - length / 2 along its row; past
     * the edges the edge pixel repeats.
     */
    private static void motionBlur(int[] pixels, int width, int height, int length) {
        int[] row = new int[width];
        int back = length / 2;
        for (int y = 0; y < height; y++) {
            System.arraycopy(pixels, y * width, row, 0, width);
            long a = 0, r = 0, g = 0, b = 0;
            for (int k = -back; k < length - back; k++) {
                int p = row[Math.max(0, Math.min(width - 1, k))];
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = (int) (a / length) << 24 | (int) (r / length) << 16
                        | (int) (g / length) << 8 | (int) (b / length);
                int out = row[Math.max(0, Math.min(width - 1, x - back))];
                int in = row[Math.max(0, Math.min(width - 1, x - back + length))];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
                g += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
                b += (in & 0xFF) - (out & 0xFF);
            }
        }
    }

    private static void pixelate(int[] pixels, int width, int height, int block) {
        for (int top = 0; top < height; top += block) {
            int bottom = Math.min(height, top + block);
            for (int left = 0; left < width; left += block) {
                int right = Math.min(width, left + block);
                long a = 0, r = 0, g = 0, b = 0;
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        int p = pixels[y * width + x];
                        a += p >>> 24;
                        r += (p >> 16) & 0xFF;
                        g += (p >> 8) & 0xFF;
                        b += p & 0xFF;
                    }
                }
                int n = (bottom - top) * (right - left);
                int color = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8
                        | (int) (b / n);
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        pixels[y * width + x] = color;
                    }
                }
            }
        }
    }
}

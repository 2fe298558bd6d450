// Stand-in for the GPU photo-filter library's filter base type, shared by the stand-in Gaussian
// blur and contrast filters: each computes its result on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Abstract here, unlike the library, where a plain GPUImageFilter is a usable pass-through filter.
 */
public abstract class GPUImageFilter {
    /**
     * Returns a new ARGB_8888 bitmap; the source is left unchanged.
     */
    Bitmap apply(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        filter(pixels, width, height);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Filters the picture's ARGB pixels, row by row, in place.
     */
    abstract void filter(int[] pixels, int width, int height);
}

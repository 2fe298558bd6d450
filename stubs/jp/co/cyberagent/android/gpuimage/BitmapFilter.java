// Stand-in for the GPU photo-filter library's filter base type, shared by the stand-in filters b
// (Gaussian blur) and e (contrast): each computes its result on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public abstract class BitmapFilter {
    /**
     * Returns a new ARGB_8888 bitmap; the source is left unchanged.
     */
    abstract Bitmap apply(Bitmap source);
}

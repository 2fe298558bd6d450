// Stand-in for the GPU photo-filter library's GPUImage: holds a picture and a filter and returns
// the filtered picture as a new bitmap, computed on the CPU (no GPU here).
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {
    private Bitmap image;
    private GPUImageFilter filter;

    /**
     * Context unused; the library throws here without OpenGL ES 2.0, this stub never throws.
     */
    public GPUImage(Context context) {
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * A new bitmap: the image with the filter applied, or a copy when no filter is set.
     */
    public Bitmap getBitmapWithFilterApplied() {
        if (filter == null) {
            return image.copy(Bitmap.Config.ARGB_8888, true);
        }
        return filter.apply(image);
    }
}

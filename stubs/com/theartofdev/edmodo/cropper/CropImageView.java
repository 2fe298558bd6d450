// Stand-in for the crop library's view class, which here only holds the two option enums the
// callers name: Guidelines and ScaleType. The stand-in crop has no screen, so neither
// changes the result.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    private CropImageView() {
    }

    /**
     * When the crop guidelines are drawn.
     */
    public enum Guidelines {
        /**
         * Only ON here; the library also has OFF and ON_TOUCH.
         */
        ON
    }

    /**
     * How the picture is scaled in the crop window.
     */
    public enum ScaleType {
        CENTER_CROP
    }
}

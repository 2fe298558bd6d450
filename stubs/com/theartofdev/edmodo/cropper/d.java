// Stand-in for the crop library's entry point: d.a(Uri) builds a crop request that starts the
// stand-in CropImageActivity for request 203, and d.a(Intent) reads its answer back as a d.b.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class d {
    private d() {
    }

    public static Builder a(Uri uri) {
        return new Builder(uri);
    }

    /**
     * The result the crop activity handed back, or null when there is no answer (e.g. cancelled).
     */
    public static b a(Intent data) {
        if (data == null) {
            return null;
        }
        return new b(data.getData(), (Exception) data.getSerializableExtra(CropImageActivity.EXTRA_ERROR));
    }

    /**
     * Keeps the options of one crop and starts it. The guidelines, scale type and fixed ratio are
     * settings of a crop screen; the stand-in has none and always cuts the centre square.
     */
    public static final class Builder {
        private final Uri uri;
        private CropImageView.c guidelines;
        private CropImageView.i scaleType;
        private int width;
        private int height;
        private boolean fixAspectRatio;

        Builder(Uri uri) {
            this.uri = uri;
        }

        public Builder a(CropImageView.c guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        public Builder a(CropImageView.i scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        /**
         * Size of the cropped picture in pixels.
         */
        public Builder a(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder a(boolean fixAspectRatio) {
            this.fixAspectRatio = fixAspectRatio;
            return this;
        }

        /**
         * Starts the crop; its answer comes to the activity's onActivityResult with request 203.
         */
        public void a(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.setData(uri);
            intent.putExtra(CropImageActivity.EXTRA_WIDTH, width);
            intent.putExtra(CropImageActivity.EXTRA_HEIGHT, height);
            activity.startActivityForResult(intent, CropImageActivity.REQUEST_CODE);
        }
    }

    /**
     * One crop's answer: a() the cropped picture's Uri, b() the error when it failed.
     */
    public static final class b {
        private final Uri uri;
        private final Exception error;

        b(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri a() {
            return uri;
        }

        public Exception b() {
            return error;
        }
    }
}

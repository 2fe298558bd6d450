// Stand-in for the crop library's entry point: CropImage.activity(Uri) builds a crop request that
// starts the stand-in CropImageActivity for request 203, and CropImage.getActivityResult(Intent)
// reads its answer back as an ActivityResult.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * The result the crop activity handed back, or null when there is no answer (e.g. cancelled).
     */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new ActivityResult(data.getData(), (Exception) data.getSerializableExtra(CropImageActivity.EXTRA_ERROR));
    }

    /**
     * Keeps the options of one crop and starts it. The guidelines, scale type and fixed ratio are
     * settings of a crop screen; the stand-in has none and always cuts the centre square.
     */
    public static final class ActivityBuilder {
        private final Uri uri;
        private CropImageView.Guidelines guidelines;
        private CropImageView.ScaleType scaleType;
        private int width;
        private int height;
        private boolean fixAspectRatio;

        ActivityBuilder(Uri uri) {
            this.uri = uri;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        public ActivityBuilder setScaleType(CropImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        /**
         * Size of the cropped picture in pixels.
         */
        public ActivityBuilder setRequestedSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            this.fixAspectRatio = fixAspectRatio;
            return this;
        }

        /**
         * Starts the crop; its answer comes to the activity's onActivityResult with request 203.
         */
        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.setData(uri);
            intent.putExtra(CropImageActivity.EXTRA_WIDTH, width);
            intent.putExtra(CropImageActivity.EXTRA_HEIGHT, height);
            activity.startActivityForResult(intent, CropImageActivity.REQUEST_CODE);
        }
    }

    /**
     * One crop's answer: getUri() the cropped picture's Uri, getError() the error when it failed.
     */
    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}

// Stand-in for the crop library's crop screen: no screen at all; it cuts the centre square of the
// picture at the intent's Uri, scales it to the size asked, writes it as PNG into the app's cache
// and answers RESULT_OK with the file's Uri, or 204 with the error when the picture can't be read.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    static final int REQUEST_CODE = 203;
    static final int RESULT_ERROR = 204;
    static final String EXTRA_WIDTH = "com.theartofdev.edmodo.cropper.WIDTH";
    static final String EXTRA_HEIGHT = "com.theartofdev.edmodo.cropper.HEIGHT";
    static final String EXTRA_ERROR = "com.theartofdev.edmodo.cropper.ERROR";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            Uri result = crop(intent.getData(), intent.getIntExtra(EXTRA_WIDTH, 0),
                    intent.getIntExtra(EXTRA_HEIGHT, 0));
            setResult(RESULT_OK, new Intent().setData(result));
        } catch (Exception e) {
            setResult(RESULT_ERROR, new Intent().putExtra(EXTRA_ERROR, e));
        }
        finish();
    }

    private Uri crop(Uri source, int width, int height) throws IOException {
        if (source == null) {
            throw new IOException("No picture to crop");
        }
        Bitmap picture;
        InputStream in = getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("Cannot open " + source);
        }
        try {
            picture = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (picture == null) {
            throw new IOException("Cannot read a picture from " + source);
        }

        int side = Math.min(picture.getWidth(), picture.getHeight());
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
                (picture.getHeight() - side) / 2, side, side);
        if (width <= 0 || height <= 0) {
            width = side;
            height = side;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(square, width, height, true);

        File file = File.createTempFile("cropped", ".png", getCacheDir());
        OutputStream out = new FileOutputStream(file);
        try {
            if (!scaled.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Cannot write " + file);
            }
        } finally {
            out.close();
        }
        return Uri.fromFile(file);
    }
}

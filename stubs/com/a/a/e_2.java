// Stand-in for an image-loading library: e_2.a(context).a(path).a(imageView) decodes the picture
// file at the path and shows it in the ImageView.
package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class e_2 {
    private String path;

    private e_2() {
    }

    public static e_2 a(Context context) {
        return new e_2();
    }

    public e_2 a(String path) {
        this.path = path;
        return this;
    }

    /**
     * Shows the picture; when there is no path or the file can't be decoded, the ImageView is left
     * as it was.
     */
    public void a(ImageView imageView) {
        if (path == null) {
            return;
        }
        Bitmap bitmap;
        // Read through a stream of our own: BitmapFactory.decodeFile's own close of the file needs
        // access to java.io internals that a plain Java 17 test host does not open.
        try (InputStream in = new FileInputStream(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return;
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}

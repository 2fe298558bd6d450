/*
 * Collects the saved pictures from the folder named GalleryScanner.appName at the top of external
 * storage and shows them as a grid. The adapter reads the static GalleryScanner.savedImagePaths
 * directly, so grid positions are that list's indices. A tap stores the path at that index in
 * Image_Edit_Activity.savedImagePath and then starts Share_Activity. Each cell decodes its file
 * again, subsampled to about the cell height.
 */
package com.fensanix.dslrblurcamera.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.fensanix.dslrblurcamera.R;
import com.fensanix.dslrblurcamera.a.GalleryScanner;

import java.io.File;

/**
 * My Creations: the saved pictures in the app's folder of external storage as a grid of
 * thumbnails; a tap opens the share screen on that picture.
 */
public class MyWorkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);
        // The list is static and collectImages only appends, so it is emptied before each scan.
        GalleryScanner.savedImagePaths.clear();
        // The scan runs before the adapter is set, so getCount already sees the collected paths on
        // the first layout.
        GalleryScanner.collectImages(new File(Environment.getExternalStorageDirectory(), GalleryScanner.appName));

        GridView grid = (GridView) findViewById(R.id.grid_creations);
        grid.setAdapter(new CreationsAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Image_Edit_Activity.savedImagePath = GalleryScanner.savedImagePaths.get(position);
                startActivity(new Intent(MyWorkActivity.this, Share_Activity.class));
            }
        });
    }

    private class CreationsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return GalleryScanner.savedImagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return GalleryScanner.savedImagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused only when it is an ImageView, which every cell this
            // adapter returns is.
            ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(MyWorkActivity.this);
            // 110 dp in pixels, for example 330 px at density 3; it is both the cell height and
            // the decode target.
            int size = (int) (110 * getResources().getDisplayMetrics().density);
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.setImageBitmap(decodeThumbnail(GalleryScanner.savedImagePaths.get(position), size));
            return cell;
        }
    }

    /**
     * Decodes the file subsampled by a power of two so that its smaller side stays near size.
     */
    private static Bitmap decodeThumbnail(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: a 4000 x 3000 file with size 330 keeps doubling while 3000 / (2 x sample) is at
        // least 330, giving 2, 4 and then 8. Next, 3000 / 16 = 187 stops the loop, so the file
        // decodes at 500 x 375. The smaller side therefore never drops below size unless the file
        // is already smaller.
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}

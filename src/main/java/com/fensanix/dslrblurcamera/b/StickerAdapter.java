/*
 * Adapts a list of drawable resource ids to grid cells by delegating to ImageGridAdapter.cell, so
 * its cells are the same 70 dp squares as that adapter's.
 */
package com.fensanix.dslrblurcamera.b;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One square cell per sticker drawable.
 */
public class StickerAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Integer> stickerResIds;

    public StickerAdapter(Context context, ArrayList<Integer> stickerResIds) {
        this.context = context;
        this.stickerResIds = stickerResIds;
    }

    @Override
    public int getCount() {
        return stickerResIds.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed resource id itself.
        return stickerResIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 6 dp of padding and FIT_CENTER show the whole sticker inside the square without
        // cropping, unlike the 4 dp and CENTER_CROP used for thumbnails.
        return ImageGridAdapter.cell(context, convertView, 6, ImageView.ScaleType.FIT_CENTER, stickerResIds.get(position));
    }
}

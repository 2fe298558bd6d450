/*
 * Adapts a list of ResourcePair objects to grid cells, each drawing the pair's thumbnail resource.
 * The list is held by reference, not copied. The static cell helper builds each view, and
 * StickerAdapter calls it too with its own padding and scale type, so both grids share one cell
 * size.
 */
package com.fensanix.dslrblurcamera.b;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fensanix.dslrblurcamera.a.ResourcePair;

import java.util.ArrayList;

/**
 * One square cell per pair, showing the pair's thumbnail.
 */
public class ImageGridAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<ResourcePair> items;

    public ImageGridAdapter(Context context, ArrayList<ResourcePair> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // CENTER_CROP fills the square, cropping whatever part of the thumbnail does not fit.
        return cell(context, convertView, 4, ImageView.ScaleType.CENTER_CROP, items.get(position).getThumbRes());
    }

    /**
     * A 70dp square ImageView showing the drawable; StickerAdapter's cells are made the same way.
     */
    static ImageView cell(Context context, View convertView, int paddingDp, ImageView.ScaleType scaleType, int res) {
        // A recycled view is reused only if it is an ImageView; otherwise a new one is made.
        ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Example: density 2 gives a 140 px square and, for the 4 dp passed by getView, 8 px of
        // padding.
        int size = (int) (70 * density);
        int padding = (int) (paddingDp * density);
        cell.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        cell.setPadding(padding, padding, padding, padding);
        cell.setScaleType(scaleType);
        cell.setImageResource(res);
        return cell;
    }
}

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
        return stickerResIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (70 * density);
        int padding = (int) (6 * density);
        cell.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        cell.setPadding(padding, padding, padding, padding);
        cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
        cell.setImageResource(stickerResIds.get(position));
        return cell;
    }
}

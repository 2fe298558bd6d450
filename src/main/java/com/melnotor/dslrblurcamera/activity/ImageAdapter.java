/*
 * Supplies a grid with one image cell per resource id in the array it is given; TextActivity uses
 * it to show each set of shader thumbnails.
 */
package com.melnotor.dslrblurcamera.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fensanix.dslrblurcamera.R;

public class ImageAdapter extends BaseAdapter
{

    Context context;
    int imageIds[];

    public ImageAdapter(Context context, int imageIds[])
    {
        super();
        this.context = context;
        this.imageIds = imageIds;
    }

    public int getCount()
    {
        // The array's length sets the cell count, so an empty array yields an empty grid.
        return imageIds.length;
    }

    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        return position;
    }

    @SuppressLint("ViewHolder")
    public View getView(int position, View view, ViewGroup parent)
    {
        // A new spinner2 row is inflated on every call and the recycled view is not reused; the
        // cell's image comes from imageIds at the same position.
        LayoutInflater layoutinflater = LayoutInflater.from(context);
        view = layoutinflater.inflate(R.layout.spinner2, parent, false);
        ImageView imageView = (ImageView)view.findViewById(R.id.imageview123);
        imageView.setImageResource(imageIds[position]);
        return view;
    }
}

/*
 * Feeds a grid with image cells: for each position it inflates the spinner2 layout and shows the
 * drawable resource id at that index of the array passed in. The same adapter therefore serves
 * both the color swatches and the shader thumbnails.
 */
package com.velnetec.dslrblurcamera.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fensanix.dslrblurcamera.R;

public class ShaderAdapter extends BaseAdapter{

    int[] images;
    Context context;



    public  ShaderAdapter(Context context, int[] images)
    {
        this.context = context;
        this.images = images;

    }
    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // A fresh cell is inflated on every call, and convertView is not reused.
        View viewCell = inflater.inflate(R.layout.spinner2, parent, false);
        ImageView imageView = (ImageView)viewCell.findViewById(R.id.imageview123);
        imageView.setImageResource(images[position]);
        return viewCell;
    }
}

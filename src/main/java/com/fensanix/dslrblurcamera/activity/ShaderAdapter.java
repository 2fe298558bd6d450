/*
 * Supplies a grid with one image cell per drawable resource id in the given array. getView
 * inflates spinner2 fresh for every position and shows shaderIds[position], so the cell count and
 * order follow the array exactly.
 */
package com.fensanix.dslrblurcamera.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fensanix.dslrblurcamera.R;

public class ShaderAdapter extends BaseAdapter {
    Context context;
    int[] shaderIds;

    public ShaderAdapter(Context c, int[] shaderIds) {
        this.context = c;
        this.shaderIds = shaderIds;
    }

    public int getCount() {
        return this.shaderIds.length;
    }

    /**
     * Returns null for every position, so click handlers must index their own arrays by position,
     * which getItemId echoes back.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"ViewHolder"})
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.spinner2, parent, false);
        ((ImageView) view.findViewById(R.id.imageview123)).setImageResource(this.shaderIds[position]);
        return view;
    }
}

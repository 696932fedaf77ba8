/*
 * Shows picked image addresses in a grid with one more cell than the list holds: positions 0 to
 * size-1 show an image and the last shows the add cell. The same layout serves both kinds,
 * toggling which child is visible.
 */
package com.example.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.dalriza.common.utils.GlideUtil;

import java.util.List;

/**
 * The picked images, then one cell to add another.
 */
public class PublishGridAdapter extends BaseAdapter {
    private List<String> list;
    private Context context;

    public PublishGridAdapter(Context context, List<String> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // There is always one extra cell, so an empty list still shows the add cell. For example,
        // a size of 3 gives 4 cells, with the add cell at 3.
        return list.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // The add cell has no item behind it, so it gives null.
        return i < list.size() ? list.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.publish_grid_item, viewGroup, false);
        }
        ImageView image = convertView.findViewById(R.id.image);
        TextView add = convertView.findViewById(R.id.add);
        boolean isAdd = position == list.size();
        // Both visibilities are set every time because a recycled view may have last shown the
        // other kind of cell.
        image.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        add.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        if (!isAdd) {
            GlideUtil.showImg(context, list.get(position), image);
        }
        return convertView;
    }
}

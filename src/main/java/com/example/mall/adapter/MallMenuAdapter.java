/*
 * Feeds a grid of LeftMenuBean entries, one cell per bean. It reuses a recycled mallmenu_item view
 * when given one, sets the icon from the bean's resource id and sets the text from its name.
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
import com.dalriza.common.bean.LeftMenuBean;

import java.util.List;

/**
 * The mall home's menu grid: an icon over a name in each cell.
 */
public class MallMenuAdapter extends BaseAdapter {
    private List<LeftMenuBean> list;
    private Context context;

    public MallMenuAdapter(Context context, List<LeftMenuBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Position doubles as the id, as the rows have no id of their own here.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mallmenu_item, viewGroup, false);
        }
        ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(list.get(position).getIcon());
        ((TextView) convertView.findViewById(R.id.name)).setText(list.get(position).getName());
        // getIcon is passed to setImageResource, so it must be a drawable resource id; both views
        // are set on every call, so a recycled cell keeps nothing of its old entry.
        return convertView;
    }
}

/*
 * Wraps a list of ConfirmOrderBean goods for a ListView. It inflates the orderitem_item row layout
 * when no view is recycled, then fills image, name, spec, price and quantity from the bean at that
 * position. The list is held by reference, so later changes by the caller show after
 * notifyDataSetChanged.
 */
package com.example.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.bean.ConfirmOrderBean;
import com.dalriza.common.utils.GlideUtil;

import java.util.List;

/**
 * The goods lines of an order being confirmed, drawn like the lines of an order.
 */
public class ConfirmOrderAdapter extends BaseAdapter {
    private List<ConfirmOrderBean.GoodsBean> list;
    private Context context;

    public ConfirmOrderAdapter(Context context, List<ConfirmOrderBean.GoodsBean> list) {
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
        // Position doubles as the id; nothing here gives rows a stable id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Reuses a recycled row when given one. All five fields are set below, so nothing from its
        // previous item stays visible.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.orderitem_item, viewGroup, false);
        }
        ConfirmOrderBean.GoodsBean item = list.get(position);
        GlideUtil.showImg(context, item.getGoods_img(), convertView.findViewById(R.id.imageView));
        ((TextView) convertView.findViewById(R.id.productName)).setText(item.getGoods_name());
        ((TextView) convertView.findViewById(R.id.descText)).setText(item.getSpec_info());
        ((TextView) convertView.findViewById(R.id.priceTextView)).setText("¥ " + item.getGoods_money());
        ((TextView) convertView.findViewById(R.id.num)).setText("x" + item.getGoods_amount());
        return convertView;
    }
}

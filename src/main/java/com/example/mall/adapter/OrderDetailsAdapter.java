/*
 * Lists the goods of one order's details. Each row inflates orderdetails_item once and keeps its
 * views in a ViewHolder stored as the tag. Every bind fills the image, name, unit price, quantity
 * and spec text from the goods entry at that position. Rows have no click handling of their own.
 */
package com.example.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.bean.OrderDetailsBean;
import com.dalriza.common.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class OrderDetailsAdapter extends BaseAdapter {
    private List<OrderDetailsBean.GoodsBean> list;
    private Context context;

    public OrderDetailsAdapter(Context context, List<OrderDetailsBean.GoodsBean> list) {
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
        // Ids are just positions.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ViewHolder vh = null;

        // Views are looked up only when a new row is inflated; a reused row takes them from its
        // tag.
        if (convertView == null) {
            vh = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.orderdetails_item, viewGroup,
                    false);

            vh.imageView = convertView.findViewById(R.id.imageView);

            vh.productName = convertView.findViewById(R.id.productName);

            vh.priceTextView = convertView.findViewById(R.id.priceTextView);
            vh.num = convertView.findViewById(R.id.num);
            vh.descText = convertView.findViewById(R.id.descText);


            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        OrderDetailsBean.GoodsBean item = list.get(position);

        GlideUtil.showImg(context, item.getGoods_img(), vh.imageView);
        vh.productName.setText(item.getGoods_name());
        // The unit price and quantity are shown separately, e.g. money 25 and amount 2 show "单价：¥
        // 25" and "x2"; no line total is computed here.
        vh.priceTextView.setText("单价：¥ " + item.getGoods_money());
        vh.num.setText("x" + item.getGoods_amount());
        vh.descText.setText(item.getSpec_info());


        return convertView;
    }

    private class ViewHolder {
        private RoundedImageView imageView;
        private TextView productName;
        private TextView priceTextView;
        private TextView descText;
        private TextView num;


    }


}

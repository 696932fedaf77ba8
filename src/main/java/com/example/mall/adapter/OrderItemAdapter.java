/*
 * Renders the goods of one order inside OrderAdapter's nested list, one row per goods entry. Each
 * row inflates orderitem_item once and keeps its views in a ViewHolder tag. Every bind loads the
 * image through GlideUtil and sets the name, spec, price and quantity. Taps on these rows are
 * handled by the listener OrderAdapter sets on the nested list, not here.
 */
package com.example.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.bean.OrderBean;
import com.dalriza.common.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class OrderItemAdapter extends BaseAdapter {
    private List<OrderBean.OrderGoodsBean> list;
    private Context context;

    public OrderItemAdapter(Context context, List<OrderBean.OrderGoodsBean> list) {
        this.list = list;
        this.context = context;

    }

    @Override
    public int getCount() {
        // The list comes straight from the caller and must be non-null, since the count is its
        // size.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ViewHolder vh = null;

        // Only a fresh row is inflated and searched for its views; a reused row reads them back
        // from its tag.
        if (convertView == null) {
            vh = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.orderitem_item, viewGroup,
                    false);

            vh.imageView = convertView.findViewById(R.id.imageView);

            vh.productName = convertView.findViewById(R.id.productName);

            vh.priceTextView = convertView.findViewById(R.id.priceTextView);
            vh.descText = convertView.findViewById(R.id.descText);
            vh.num = convertView.findViewById(R.id.num);


            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        OrderBean.OrderGoodsBean item = list.get(position);

        GlideUtil.showImg(context, item.getGoods_img(), vh.imageView);
        vh.productName.setText(item.getGoods_name());
        vh.descText.setText(item.getSpec_info());
        // Money 25 and amount 3 show "¥ 25" and "x3"; the price text is not multiplied by the
        // amount.
        vh.priceTextView.setText("¥ " + item.getGoods_money());
        vh.num.setText("x" + item.getGoods_amount());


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

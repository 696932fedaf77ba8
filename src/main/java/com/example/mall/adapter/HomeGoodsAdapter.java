/*
 * Supplies a list widget with one row per goods entry. Each row inflates homegoods_item once and
 * keeps its child views in a ViewHolder stored as the row's tag, so a recycled row skips the
 * lookups. Every getView call fills the row from the entry at that position and makes the whole
 * row open GoodsDetails, passing the entry's id and name as extras. The adapter keeps the caller's
 * list reference itself, so the list must be non-null for getCount.
 */
package com.example.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.activity.GoodsDetails;
import com.example.mall.bean.GoodsListBean;
import com.dalriza.common.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class HomeGoodsAdapter extends BaseAdapter {
    private List<GoodsListBean.ListBean> list;
    private Context context;

    public HomeGoodsAdapter(Context context, List<GoodsListBean.ListBean> list) {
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
        // Ids are just positions, so they change if the list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ViewHolder vh = null;

        // A null convertView means there is no row to reuse; only then is a layout inflated and
        // its views looked up.
        if (convertView == null) {
            vh = new ViewHolder();

            // Giving the parent with attachToRoot false applies the XML layout params without
            // adding the row, since the list adds it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.homegoods_item, viewGroup,
                    false);

            vh.imageView = convertView.findViewById(R.id.imageView);

            vh.productName = convertView.findViewById(R.id.productName);

            vh.priceTextView = convertView.findViewById(R.id.priceTextView);
            vh.descText = convertView.findViewById(R.id.descText);

            vh.itemLinearLayout = convertView.findViewById(R.id.itemLinearLayout);


            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final GoodsListBean.ListBean mEntity = list.get(position);

        GlideUtil.showImg(context, mEntity.getCover_image(), vh.imageView);
        vh.productName.setText(mEntity.getName());
        vh.descText.setText(mEntity.getSub_desc());
        // The price is "¥ " followed by the raw sale price, e.g. a sale price of 59.9 shows "¥
        // 59.9".
        vh.priceTextView.setText("¥ " + mEntity.getSale_price());

        // The listener is replaced on every bind, so a recycled row opens the entry it now shows
        // rather than the one it showed before.
        vh.itemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context,GoodsDetails.class);
                intent.putExtra("id",mEntity.getId());
                intent.putExtra("name",mEntity.getName());
                context.startActivity(intent);
            }


        });


        return convertView;
    }

    private class ViewHolder {
        private RoundedImageView imageView;
        private TextView productName;
        private TextView priceTextView;
        private TextView descText;
        private LinearLayout itemLinearLayout;
    }


}

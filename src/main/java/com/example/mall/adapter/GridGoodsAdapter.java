/*
 * Shows a caller-owned list of goods as gridgoods_item cells for an AdapterView, recycling cells
 * through a ViewHolder kept in the view tag. Each bind fills the image, name, sales count and
 * price from the bean at that position. It also sets a tap handler that opens GoodsDetails with
 * the bean's id and name.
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

public class GridGoodsAdapter extends BaseAdapter {
    private List<GoodsListBean.ListBean> list;
    private Context context;
    /**
     * Keeps the caller's list reference; the caller changes the list and calls
     * notifyDataSetChanged to refresh.
     */
    public GridGoodsAdapter(Context context, List<GoodsListBean.ListBean> list) {
        this.list = list;
        this.context = context;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // New cells are inflated against parent without being attached, so the grid's layout
        // params apply. Recycled cells reuse the holder from the tag.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gridgoods_item, parent, false);

            holder.imageView =  convertView.findViewById(R.id.imageView);
            holder.productName = convertView.findViewById(R.id.productName);
            holder.priceTextView = convertView.findViewById(R.id.priceTextView);
            holder.descText = convertView.findViewById(R.id.descText);
            holder.itemLinearLayout = convertView.findViewById(R.id.itemLinearLayout);



            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }




            // Every field is set on each bind, so a recycled cell never shows the previous item's
            // data.
            GoodsListBean.ListBean mEntity = list.get(position);

            GlideUtil.showImg(context, mEntity.getCover_image(), holder.imageView);


            holder.productName.setText(mEntity.getName());
            // A sale amount of 8 and a price of 19.9 display as "8件已售" and "19.9元".
            holder.descText.setText(mEntity.getSale_amount()+"件已售");
            holder.priceTextView.setText(mEntity.getSale_price()+"元");
            // The listener is rebuilt on each bind to capture this cell's entity. It sends getId
            // as "id", as GoodsListAdapter does.
            holder.itemLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context, GoodsDetails.class);
                    intent.putExtra("id",mEntity.getId());
                    intent.putExtra("name",mEntity.getName());
                    context.startActivity(intent);
                } });



        return convertView;
    }


    private class ViewHolder {
        private RoundedImageView imageView;
        private TextView productName; private TextView priceTextView;private TextView descText;
        private LinearLayout itemLinearLayout;
    }

}

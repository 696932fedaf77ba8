/*
 * Backs a RecyclerView of goods with an internal list. Callers change it only through replaceAll,
 * addData and removeData, each of which updates the list and then sends the matching change
 * notification. onBindViewHolder fills item_goodslist rows from the bean at each position and
 * opens GoodsDetails with the bean's id and name on tap.
 */
package com.example.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mall.R;
import com.example.mall.activity.GoodsDetails;
import com.example.mall.bean.GoodsListBean;
import com.dalriza.common.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.OneViewHolder> {
    /**
     * Owned by the adapter; replaceAll copies items in, so later changes to a caller's list are
     * not seen here.
     */
    private List<GoodsListBean.ListBean> dataList = new ArrayList<>();
    private Context context;

    public GoodsListAdapter(Context context) {
        this.context = context;

    }

    /**
     * Clears first, so a null or empty argument leaves the adapter empty and still triggers a full
     * refresh.
     */
    public void replaceAll(List<GoodsListBean.ListBean> list) {
        this.dataList.clear();
        if (list != null && list.size() > 0) {
            this.dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Inserts the whole batch at position and notifies that range: adding 3 items at position 5
     * reports items 5 to 7 as new and shifts later rows down. position must lie between 0 and the
     * current size.
     */
    public void addData(int position, List<GoodsListBean.ListBean> list) {
        dataList.addAll(position, list);
        notifyItemRangeInserted(position, list.size());
    }

    /**
     * Notifies only the removed slot, so the RecyclerView can animate it and shift the following
     * rows up by one.
     */
    public void removeData(int position) {
        dataList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public OneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goodslist, parent, false));
    }

    @Override
    public void onBindViewHolder(OneViewHolder holder, int position) {
        GoodsListBean.ListBean mEntity = dataList.get(position);

        GlideUtil.showImg(context, mEntity.getCover_image(), holder.imageView);


        holder.productName.setText(mEntity.getName());
        holder.descText.setText(mEntity.getSale_amount() + "件已售");
        holder.priceTextView.setText(mEntity.getSale_price() + "元");
        // A new listener on each bind captures this row's entity, since holders are reused for
        // other positions.
        holder.itemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GoodsDetails.class);
                intent.putExtra("id", mEntity.getId());
                intent.putExtra("name", mEntity.getName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    class OneViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView imageView;
        private TextView productName;
        private TextView priceTextView;
        private TextView descText;
        private LinearLayout itemLinearLayout;

        /**
         * Looks up the child views once per holder, so binding only sets their contents.
         */
        public OneViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            productName = itemView.findViewById(R.id.productName);
            priceTextView = itemView.findViewById(R.id.priceTextView);
            descText = itemView.findViewById(R.id.descText);
            itemLinearLayout = itemView.findViewById(R.id.itemLinearLayout);

        }
    }


}

/*
 * Binds each spec group to a row whose value chips are rebuilt from scratch on every bind. Each
 * chip is inflated as a TextView whose selected state mirrors the bean's isSelect flag. The beans
 * hold the selection: a tap rewrites the flags in that group, asks RecyclerView to rebind that
 * row, then tells the listener. A tap in one group leaves the flags of every other group
 * unchanged.
 */
package com.example.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mall.R;
import com.example.mall.bean.GoodsDetailsBean;
import com.example.mall.interfaces.OnNoticeListener;

import java.util.List;

/**
 * One row per spec group with its values; a tap on a value selects it alone in its group and is
 * reported (type 0, the group's position, the value's id).
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {
    private List<GoodsDetailsBean.SkuBean> list;
    private Context context;
    private OnNoticeListener listener;

    public ProductAdapter(Context context, List<GoodsDetailsBean.SkuBean> list, OnNoticeListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.product_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final GoodsDetailsBean.SkuBean group = list.get(position);
        holder.name.setText(group.getName());
        // A recycled holder still carries the chips of the group it showed before, so they are
        // removed first.
        holder.values.removeAllViews();
        for (final GoodsDetailsBean.ValueBean value : group.getValue()) {
            TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.product_value_item, holder.values, false);
            tv.setText(value.getName());
            // Reflects the bean's flag, so the rebind after a tap shows the new choice.
            tv.setSelected(value.isSelect());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compared by reference, only the tapped value ends selected: tapping the
                    // second of three clears the first and the third.
                    for (GoodsDetailsBean.ValueBean other : group.getValue()) {
                        other.setSelect(other == value);
                    }
                    // Redraws just this group's row from the updated flags, before the listener
                    // hears of the choice.
                    notifyItemChanged(position);
                    listener.setNoticeListener(0, position, value.getId());
                }
            });
            holder.values.addView(tv);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the group's title view and the container the chips are added to.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        LinearLayout values;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            values = itemView.findViewById(R.id.values);
        }
    }
}

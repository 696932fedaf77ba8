/*
 * Feeds a list of strings to a RecyclerView, one item_flow view per string, with the text shown in
 * tv_tag.
 */
package com.prirovik.jiedatuochedriver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirovik.jiedatuochedriver.R;

import java.util.List;

/**
 * The tags of a review as chips.
 */
public class FlowAdapter extends RecyclerView.Adapter<FlowAdapter.ViewHolder> {

    private Context context;
    /**
     * May be null; getItemCount then reports 0, so no item is bound.
     */
    private List<String> list;

    public FlowAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; the parent is still
        // passed so the layout's own layout params are kept.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_flow, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_tag.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Holds tv_tag so the lookup happens once per created view rather than on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_tag;

        ViewHolder(View itemView) {
            super(itemView);
            tv_tag = itemView.findViewById(R.id.tv_tag);
        }
    }
}

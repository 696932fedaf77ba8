/*
 * Adapts a caller-owned list of AddressBean to address_item rows and reports taps through an
 * OnNoticeListener instead of handling them itself. getView reuses rows through a ViewHolder kept
 * in the view tag and fills the fields from the bean at that position. A row tap is reported as
 * action 0 and a bianji tap as action 1, each with the row position and an empty string.
 */
package com.example.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.bean.AddressBean;
import com.example.mall.interfaces.OnNoticeListener;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
    private List<AddressBean> list;
    private Context context;
    private OnNoticeListener noticeListener;

    /**
     * Must be called before any row is tapped, because the click handlers call noticeListener
     * without a null check.
     */
    public void setOnNoticeListener(OnNoticeListener noticeListener) {
        this.noticeListener = noticeListener;
    }

    /**
     * Keeps the list reference as given, so the caller can change it and call notifyDataSetChanged
     * to refresh.
     */
    public AddressAdapter(Context context, List<AddressBean> list) {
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

        // Inflates the row and looks up its child views only for a new row; recycled rows get
        // their holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.address_item, parent, false);

            holder.name = convertView.findViewById(R.id.name);
            holder.moren = convertView.findViewById(R.id.moren);
            holder.phone = convertView.findViewById(R.id.phone);
            holder.diqu = convertView.findViewById(R.id.diqu);
            holder.xiangqing = convertView.findViewById(R.id.xiangqing);
            holder.bianji = convertView.findViewById(R.id.bianji);
            holder.itemLinearLayout = convertView.findViewById(R.id.itemLinearLayout);



            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AddressBean list_bean = list.get(position);

        // moren is shown only for the default address and set to GONE otherwise, so a recycled row
        // does not keep a stale marker.
        holder.moren.setVisibility(list_bean.isIs_default()?View.VISIBLE:View.GONE);
        holder.name.setText(list_bean.getUsername());
        holder.phone.setText(list_bean.getPhone());
        // The three region parts are joined with no separator.
        holder.diqu.setText(list_bean.getProvince() + list_bean.getCity() + list_bean.getArea());
        holder.xiangqing.setText(list_bean.getDetail());
        // Listeners are set on every bind so they capture this row's position, not the one a
        // recycled view had before.
        holder.itemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noticeListener.setNoticeListener(0,position,"");
            } });
        holder.bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noticeListener.setNoticeListener(1,position,"");
            } });
        return convertView;
    }


    private class ViewHolder {
        private TextView name;//名称
        private TextView moren;

        private TextView phone;
        private TextView diqu;
        private TextView xiangqing;
        ImageView bianji;
        LinearLayout itemLinearLayout;
    }

}

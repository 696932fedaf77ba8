/*
 * Binds side-menu entries to rows of item_left_menu and shows each entry's icon and name. The
 * support number given to setKeFu appears only on the row whose name equals "联系客服". Every other
 * row is set to an empty string, so a recycled row never keeps an old number.
 */
package com.dalriza.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalriza.common.R;
import com.dalriza.common.bean.LeftMenuBean;

import java.util.List;

/**
 * 侧边菜单：图标 + 名称，“联系客服”一行显示客服电话
 */
public class MyLeftMenuAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<LeftMenuBean> mList;
    /**
     * Starts empty, so the support row shows no number until setKeFu is called.
     */
    private String keFu = "";

    public MyLeftMenuAdapter(Context context, List<LeftMenuBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setKeFu(String number) {
        this.keFu = number;
        // Redraws all rows so the support row picks up the new number without the caller
        // refreshing the list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public LeftMenuBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in; the icon, name and number are
        // set on every call, so reused rows are fully overwritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_left_menu, parent, false);
        }
        LeftMenuBean bean = mList.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_menu_icon)).setImageResource(bean.getIcon());
        ((TextView) convertView.findViewById(R.id.tv_menu_name)).setText(bean.getName());
        TextView tvKeFu = convertView.findViewById(R.id.tv_menu_kefu);
        tvKeFu.setText("联系客服".equals(bean.getName()) ? keFu : "");
        return convertView;
    }
}

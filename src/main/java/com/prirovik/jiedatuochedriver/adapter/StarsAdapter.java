/*
 * Adapts a list of CommentsBean to a list-type view. Each cell shows the bean's name and a
 * five-character star string built from its score. Views are reused through convertView, and their
 * child views are looked up again on every call.
 */
package com.prirovik.jiedatuochedriver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirovik.jiedatuochedriver.R;
import com.prirovik.jiedatuochedriver.bean.PingJiaListBean;

import java.util.List;

/**
 * One cell per rated item of a review: its name and its score as five stars.
 */
public class StarsAdapter extends BaseAdapter {

    private Context context;
    private List<PingJiaListBean.CommentsBean> list;

    public StarsAdapter(Context context, List<PingJiaListBean.CommentsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives 0 cells.
        return list == null ? 0 : list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_stars, parent, false);
        }
        PingJiaListBean.CommentsBean bean = list.get(position);
        StringBuilder stars = new StringBuilder();
        // Draws one full star for each position from 1 to 5 that is not above the score. A score
        // of 3 gives "★★★☆☆", a score of 0 or below gives five empty stars, and any score from 5
        // up gives five full stars.
        for (int i = 1; i <= 5; i++) {
            stars.append(i <= bean.getScore() ? '★' : '☆');
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.tv_stars)).setText(stars.toString());
        return convertView;
    }
}

/*
 * Supplies the pages of a banner from a list of UrlBean, one TextView per page showing the bean's
 * text. Each page view is built in code rather than inflated. onBindView only swaps the text, so a
 * reused page keeps its style.
 */
package com.prirovik.jiedatuochedriver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirovik.jiedatuochedriver.R;
import com.prirovik.jiedatuochedriver.bean.UrlBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * The home screen's notice banner: one line of text a page.
 */
public class NoticeAdapter extends BannerAdapter<UrlBean, NoticeAdapter.NoticeHolder> {

    private Context mContext;

    public NoticeAdapter(List<UrlBean> list, Context context) {
        super(list);
        this.mContext = context;
    }

    @Override
    public NoticeHolder onCreateHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(mContext);
        // Each page fills the whole banner area in both directions.
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        // With single line set, longer text is cut with an ellipsis at the end instead of
        // wrapping.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // setTextSize with one argument is in sp, so the size 13 follows the user's font scale.
        textView.setTextSize(13);
        textView.setTextColor(mContext.getResources().getColor(R.color.textPrimary));
        return new NoticeHolder(textView);
    }

    @Override
    public void onBindView(NoticeHolder holder, UrlBean data, int position, int size) {
        holder.textView.setText(data.getText());
    }

    static class NoticeHolder extends RecyclerView.ViewHolder {
        TextView textView;

        NoticeHolder(TextView view) {
            super(view);
            textView = view;
        }
    }
}

/*
 * Lists messages from the server through BaseListActivity and binds each row's title, content and
 * time. When a refresh finishes, it records the first item's time under KEY_READ_TIME.
 */
package com.prirovik.jiedatuochedriver.activity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalriza.common.base.BaseListActivity;
import com.dalriza.common.utils.SpUtil;
import com.dalriza.common.utils.TimeUtil;
import com.prirovik.jiedatuochedriver.R;
import com.prirovik.jiedatuochedriver.bean.NoticeBean;

import java.util.List;

//消息列表
public class NoticeActivity extends BaseListActivity<NoticeBean, BaseViewHolder> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    protected int getItemLayoutID() {
        return R.layout.item_notice;
    }

    @Override
    protected String getURL() {
        return "/api/message/messageInfo";
    }

    @Override
    protected void onRefreshFinish(List<NoticeBean> list) {
        // The base class handles the list first; an empty result leaves the stored read time
        // unchanged.
        super.onRefreshFinish(list);
        // The list comes newest first; its time (server seconds) marks everything up to it as read.
        if (list.size() > 0) {
            SpUtil.getInstance().setLongValue("KEY_READ_TIME", list.get(0).getTime());
        }
    }

    @Override
    protected void onBindData(BaseViewHolder helper, NoticeBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_content, item.getContent());
        // The time is in seconds and becomes milliseconds for formatting, e.g. 60 becomes 60000.
        helper.setText(R.id.tv_time, TimeUtil.millis2String(item.getTime() * 1000));
    }
}

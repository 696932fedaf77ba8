/*
 * Lists the reviews of the driver. BaseListActivity loads the rows from getURL and binds each item
 * through onBindData, while getData fetches the average score for the header separately. Each row
 * shows the reviewer (masked when anonymous), time, text, a star grid and a flow of tags.
 */
package com.prirovik.jiedatuochedriver.activity;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalriza.common.base.BaseListActivity;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.utils.AllUtils;
import com.dalriza.common.widget.NoScrollGridView;
import com.dalriza.common.widget.flowlayout.FlowLayoutManager;
import com.dalriza.common.widget.flowlayout.NestedRecyclerView;
import com.dalriza.common.widget.flowlayout.SpaceItemDecoration;
import com.prirovik.jiedatuochedriver.R;
import com.prirovik.jiedatuochedriver.adapter.FlowAdapter;
import com.prirovik.jiedatuochedriver.adapter.StarsAdapter;
import com.prirovik.jiedatuochedriver.bean.PingJiaListBean;
import com.prirovik.jiedatuochedriver.bean.PingJiaListTopBean;

import java.util.HashMap;

//评价列表
public class PingJiaListActivity extends BaseListActivity<PingJiaListBean, BaseViewHolder> {

    @BindView(R.id.pingfennum)
    TextView pingfen;


    @Override
    protected void initData() {
        // The base list setup runs first, then the header score request.
        super.initData();
        getData();

    }


    /**
     * Posts with no parameters and writes the returned average score into the header text.
     */
    private void getData() {
        OkUtil.post("/api/user/driverCommentScore", new HashMap<>(), new JsonCallback<ResponseBean<PingJiaListTopBean>>() {
            @Override
            public void onSuccess(ResponseBean<PingJiaListTopBean> result) {
                pingfen.setText(result.getData().getAvgScore());
            }

            @Override
            public Context showLoadingDialog() {
                return mContext;
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pingjialist;
    }

    @Override
    protected int getItemLayoutID() {
        return R.layout.item_pingjialist;
    }

    @Override
    protected String getURL() {
        return "/api/user/driverCommentList";
    }

    @Override
    protected void onBindData(BaseViewHolder helper, PingJiaListBean item) {
        // For an anonymous review only the first character of the phone is kept and every later
        // one becomes '*', so "abcde" shows as "a****"; an empty phone gives an empty name.
        if (1 == item.getAnonym()) {
            String str = item.getPhone();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if (i == 0) {
                    stringBuilder.append(c);
                } else {
                    stringBuilder.append('*');
                }
            }
            helper.setText(R.id.name, stringBuilder.toString());
        } else {
            helper.setText(R.id.name, item.getPhone());
        }
        helper.setText(R.id.time, item.getCtime());
        helper.setText(R.id.desc, item.getContent());
        NoScrollGridView gridView = helper.getView(R.id.gridview);
        // The star grid gets a new StarsAdapter on every bind, built from this item's comments.
        gridView.setAdapter(new StarsAdapter(this, item.getComments()));
        NestedRecyclerView des = helper.getView(R.id.des);
        // Row views are reused, so the tag marks a row whose tag list already has its 3dp spacing
        // decoration; without it each bind would add another decoration and the gaps would keep
        // growing.
        if (helper.itemView.getTag() == null) {
            des.addItemDecoration(new SpaceItemDecoration(AllUtils.dip2px(this, 3)));
            helper.itemView.setTag("item");
        }
        // Layout manager and adapter are replaced on every bind, so a reused row only shows the
        // current item's tags.
        des.setLayoutManager(new FlowLayoutManager());
        des.setAdapter(new FlowAdapter(this, item.getTags()));

    }
}

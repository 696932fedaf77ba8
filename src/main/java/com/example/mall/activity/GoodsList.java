/*
 * Shows a searchable, sortable two-column grid of goods, fetched page by page from
 * /api/mallgoods/goodslist. initView wires the views and sets each sort button's tag to "desc".
 * initData reads the search, tag and category extras, installs the listeners and calls
 * autoRefresh, which goes through onRefresh into getData with page reset to 1. Clicking sousuo,
 * zonghe, xiaoliang or jiage updates the shared fields order, sort and searchstr, restyles the
 * buttons through clear, and triggers another refresh. getData builds its request from those
 * fields, and its success callback decides whether page advances.
 */
package com.example.mall.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.mall.R;
import com.example.mall.adapter.GoodsListAdapter;
import com.example.mall.bean.GoodsListBean;
import com.example.mall.view.EmptyRecyclerView;
import com.dalriza.common.base.BaseActivity;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.Map;

public class GoodsList extends BaseActivity implements View.OnClickListener {
    EditText   search;
    TextView      sousuo;
    private GoodsListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private EmptyRecyclerView recyclerView;
    /**
     * Next page to request, counting from 1. onRefresh resets it to 1, and getData's success
     * callback increments it after page 1 and after each later page that returns items.
     */
    private int page = 1;
    /**
     * Direction sent as the sort parameter, either "asc" or "desc". It starts as "desc" in
     * initView and is put into every request.
     */
    String sort;
    /**
     * Field to order by: "amount" after a xiaoliang click, "price" after a jiage click, and empty
     * after zonghe or sousuo. While it is empty or null, getData leaves it out of the request.
     */
    String order;
    String category;
    TextView zonghe;
    TextView xiaoliang;
    TextView jiage;
    /**
     * Search text sent with requests. It comes from the intent at start and is replaced only when
     * sousuo is clicked, so typing alone does not change the query.
     */
    String searchstr;
    String myTag;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goodslist;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        View emptyView = findViewById(R.id.not);
        recyclerView.setEmptyView(emptyView);
        search = findViewById(R.id.search);
        sousuo = findViewById(R.id.sousuo);
        sousuo.setOnClickListener(this);

        zonghe = findViewById(R.id.zonghe);
        zonghe.setOnClickListener(this);
        xiaoliang = findViewById(R.id.xiaoliang);
        xiaoliang.setOnClickListener(this);
        jiage = findViewById(R.id.jiage);
        jiage.setOnClickListener(this);
        // Each sort button's tag holds the direction last applied for that button. onClick reads
        // the tag to choose the next direction.
        zonghe.setTag("desc");
        xiaoliang.setTag("desc");
        jiage.setTag("desc");
        sort = "desc";
    }

    @Override
    protected void initData() {
         searchstr = getIntent().getStringExtra("search");
        myTag = getIntent().getStringExtra("tag");
        category = getIntent().getStringExtra("category");

        // Prefill the box and move the cursor to the end when the caller passed a search string.
        if(!TextUtils.isEmpty(searchstr)) {
            search.setText(searchstr);
            search.setSelection(searchstr.length());
        }

        // The watcher is added after the prefill above, so the setText there does not run it.
        // sousuo's visibility at start is therefore not set by this code.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s.toString())) {
                    sousuo.setVisibility(View.GONE);
                } else {
                    sousuo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        // Two vertical columns. GAP_HANDLING_NONE stops the manager from moving items between
        // spans on its own; the scroll listener below reassigns spans by hand near the top.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The array length must match the span count of 2 set above, since the call fills
                // in one position per span.
                int[] positions = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(positions);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (positions[0] == 1 || positions[1] == 1) {//滑动到顶部时调用此方法防止StaggeredGridLayoutManager第一item位置误差
                        layoutManager.invalidateSpanAssignments();
                    }
                }
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh and autoRefresh both start again from page 1. The first-page
                // branch in getData then replaces the adapter contents.
                page=1;
                getData();
            }
        });
        adapter = new GoodsListAdapter(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.autoRefresh();

    }

    @Override
    public void onClick(View v) {
        // Each branch first calls clear to shrink and grey all three buttons, then enlarges and
        // recolours the active button before calling autoRefresh.
        if (v.getId() == R.id.sousuo) {
            // A search resets ordering to zonghe's default: order is cleared, and zonghe is
            // highlighted with its tag and sort set to "desc".
            clear();
            order="";
            zonghe.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            zonghe.setTextColor(getResources().getColor(R.color.text));
            zonghe.setTag("desc");
            sort = "desc";

            searchstr = search.getText().toString();
            refreshLayout.autoRefresh();
        } else if (v.getId() == R.id.zonghe) {
            clear();
            order="";
            // This toggles the direction. With zonghe's tag at "desc", the first click sends
            // "asc", the second sends "desc", and so on. Resetting the other buttons' tags to
            // "desc" means a later click on one of them starts at "asc".
            if("desc".equals(zonghe.getTag())) {
                zonghe.setTag("asc");
                sort = "asc";
            } else {
                zonghe.setTag("desc");
                sort = "desc";
            }
            xiaoliang.setTag("desc");
            jiage.setTag("desc");

            zonghe.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            zonghe.setTextColor(getResources().getColor(R.color.text));
            refreshLayout.autoRefresh();
        } else if (v.getId() == R.id.xiaoliang) {
            clear();
            order="amount";
            if("desc".equals(xiaoliang.getTag())) {
                xiaoliang.setTag("asc");
                sort = "asc";
            } else {
                xiaoliang.setTag("desc");
                sort = "desc";
            }
            zonghe.setTag("desc");
            jiage.setTag("desc");

            xiaoliang.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            xiaoliang.setTextColor(getResources().getColor(R.color.text));
            refreshLayout.autoRefresh();
        } else if (v.getId() == R.id.jiage) {
            clear();
            order="price";
            if("desc".equals(jiage.getTag())) {
                jiage.setTag("asc");
                sort = "asc";
            } else {
                jiage.setTag("desc");
                sort = "desc";
            }
            zonghe.setTag("desc");
            xiaoliang.setTag("desc");

            jiage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            jiage.setTextColor(getResources().getColor(R.color.text));
            refreshLayout.autoRefresh();
        }
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        // Example: after one jiage click with no search text, the map holds page=1, number=20,
        // order=price and sort=asc, plus tag and category when the intent supplied them.
        map.put("page", "" + page);
        map.put("number", "20");
        if(!TextUtils.isEmpty(myTag)) {
            map.put("tag", myTag);
        }

        if(!TextUtils.isEmpty(category)) {
            map.put("category", category);
        }
        if(!TextUtils.isEmpty(order)) {
            map.put("order", order);
        }

        if(!TextUtils.isEmpty(searchstr)) {
            map.put("search", searchstr);
        }

        map.put("sort", sort);

        OkUtil.post("/api/mallgoods/goodslist", map,
                new JsonCallback<ResponseBean<GoodsListBean>>() {
                    @Override
                    public void onSuccess(ResponseBean<GoodsListBean> bean) {
                        // With no body or no data, both indicators are stopped and page stays put,
                        // so the next attempt asks for the same page.
                        if (bean == null || bean.getData() == null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            return;
                        }

                        // The first page replaces the whole list, even when the list is empty. A
                        // later page is appended at the end; if it is empty, a toast is shown and
                        // the method returns without advancing page.
                        if (1 == page) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            adapter.replaceAll(bean.getData().getList());
                        } else {
                            refreshLayout.finishLoadMore();
                            if (bean.getData().getList().size() == 0) {
                                ToastUtil.show("暂无更多");
                                return;
                            }

                            //通过方法动态添加
                            adapter.addData(adapter.getItemCount(), bean.getData().getList());
                        }

                        // Example: a refresh loads page 1 and sets page to 2, so the next
                        // load-more requests page 2.
                        page++;
                    }

                    @Override
                    protected void onError(Exception e) {
                        // Both indicators are stopped so the layout is not left spinning after a
                        // failure. page is not changed.
                        super.onError(e);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * Resets all three sort buttons to 13dp in the newtexts colour. Callers then enlarge the
     * active button to 15dp.
     */
    private void clear() {
        zonghe.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        zonghe.setTextColor(getResources().getColor(R.color.newtexts));

        xiaoliang.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        xiaoliang.setTextColor(getResources().getColor(R.color.newtexts));

        jiage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        jiage.setTextColor(getResources().getColor(R.color.newtexts));
    }
}

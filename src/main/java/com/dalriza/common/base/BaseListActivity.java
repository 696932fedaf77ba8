/*
 * Turns a screen into a paged list. initView looks up the title bar, refresh layout and recycler
 * view by resource name and wires the adapter, then initData registers a LoadSir state view and
 * requests the first page. getData posts page and number to the subclass's URL, re-parses every
 * returned item into the subclass's concrete item type, and hands the list to onRefreshFinish or
 * onLoadMoreFinish, which replace or append adapter data. Pull-to-refresh, load-more and the error
 * view's reload all end in getData. The shared page counter moves forward, resets to 1 or steps
 * back depending on which path ran and whether it failed.
 */
package com.dalriza.common.base;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalriza.common.R;
import com.dalriza.common.bean.ListBean;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.widget.state.ErrorCallback;
import com.dalriza.common.widget.state.LoadingCallback;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封装通用列表操作，泛型为列表数据的数据类型
 */
public abstract class BaseListActivity<T, K extends BaseViewHolder> extends BaseActivity {
    /**
     * Created in initList; its item layout and row binding come from getItemLayoutID and
     * onBindData through MyAdapter.
     */
    protected BaseQuickAdapter<T, K> mAdapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected SmartRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;

    /**
     * 1-based page of the latest request; getData changes it before each request and getParamsMap
     * sends it, so it matches the request in flight.
     */
    protected int page = 1;
    /**
     * Sent as the number parameter on every request, so changing it before the first request
     * changes the size of every page.
     */
    protected int pageSize = 10;

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        // Views are found by resource name, so a subclass layout must use the ids titleBar,
        // refreshLayout and recyclerView; the refresh layout may be absent, and each later use of
        // it checks for null.
        mTitleBar = findViewById(getResources().getIdentifier("titleBar", "id", getPackageName()));
        mRefreshLayout = findViewById(getResources().getIdentifier("refreshLayout", "id", getPackageName()));
        mRecyclerView = findViewById(getResources().getIdentifier("recyclerView", "id", getPackageName()));
        initList();
    }

    @Override
    protected void initData() {
        // The state view wraps the refresh layout when present, otherwise the recycler view;
        // reload shows the loading state and fetches page 1 again.
        loadService = LoadSir.getDefault().register(mRefreshLayout == null ? mRecyclerView : mRefreshLayout,
                new Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        loadService.showCallback(LoadingCallback.class);
                        getData(false);
                    }
                });
        getData(false);
    }

    protected void initList() {
        layoutManager = getLayoutManager();
        mAdapter = new MyAdapter(new ArrayList<T>());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Shown by the adapter whenever its list is empty, for example after a refresh that
        // returns no items.
        mAdapter.setEmptyView(R.layout.base_empty);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                onListItemClick((BaseQuickAdapter<T, K>) adapter, view, position);
            }
        });

        if (mRefreshLayout != null) {
            // Lets load-more fire even when the first page does not fill the screen, so short
            // lists still reach the no-more-data check in getData.
            mRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
            mRefreshLayout.setEnableAutoLoadMore(true);
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    onListRefresh();
                }
            });
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    onListLoadMore();
                }
            });
        }
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    /**
     * When isLoadMore is true, this requests the next page and appends it; when false, it restarts
     * at page 1 and replaces the list.
     */
    protected void getData(final boolean isLoadMore) {
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
        }
        onLoadStart(isLoadMore);
        // Reads T from the direct superclass declaration, so the runtime class must extend this
        // one with a concrete T, such as BaseListActivity<Order, BaseViewHolder>; otherwise the
        // cast to ParameterizedType throws ClassCastException.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        OkUtil.post(getURL(), getParamsMap(new HashMap<String, String>()), new JsonCallback<ResponseBean<ListBean<T>>>() {
            @Override
            public void onSuccess(ResponseBean<ListBean<T>> response) {
                Gson gson = new Gson();
                List<T> list = new ArrayList<>();
                // Each item is written to a JSON tree and read back with the concrete type, so
                // modifyData and the adapter receive real T objects rather than whatever the
                // generic callback produced.
                for (T t : response.getData().getInfos()) {
                    JsonElement element = gson.toJsonTree(t);
                    t = gson.fromJson(element, type);
                    t = modifyData(t);
                    list.add(t);
                }

                if (isLoadMore) {
                    onLoadMoreFinish(list);
                } else {
                    onRefreshFinish(list);
                }

                if (mRefreshLayout != null) {
                    // Example: with allPage 3, loading page 3 gives 3 >= 3 and marks no more data;
                    // a later refresh back to page 1 gives 1 < 3 and turns load-more on again.
                    if (page >= response.getData().getAllPage()) {
                        loadNoMoreData();
                    } else {
                        mRefreshLayout.setNoMoreData(false);
                    }
                }
            }

            @Override
            protected void onError(Exception e) {
                if (isLoadMore) {
                    // Undo the increment so the next load-more asks for the same page again; a
                    // failed refresh leaves page at 1.
                    page--;
                    onLoadMoreError(e);
                } else {
                    onRefreshError(e);
                }
            }
        });
    }


    /**
     * 获取参数 Map，如需自定义参数请重写此方法
     *
     * @param params 请求参数
     * @return 参数Map
     */
    protected Map<String, String> getParamsMap(Map<String, String> params) {
        // Overrides should add their own entries to this map and return it; dropping these two
        // keys stops the server from seeing the page.
        params.put("page", String.valueOf(page));
        params.put("number", String.valueOf(pageSize));
        return params;
    }

    /**
     * 处理解析后的单条数据，子类可重写
     *
     * @param t 数据对象
     * @return 处理之后的数据对象
     */
    protected T modifyData(T t) {
        return t;
    }

    /**
     * 绑定数据视图
     *
     * @param helper adapter实用的 ViewHolder
     * @param item   数据
     */
    protected abstract void onBindData(K helper, T item);

    /**
     * item 布局文件由子类提供
     *
     * @return item布局ID
     */
    protected abstract int getItemLayoutID();

    protected void onListRefresh() {
        getData(false);
    }

    protected void onListLoadMore() {
        getData(true);
    }

    protected void onListItemClick(BaseQuickAdapter<T, K> adapter, View view, int position) {

    }

    protected void onLoadStart(boolean isLoadMore) {
    }

    protected void onLoadMoreFinish(List<T> list) {
        mAdapter.addData(list);
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMore();
        }
    }

    protected void onRefreshFinish(List<T> list) {
        // Leaves the loading or error state so the list becomes visible again.
        loadService.showSuccess();
        mAdapter.setList(list);
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }

    protected void onLoadMoreError(Exception e) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMore(false);
        }

    }

    protected void onRefreshError(Exception e) {
        loadService.showCallback(ErrorCallback.class);
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh(false);
        }
    }

    /**
     * 加载没有更多数据样式
     */
    protected void loadNoMoreData() {
        // Called from getData only after the refresh layout is checked for null.
        mRefreshLayout.setNoMoreData(true);
    }

    /**
     * 相关 URL 均由子类设置
     *
     * @return 请求数据地址
     */
    protected abstract String getURL();

    /**
     * An inner class, so its constructor and convert can reach the activity's getItemLayoutID and
     * onBindData.
     */
    public class MyAdapter extends BaseQuickAdapter<T, K> {
        public MyAdapter(List<T> data) {
            super(getItemLayoutID(), data);
        }

        @Override
        protected void convert(K helper, T item) {
            onBindData(helper, item);
        }
    }
}

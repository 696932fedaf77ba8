/*
 * Runs the same paged-list flow inside a fragment. initView finds the refresh layout and recycler
 * view by resource name in the inflated view, registers the LoadSir state view on the refresh
 * layout and builds the adapter once, and initData requests page 1. getData posts page and number,
 * re-parses items into the concrete type, then replaces or appends adapter data and toggles
 * load-more through the refresh layout. Here the refresh layout is required, since the listeners
 * and finish calls use it without checks. loadService and mAdapter are null-checked before a
 * refresh completes.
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

public abstract class BaseListFragment<T, K extends BaseViewHolder> extends BaseFragment {
    protected BaseQuickAdapter<T, K> mAdapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected SmartRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    /**
     * 1-based page of the latest request: load-more increments it, refresh resets it to 1, and a
     * failed load-more decrements it.
     */
    protected int page = 1;
    protected int pageSize = 10;

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Looked up in rootView under the host context's package name, so the fragment layout must
        // define refreshLayout and recyclerView.
        mRefreshLayout = rootView.findViewById(getResources().getIdentifier("refreshLayout", "id", mContext.getPackageName()));
        mRecyclerView = rootView.findViewById(getResources().getIdentifier("recyclerView", "id", mContext.getPackageName()));
        loadService = LoadSir.getDefault().register(mRefreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                getData(false);
            }
        });
        // Builds the adapter only the first time; if the field already holds one, the existing
        // adapter and its data are kept.
        if (mAdapter == null) {
            initList();
        }
    }

    @Override
    protected void initData() {
        // Only page 1 is requested here; later pages come from the load-more listener.
        getData(false);
    }

    protected void initList() {
        layoutManager = getLayoutManager();
        mAdapter = new MyAdapter(new ArrayList<T>());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.base_empty);
        // Load-more may fire even when the items do not fill the screen, and it starts on its own
        // as the list nears its end.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                onListItemClick((BaseQuickAdapter<T, K>) adapter, view, position);
            }
        });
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

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    protected void getData(final boolean isLoadMore) {
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
        }
        onLoadStart(isLoadMore);
        // The runtime class must extend BaseListFragment directly with a concrete T, because the
        // generic superclass is cast to ParameterizedType and its first argument is used as the
        // item type.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        OkUtil.post(getURL(), getParamsMap(new HashMap<String, String>()), new JsonCallback<ResponseBean<ListBean<T>>>() {
            @Override
            public void onSuccess(ResponseBean<ListBean<T>> response) {
                Gson gson = new Gson();
                List<T> list = new ArrayList<>();
                // Round-trips each item through a JSON tree with that type, so modifyData and the
                // adapter receive T instances.
                for (T t : response.getData().getInfos()) {
                    JsonElement element = gson.toJsonTree(t);
                    t = gson.fromJson(element, type);
                    t = modifyData(t);
                    list.add(t);
                }
                // Ensures an adapter exists before onLoadMoreFinish or onRefreshFinish uses it.
                if (mAdapter == null) {
                    initList();
                }
                if (isLoadMore) {
                    onLoadMoreFinish(list);
                } else {
                    onRefreshFinish(list);
                }

                // Example: allPage 5 with page 5 marks no more data; page 2 calls
                // setNoMoreData(false), clearing a flag left over from an earlier last page.
                if (page >= response.getData().getAllPage()) {
                    loadNoMoreData();
                } else {
                    mRefreshLayout.setNoMoreData(false);
                }
            }

            @Override
            protected void onError(Exception e) {
                if (isLoadMore) {
                    // Step back so that retrying load-more requests the failed page instead of
                    // skipping it.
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
        // Subclasses that override this should keep these two entries and add their own.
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

    /**
     * 请求数据数的 URL
     *
     * @return 请求数据地址
     */
    protected abstract String getURL();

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
        mRefreshLayout.finishLoadMore();
    }

    protected void onRefreshFinish(List<T> list) {
        // Skipped when no state view is registered; the list data and the refresh footer are still
        // updated.
        if (loadService != null) {
            loadService.showSuccess();
        }
        if (mAdapter != null) {
            mAdapter.setList(list);
        }
        mRefreshLayout.finishRefresh();
    }

    protected void onLoadMoreError(Exception e) {
        mRefreshLayout.finishLoadMore(false);
    }

    protected void onRefreshError(Exception e) {
        if (loadService != null) {
            loadService.showCallback(ErrorCallback.class);
        }
        mRefreshLayout.finishRefresh(false);
    }

    /**
     * 加载没有更多数据样式
     */
    protected void loadNoMoreData() {
        // Shows the footer's no-more-data state and blocks further load-more until getData calls
        // setNoMoreData(false).
        mRefreshLayout.setNoMoreData(true);
    }

    /**
     * Binds each row through the fragment's onBindData, using the layout from getItemLayoutID,
     * which is read when initList constructs the adapter.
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

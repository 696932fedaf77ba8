/*
 * Builds the mall home screen: a banner, a three-entry menu grid, a horizontal row of recommended
 * goods and a paged vertical goods list. initData wires the refresh listener and adapters,
 * restores the recommended row from the ACache key "home_top", and then sends four independent
 * requests: mall config, banner, recommended goods and the first goods page. Each response updates
 * only its own view. The recommended list is written back to the cache, so the next launch can
 * show it before the network answers. Pull-to-refresh repeats the banner, recommended and page-1
 * requests, while load-more fetches the next page into homegoodslist.
 */
package com.example.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mall.R;
import com.example.mall.adapter.HomeGoodsAdapter;
import com.example.mall.adapter.HomeItemAdapter;
import com.example.mall.adapter.MallMenuAdapter;
import com.example.mall.bean.GoodsListBean;
import com.example.mall.bean.ServiceMallBean;
import com.example.mall.bean.UrlBean;
import com.example.mall.view.MoveView;
import com.example.mall.view.acache.ACache;
import com.dalriza.common.base.BaseActivity;
import com.dalriza.common.bean.LeftMenuBean;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.utils.ActivityRouter;
import com.dalriza.common.utils.GlideUtil;
import com.dalriza.common.utils.ToastUtil;
import com.dalriza.common.widget.NoScrollGridView;
import com.dalriza.common.widget.NoScrollListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallMain extends BaseActivity implements View.OnClickListener {
    Banner   banner;
    NoScrollGridView gridview;
    RecyclerView newsGoodslist;
    private NoScrollListView listview;
    private SmartRefreshLayout refreshLayout;
    HomeItemAdapter homeItemAdapter;
    HomeGoodsAdapter homeGoodsAdapter;

    /**
     * Backing lists handed to the two adapters. The code changes them in place with clear and
     * addAll, then calls notifyDataSetChanged on the matching adapter.
     */
    List<GoodsListBean.ListBean> homeitemlist = new ArrayList<>();
    List<GoodsListBean.ListBean> homegoodslist = new ArrayList<>();
    /**
     * Next page for getData. It is reset to 1 on refresh and advanced after each accepted
     * response.
     */
    private int            page = 1;
    /**
     * Disk cache that holds the last recommended list as JSON under "home_top".
     */
    private ACache aCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mallmain;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        banner = findViewById(R.id.banner);
        gridview = findViewById(R.id.gridview);
        newsGoodslist = findViewById(R.id.news_goodslist);
        listview = findViewById(R.id.listview);
        refreshLayout = findViewById(R.id.refreshLayout);
        // all opens GoodsList filtered by the "hot" tag; see onClick.
        findViewById(R.id.all).setOnClickListener(this);
    }

    @Override
    protected void onTitleListener(View v, int action, String extra) {
        // Only title actions 2 and 4 are handled. Other actions do nothing.
        if(action == 2) {
            finish();
        } else if(action == 4) {
            startActivity(new Intent(MallMain.this, Cart.class));
        }
    }

    @Override
    protected void initData() {
        // In onRefresh, page must be reset before getData runs, because getData reads page when it
        // builds the request map.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getAD();
                getTop();
                page = 1;
                getData();
            }
        });
        // The grid click handler below matches on these names, so a label changed here must also
        // be changed there.
        List<LeftMenuBean> menuList  = new ArrayList<>();
        menuList.add(new LeftMenuBean("商品分类", R.mipmap.imgmall3));
        menuList.add(new LeftMenuBean("我的订单", R.mipmap.imgmall4));
        menuList.add(new LeftMenuBean("我的收藏", R.mipmap.imgmall5));

        gridview.setAdapter(new MallMenuAdapter(MallMain.this, menuList));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are matched by label, not by position. An item whose name matches none of
                // the three labels opens nothing.
                if("商品分类".equals(menuList.get(position).getName())) {
                    Intent intent = new Intent(MallMain.this, Category.class);
                    startActivity(intent);
                } else if("我的订单".equals(menuList.get(position).getName())) {
                    Intent intent = new Intent(MallMain.this, Order.class);
                    startActivity(intent);
                } else if("我的收藏".equals(menuList.get(position).getName())) {
                    Intent intent = new Intent(MallMain.this, Collection.class);
                    startActivity(intent);
                }
            }
        });

        aCache = ACache.get(MallMain.this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Horizontal list for the recommended goods. A footer view is appended after the items.
        manager.setOrientation(RecyclerView.HORIZONTAL);
        newsGoodslist.setLayoutManager(manager);
        homeItemAdapter = new HomeItemAdapter(this, homeitemlist);
        newsGoodslist.setAdapter(homeItemAdapter);

        // Inflated with a null parent, so the layout parameters declared on the XML root are not
        // applied.
        View footView = LayoutInflater.from(this).inflate(R.layout.home_item_left,null);
        homeItemAdapter.addFooterView(footView);

        homeGoodsAdapter = new HomeGoodsAdapter(this, homegoodslist);
        listview.setAdapter(homeGoodsAdapter);

        // Must run after homeItemAdapter is created, because it notifies that adapter when cached
        // items are found.
        setACache();

        // The first load calls the fetchers directly instead of going through autoRefresh. Because
        // page is still 1, getData takes its first-page branch.
        getServiceInfo();
        getAD();
        getTop();
        getData();
    }

    private void getServiceInfo() {
        Map<String, String> map = new HashMap<>();
        OkUtil.post("/api/mall/mallConfig", map, new JsonCallback<ResponseBean<ServiceMallBean>>() {
            @Override
            public void onSuccess(ResponseBean<ServiceMallBean> bean) {
                if (bean == null || bean.getData() == null) return;
                // A new MoveView is created and shown for each config response with data.
                // initData is the only caller, so this happens once per screen.
                MoveView moveView = new MoveView(MallMain.this, bean.getData().getService_phone());
                moveView.show();
            }
        });
    }

    private void setACache() {
        // A missing or empty cache leaves the row empty. Malformed JSON is caught and logged
        // rather than ending the screen, and an empty cached list is ignored.
        String resultCach = aCache.getAsString("home_top");
        if(!TextUtils.isEmpty(resultCach)) {
            try {
                Gson gson = new Gson();
                List<GoodsListBean.ListBean> localList = gson
                        .fromJson(resultCach, new TypeToken<List<GoodsListBean.ListBean>>(){}.getType());
                if (localList != null && localList.size() > 0) {
                    homeitemlist.clear();
                    homeitemlist.addAll(localList);
                    homeItemAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        // Only page and number are sent; no tag, order or sort is added, unlike in GoodsList.
        map.put("page", "" + page);
        map.put("number", "20");
        OkUtil.post("/api/mallgoods/goodslist", map,
                new JsonCallback<ResponseBean<GoodsListBean>>() {
                    @Override
                    public void onSuccess(ResponseBean<GoodsListBean> bean) {
                        // With no body or no data, both indicators are stopped and neither the
                        // list nor page is touched.
                        if (bean == null || bean.getData() == null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            return;
                        }

                        // Page 1 clears the list before appending, so a refresh replaces the items
                        // instead of duplicating them. Example: page 1 with 20 items leaves 20
                        // items and sets page to 2; page 2 with 5 items then leaves 25 and sets
                        // page to 3.
                        if (1 == page) {
                            refreshLayout.finishRefresh();
                            homegoodslist.clear();
                        } else {
                            refreshLayout.finishLoadMore();
                            // An empty later page shows a toast and returns before page is
                            // advanced, so the next load-more asks for the same page again.
                            if (bean.getData().getList().size() == 0) {
                                ToastUtil.show("暂无更多");
                                return;
                            }
                        }

                        homegoodslist.addAll(bean.getData().getList());
                        homeGoodsAdapter.notifyDataSetChanged();
                        page++;
                    }

                    @Override
                    protected void onError(Exception e) {
                        // Indicators must also be stopped on failure, or the layout stays in its
                        // refreshing or loading state.
                        super.onError(e);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    private void getTop() {
        Map<String, String> map = new HashMap<>();
        // Only tag=recommend is sent, with no page or number parameters.
        map.put("tag", "recommend");
        OkUtil.post("/api/mallgoods/goodslist", map,
                new JsonCallback<ResponseBean<GoodsListBean>>() {
                    @Override
                    public void onSuccess(ResponseBean<GoodsListBean> bean) {
                        // With no body or no data, the row keeps what it already shows, which may
                        // be the list restored from the cache.
                        if (bean == null || bean.getData() == null) {
                            return;
                        }

                        // An empty result hides the row but leaves homeitemlist and the cache
                        // unchanged.
                        if (bean.getData().getList().size() == 0) {
                            newsGoodslist.setVisibility(View.GONE);
                        } else {
                            newsGoodslist.setVisibility(View.VISIBLE);
                            homeitemlist.clear();
                            homeitemlist.addAll(bean.getData().getList());
                            homeItemAdapter.notifyDataSetChanged();

                            // The fresh list is cached so that setACache can show it at the next
                            // launch.
                            aCache.put("home_top", new Gson().toJson(homeitemlist));
                        }
                    }
                });
    }

    private void getAD() {
        Map<String, String> map = new HashMap<>();
        OkUtil.post("/api/mall/banner", map, new JsonCallback<ResponseBean<List<UrlBean>>>() {
            @Override
            public void onSuccess(final ResponseBean<List<UrlBean>> bean) {
                // When images are returned, each slide loads data.getImage(), and a click routes
                // with the slide's url in a bundle. Otherwise a single empty UrlBean produces one
                // slide that shows the bundled sybanner1 image, and this branch sets no click
                // listener.
                if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                    banner.setAdapter(new BannerImageAdapter<UrlBean>(bean.getData()) {
                        @Override
                        public void onBindView(BannerImageHolder holder, UrlBean data, int position,
                                               int size) {
                            GlideUtil.showImg(MallMain.this.mContext, data.getImage(), holder.imageView);
                        }
                    }).addBannerLifecycleObserver(MallMain.this).setIndicator
                            (new CircleIndicator(MallMain.this));

                    banner.setOnBannerListener(new OnBannerListener<UrlBean>() {
                        @Override
                        public void OnBannerClick(UrlBean data, int position) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", data.getUrl());
                            // The target is given as a class-name string rather than a class, so
                            // renaming that class is not caught at compile time.
                            ActivityRouter.toPoint(MallMain.this.mContext,
                                    "com.prirovik.jiedatuochedriver.activity.WebActivity"
                                    , bundle);
                        }
                    });
                } else {
                    List<UrlBean> list = new ArrayList<>();
                    list.add(new UrlBean());
                    //轮播图的图片集合
                    banner.setAdapter(new BannerImageAdapter<UrlBean>(list) {
                        @Override
                        public void onBindView(BannerImageHolder holder, UrlBean data, int position,
                                               int size) {
                            GlideUtil.showImg(MallMain.this.mContext, R.mipmap.sybanner1,
                                    holder.imageView);
                        }
                    }).addBannerLifecycleObserver(MallMain.this).setIndicator
                            (new CircleIndicator(MallMain.this));
                }
            }

            @Override
            public Context showLoadingDialog() {
                // Supplies a context only while the banner has no items, which is on the first
                // banner load. Once slides exist, including the single placeholder slide, it
                // returns null on every refresh.
                if(banner.getItemCount() == 0) {
                    return MallMain.this.mContext;
                }

                return null;
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Opens GoodsList with tag "hot". GoodsList sends that value as the tag parameter of every
        // request it makes.
        if(R.id.all == v.getId()) {
            Intent intent = new Intent(MallMain.this, GoodsList.class);
            intent.putExtra("tag", "hot");
            startActivity(intent);
        }
    }
}

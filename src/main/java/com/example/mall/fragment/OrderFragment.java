/*
 * Shows one tab of the user's mall orders as a paged list, filtered by an order status code, and
 * handles the actions raised from each row. A host creates each tab through newInstance, which
 * stores the status in the arguments; initData reads it back, wires pull-to-refresh and load-more
 * to getData, and binds an OrderAdapter over the shared orderlist. getData posts the page number,
 * page size and optional status, then either replaces or extends orderlist and advances page. Row
 * actions open detail, payment or refund screens, or post cancel and receipt requests whose
 * success is broadcast on EventBus.
 */
package com.example.mall.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.example.mall.R;
import com.example.mall.activity.OrderDetails;
import com.example.mall.activity.TuiKuan;
import com.example.mall.adapter.OrderAdapter;
import com.example.mall.bean.OrderBean;
import com.example.mall.interfaces.OnNoticeListener;
import com.example.mall.pop.MyAlertDialog;
import com.dalriza.common.base.BaseFragment;
import com.dalriza.common.bean.MessageEvent;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.utils.ActivityRouter;
import com.dalriza.common.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 订单列表
 */

public class OrderFragment extends BaseFragment {


    /**
     * 全部订单
     */
    public final static String ORDER_STATUS_ALL = "";
    /**
     * 待支付
     */
    public final static String ORDER_STATUS_WAIT_PAY = "1";
    /**
     * 待发货
     */
    public final static String ORDER_STATUS_WAIT_SEND = "2";
    /**
     * 待收货
     */
    public final static String ORDER_STATUS_WAIT_GET = "3";

    /**
     * 待退款
     */
    public final static String ORDER_STATUS_WAIT_REFUND = "4";
    /**
     * 待评价
     */
    public final static String ORDER_STATUS_WAIT_OK = "5";
    /**
     * The list gets the "not" view as its empty view, so that view shows whenever orderlist holds
     * no rows.
     */
    private ListView listview;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page to request; 1 means the next successful response replaces the list instead of
     * appending to it.
     */
    private int page = 1;
    private OrderAdapter adapter;
    /**
     * The adapter is built over this same list object, so getData changes it in place and then
     * calls notifyDataSetChanged rather than handing over a new list.
     */
    private List<OrderBean.ListBean> orderlist = new ArrayList<OrderBean.ListBean>();
    /**
     * Read from the arguments in initData; when null or empty, getData sends no status filter.
     */
    private String status;
    /**
     * Shared by the detail and refund actions, each of which replaces it before starting an
     * activity.
     */
    Intent intent;

    /**
     * Status goes through the arguments Bundle rather than a field, so initData can read it back
     * from getArguments.
     */
    public static OrderFragment newInstance(String status) {
        OrderFragment orderFragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        orderFragment.setArguments(bundle);
        return orderFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        listview = view.findViewById(R.id.listview);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        View not = view.findViewById(R.id.not);
        listview.setEmptyView(not);
    }

    /**
     * Runs after initView, because it uses refreshLayout and listview, which initView looks up.
     */
    @Override
    public void initData() {
        if (getArguments() != null) {
            status = getArguments().getString("status");
        }

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more sends the current page, which the last successful getData already
                // moved past the loaded page.
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting page before the request makes the response clear orderlist instead of
                // appending to it.
                page = 1;
                getData();
            }
        });
        adapter = new OrderAdapter(getActivity(), orderlist);
        adapter.setOnNoticeListener(new OnNoticeListener() {
            @Override
            public void setNoticeListener(int type, int position, String s) {
                // The adapter reports the action as a type code: 0 opens order details, 1 opens
                // payment, 2 asks before cancelling, 3 confirms receipt, and 4 and 5 both open the
                // refund screen.
                switch (type) {
                    case 0:
                        intent = new Intent(getActivity(), OrderDetails.class);
                        intent.putExtra("order_id", orderlist.get(position).getId());
                        startActivity(intent);
                        break;
                    case 1:
                        Bundle b = new Bundle();
                        b.putString("order_id", orderlist.get(position).getId());
                        // The payment screen is reached through ActivityRouter by a class-name
                        // string rather than a class reference, with the order id in a Bundle.
                        ActivityRouter.toPoint(mContext, "com.prirovik.jiedatuochedriver.activity.PayMallActivity", b);
                        break;
                    case 2:
                        // Cancelling needs confirmation; the request is sent only from Yes, and
                        // both buttons dismiss the dialog first.
                        MyAlertDialog myAlertDialog = new MyAlertDialog(getActivity(), "确认取消订单？");
                        myAlertDialog.setonclick(new MyAlertDialog.Onclick() {
                            @Override
                            public void Yes() {
                                myAlertDialog.dismiss();
                                Map<String, String> params = new HashMap<>();
                                params.put("order_id", orderlist.get(position).getId());
                                OkUtil.post("/api/mallorder/cancelOrder", params, new JsonCallback<ResponseBean<JSONObject>>() {
                                    @Override
                                    public void onSuccess(ResponseBean<JSONObject> responseBean) {
                                        ToastUtil.show(responseBean.getMsg());
                                        // On success it posts two events that share code 9006,
                                        // with second values 0 and 1. This fragment only posts
                                        // them and does not reload its own list here.
                                        EventBus.getDefault().post(new MessageEvent<>(9006, 0));
                                        EventBus.getDefault().post(new MessageEvent<>(9006, 1));
                                    }

                                    @Override
                                    public Context showLoadingDialog() {
                                        return mContext;
                                    }
                                });
                            }

                            @Override
                            public void No() {
                                myAlertDialog.dismiss();
                            }
                        });
                        myAlertDialog.show();
                        break;
                    case 3:
                        //确认收货
                        Map<String, String> orderReceived = new HashMap<>();
                        orderReceived.put("order_id", orderlist.get(position).getId());
                        // Receipt confirmation is sent at once, with no dialog. On success it
                        // posts code 9006 three times, with second values 0, 3 and 4.
                        OkUtil.post("/api/mallorder/received", orderReceived, new JsonCallback<ResponseBean<JSONObject>>() {
                            @Override
                            public void onSuccess(ResponseBean<JSONObject> responseBean) {
                                ToastUtil.show(responseBean.getMsg());
                                //刷新全部
                                EventBus.getDefault().post(new MessageEvent<>(9006, 0));
                                //刷新待收货
                                EventBus.getDefault().post(new MessageEvent<>(9006, 3));
                                EventBus.getDefault().post(new MessageEvent<>(9006, 4));
                            }

                            @Override
                            public Context showLoadingDialog() {
                                return mContext;
                            }
                        });
                        break;
                    case 4:
                    case 5:
                        //退款
                        intent = new Intent(getActivity(), TuiKuan.class);
                        intent.putExtra("order_id", orderlist.get(position).getId());
                        startActivity(intent);
                        break;
                }
            }
        });
        listview.setAdapter(adapter);
        // Only the fragment whose status equals ORDER_STATUS_ALL loads at setup; other tabs stay
        // empty until loadData or toRefresh is called on them.
        if (ORDER_STATUS_ALL.equals(status)) {
            loadData();
        }
    }

    private void setData(String result, String Result) {

    }


    /**
     * Triggers the refresh animation, which runs onRefresh, but only when nothing is loaded yet
     * and the views exist. A tab that already has rows is left alone.
     */
    public void loadData() {
        if (orderlist.size() == 0) {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }

    }

    /**
     * Reloads from the first page without the refresh animation, for callers outside the fragment.
     */
    public void toRefresh() {
        page = 1;
        getData();
    }

    /**
     * Page size is fixed at 20. For example, after a refresh, page goes from 1 to 2 once the
     * response arrives, and the next load-more requests page 2.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("number", "20");
        if (!TextUtils.isEmpty(status)) {
            params.put("status", status);
        }
        OkUtil.post("/api/mallorder/orderList", params, new JsonCallback<ResponseBean<OrderBean>>() {
            @Override
            public void onSuccess(ResponseBean<OrderBean> responseBean) {
                if (responseBean != null && responseBean.getData() != null) {
                    // A first-page response ends the refresh animation and clears the old rows
                    // before adding the new ones.
                    if (1 == page) {
                        refreshLayout.finishRefresh();
                        orderlist.clear();
                    } else {
                        refreshLayout.finishLoadMore();
                        // An empty later page shows "暂无更多" and returns before page++, so the next
                        // load-more asks for the same page again.
                        if (responseBean.getData().getList().size() == 0) {
                            ToastUtil.show("暂无更多");
                            return;
                        }
                    }

                    orderlist.addAll(responseBean.getData().getList());

                    adapter.notifyDataSetChanged();
                    page++;
                } else {
                    // With no response or no data, both animations are ended, because the request
                    // could have come from either gesture.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            protected void onError(Exception e) {
                // Both animations are ended on failure, so the spinner does not stay visible.
                super.onError(e);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

        });

    }


}

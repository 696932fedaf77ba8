/*
 * Lists the driver's own orders for one status filter, loaded from the driver order list endpoint
 * through the base list fragment. newInstance stores the filter in the arguments. initData copies
 * it into the status field, and getParamsMap adds it to every request, so the arguments must be
 * set before the fragment starts. onBindData turns each order's numeric status and cancel time
 * into a label, a time line and a delete button; a non-zero cancel time overrides what the status
 * shows. Deleting asks for confirmation, hides the order on the server and reloads, while bus
 * events reload or clear the list.
 */
package com.prirovik.jiedatuochedriver.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalriza.common.base.BaseListFragment;
import com.dalriza.common.bean.MessageEvent;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.utils.ActivityRouter;
import com.dalriza.common.utils.DateUtil;
import com.dalriza.common.utils.NumUtil;
import com.dalriza.common.utils.TimeUtil;
import com.dalriza.common.utils.ToastUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.prirovik.jiedatuochedriver.R;
import com.prirovik.jiedatuochedriver.activity.OrderDetailActivity;
import com.prirovik.jiedatuochedriver.bean.OrderBean;
import com.prirovik.jiedatuochedriver.utils.UserUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyOrderChildFragment extends BaseListFragment<OrderBean, BaseViewHolder> {

    /**
     * Status filter sent with every list request; it stays empty until initData reads it from the
     * arguments.
     */
    String status = "";

    /**
     * Packs the filter into the arguments under "status", where initData reads it back when the
     * fragment starts.
     */
    public static MyOrderChildFragment newInstance(String s) {
        MyOrderChildFragment fragment = new MyOrderChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status",s);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void initData() {
        // getArguments() is non-null only when the fragment was built through newInstance.
        status = getArguments().getString("status");
        // Logged-out users get no first load; a later bus event (301 or 306) can still trigger
        // one.
        if (UserUtil.getInstance().isLogin()){
            getData(false);
        }
    }

    @Override
    protected void initList() {
        super.initList();
        // The child-click listener only fires for registered ids, so the delete icon must be added
        // here before the listener is set.
        mAdapter.addChildClickViewIds(R.id.iv_delete);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_delete){
                    new XPopup.Builder(mContext).asConfirm("","确定删除？", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // The item is looked up by the position captured at click time, after
                            // the user confirms.
                            deleteOrder((OrderBean)adapter.getItem(position));
                        }
                    }).show();
                }
            }
        });
    }

    @Override
    protected void onListItemClick(BaseQuickAdapter<OrderBean, BaseViewHolder> adapter, View view, int i) {
        Bundle bundle = new Bundle();
        bundle.putString("orderno",adapter.getItem(i).getOrderno());
        bundle.putInt("status",adapter.getItem(i).getStatus());
        // isCancel is true whenever the order has any cancel time; 0 means not cancelled.
        bundle.putBoolean("isCancel",adapter.getItem(i).getCancel_time() != 0);
        ActivityRouter.startActivity(mContext, OrderDetailActivity.class,bundle);
    }

    @Override
    protected Map<String, String> getParamsMap(Map<String, String> params) {
        // Added before delegating to the base map so the base can still add its own keys.
        params.put("status",status);
        return super.getParamsMap(params);
    }

    @Override
    protected void onBindData(BaseViewHolder helper, OrderBean item) {
        // Each branch sets text, colour and the visibility of the status text, status image and
        // delete icon together, because recycled rows keep whatever the previous item left. Delete
        // is shown only for statuses 6 and 7, and for cancelled orders below.
        switch (item.getStatus()){
            case 3:
                helper.setText(R.id.tv_status,"待装车");
                helper.setGone(R.id.tv_status,false);
                helper.setTextColorRes(R.id.tv_status,R.color.colorPrimary);
                helper.setGone(R.id.iv_status,true);
                helper.setGone(R.id.iv_delete,true);
                break;
            case 4:
                helper.setText(R.id.tv_status,"运送中");
                helper.setGone(R.id.tv_status,false);
                helper.setTextColorRes(R.id.tv_status,R.color.colorPrimary);
                helper.setGone(R.id.iv_status,true);
                helper.setGone(R.id.iv_delete,true);
                break;
            case 5:
                helper.setText(R.id.tv_status,"已送达");
                helper.setGone(R.id.tv_status,false);
                helper.setTextColorRes(R.id.tv_status,R.color.colorPrimary);
                helper.setGone(R.id.iv_status,true);
                helper.setGone(R.id.iv_delete,true);
                break;
            case 6:
                // Status 6 swaps the text label for an image and allows deletion.
                helper.setGone(R.id.tv_status,true);
                helper.setImageResource(R.id.iv_status,R.mipmap.ic_order_status2);
                helper.setGone(R.id.iv_status,false);
                helper.setGone(R.id.iv_delete,false);
                break;
            case 7:
                helper.setText(R.id.tv_status,"客户已取消");
                helper.setTextColorRes(R.id.tv_status,R.color.textPrimary);
                helper.setGone(R.id.tv_status,false);
                helper.setGone(R.id.iv_status,true);
                helper.setGone(R.id.iv_delete,false);
                break;
                default:
                    helper.setText(R.id.tv_status,"未知状态");
                    helper.setTextColorRes(R.id.tv_status,R.color.textPrimary);
                    helper.setGone(R.id.tv_status,false);
                    helper.setGone(R.id.iv_status,true);
                    helper.setGone(R.id.iv_delete,true);
                    break;
        }
        // A cancelled order overrides whatever the switch set: it gets the cancelled label, hides
        // the image and shows the delete icon. Times from the server are in seconds, hence the
        // multiplication by 1000.
        if (item.getCancel_time() != 0){
            helper.setText(R.id.tv_status,"已取消");
            helper.setGone(R.id.tv_status,false);
            helper.setTextColorRes(R.id.tv_status,R.color.textPrimary);
            helper.setGone(R.id.iv_status,true);
            helper.setText(R.id.tv_time,"取消时间："+ TimeUtil.getTranslateTime(TimeUtil.millis2String(item.getCancel_time() * 1000)));
            helper.setGone(R.id.iv_delete,false);
        }else {
            long ts = item.getCarload_time_start() * 1000;
            long te = item.getCarload_time_end() * 1000;
            String startTime;
            String endTime;
            // Start of the loading window as "today HH:mm", "tomorrow HH:mm" or "MM月dd日 HH:mm".
            if (DateUtil.isToday(ts)) {
                startTime = "今天" + TimeUtil.millis2String(ts, new SimpleDateFormat("HH:mm"));
            } else if (DateUtil.isTomorrow(ts)) {
                startTime = "明天" + TimeUtil.millis2String(ts, new SimpleDateFormat("HH:mm"));
            } else {
                startTime = TimeUtil.millis2String(ts, new SimpleDateFormat("MM月dd日 HH:mm"));
            }
            endTime = TimeUtil.millis2String(te, new SimpleDateFormat("HH:mm"));
            // A window ending at midnight is shown as ending at 24:00, e.g. start today 09:00 and
            // end 00:00 gives "装车时间：今天09:00-24:00".
            helper.setText(R.id.tv_time,"装车时间："+startTime+"-"+(endTime.equals("00:00")?"24:00":endTime));
        }

        helper.setText(R.id.tv_from,item.getOrigin_city());
        helper.setText(R.id.tv_from_province,item.getOrigin_district());
        helper.setText(R.id.tv_to,item.getDestination_city());
        helper.setText(R.id.tv_to_province,item.getDestination_district());
        helper.setText(R.id.tv_licheng,item.getDistance()+"km");
        helper.setText(R.id.tv_car,"车型："+item.getCartype());

        // total_driver is a string parsed as a double before formatting, so a non-numeric value
        // makes Double.parseDouble throw.
        helper.setText(R.id.tv_price,"¥"+ NumUtil.numFormat(Double.parseDouble(item.getTotal_driver())));
    }

    @Override
    protected void onEventComing(MessageEvent event) {
        super.onEventComing(event);
        // Codes 301 and 306 reload the first page; 302 empties the list without a request.
        if (event.getCode() == 301){
            getData(false);
        }else if (event.getCode() == 302){
            mAdapter.setList(new ArrayList<>());
        }else if (event.getCode() == 306){
            getData(false);
        }
    }

    private void deleteOrder(OrderBean item){
        Map<String,String> params = new HashMap<>();
        params.put("orderno",item.getOrderno());
        // The hide request carries both the order number and the order's cancel id.
        params.put("cancel_id",String.valueOf(item.getCancel_id()));
        OkUtil.post("/api/order/driverHideOrder", params, new JsonCallback<ResponseBean<Object>>() {
            @Override
            public void onSuccess(ResponseBean<Object> bean) {
                ToastUtil.success("删除成功");
                // The list is reloaded only on success, so the hidden row disappears once the
                // server has accepted the change.
                getData(false);
            }
        });
    }
    @Override
    protected int getItemLayoutID() {
        return R.layout.item_order_my;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_order_my_child;
    }

    @Override
    protected String getURL() {
        return "/api/order/driverOrderList";
    }
}

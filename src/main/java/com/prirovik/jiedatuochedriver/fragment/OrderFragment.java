/*
 * Shows the driver's home list of orders and lets the driver filter it by origin city, destination
 * city and sort order, with each order's distance from the driver when a location is known.
 * initData either checks location services and permission first or loads right away, and it also
 * fetches the region tree used by the city pickers. Every filter change and location result ends
 * in getData(false), and getParamsMap sends the current filter fields. Pull-to-refresh gets a new
 * location fix only if more than five minutes have passed since the last success. Bus events
 * refresh the list, and event 307 is limited to once every ten seconds unless its data forces a
 * reload.
 */
package com.prirovik.jiedatuochedriver.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalriza.common.base.BaseListFragment;
import com.dalriza.common.bean.MessageEvent;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.interfaces.PermissionListener;
import com.dalriza.common.utils.ActivityRouter;
import com.dalriza.common.utils.DateUtil;
import com.dalriza.common.utils.LogUtil;
import com.dalriza.common.utils.SpUtil;
import com.dalriza.common.utils.TimeUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.prirovik.jiedatuochedriver.App;
import com.prirovik.jiedatuochedriver.R;
import com.prirovik.jiedatuochedriver.activity.LoginActivity;
import com.prirovik.jiedatuochedriver.activity.OrderDetailActivity;
import com.prirovik.jiedatuochedriver.bean.OrderBean;
import com.prirovik.jiedatuochedriver.bean.PickBean;
import com.prirovik.jiedatuochedriver.bean.ProvinceBean;
import com.prirovik.jiedatuochedriver.utils.DistanceUtil;
import com.prirovik.jiedatuochedriver.utils.LocationUtil;
import com.prirovik.jiedatuochedriver.utils.UserUtil;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderFragment extends BaseListFragment<OrderBean, BaseViewHolder> implements TencentLocationListener {

    @BindView(R.id.tv_from)
    TextView tv_from;
    @BindView(R.id.tv_to)
    TextView tv_to;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.ll_filter)
    LinearLayout ll_filter;

    /**
     * Province list used as the first picker column; it stays null until getCity succeeds, which
     * keeps the city pickers disabled.
     */
    List<ProvinceBean> provinceBeanList;
    /**
     * Second picker column, one city list per province with the same index as provinceBeanList.
     */
    List<List<PickBean>> cityBeanList = new ArrayList<>();
    /**
     * An empty origin or destination value means no filter on that side.
     */
    String fromCity = "";
    String toCity = "";
    /**
     * Sort key sent as "orderby"; it is the 1-based index into filters.
     */
    String orderBy = "1";
    /**
     * Last successful location fix; while it is null, rows hide their distance.
     */
    LatLng locationLatLng;
    BasePopupView filterPop;
    String[] filters = new String[]{"发布时间", "订单价格", "装车时间"};
    /**
     * Time of the last successful location fix, compared against five minutes in onListRefresh.
     */
    long lastT = 0;
    /**
     * Time of the last reload caused by event 307, used to limit those reloads to one every ten
     * seconds.
     */
    long lastTime = 0;

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void initList() {
        super.initList();
    }

    @Override
    public void initData() {
        // When the stored flag is true, loading waits for the location check, and each outcome of
        // that check calls getData. Otherwise the list loads at once without a location.
        if (SpUtil.getInstance().getBooleanValue("KEY_NO_CHECK_NOTIFICATION")){
            isLocationEnable();
        }else {
            getData(false);
        }
        // The region tree is fetched on every start, whichever path was taken above.
        getCity();
    }

    @OnClick({R.id.ll_from, R.id.ll_to, R.id.ll_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_from:
                // The picker needs the region data, so taps are ignored until getCity has filled
                // provinceBeanList.
                if (provinceBeanList != null) {
                    selectLocation(1);
                }
                break;
            case R.id.ll_to:
                if (provinceBeanList != null) {
                    selectLocation(2);
                }
                break;
            case R.id.ll_time:
                filter();
                break;
        }
    }

    @Override
    protected void onListItemClick(BaseQuickAdapter<OrderBean, BaseViewHolder> adapter, View view, int i) {
        if (UserUtil.getInstance().isLogin()) {
            // Only orders still in status 2 open the detail page. Rows in any other status do
            // nothing for a logged-in user.
            if (adapter.getItem(i).getStatus() == 2) {
                Bundle bundle = new Bundle();
                bundle.putString("orderno", adapter.getItem(i).getOrderno());
                bundle.putInt("status",adapter.getItem(i).getStatus());
                ActivityRouter.startActivity(mContext, OrderDetailActivity.class,bundle);
            }
        } else {
            ActivityRouter.startActivity(mContext, LoginActivity.class);
        }
    }

    private void filter() {
        // The popup is built once, attached under ll_filter, and reused on later taps.
        if (filterPop == null) {
            filterPop = new XPopup.Builder(mContext)
                    .atView(ll_filter)
                    .asAttachList(filters, null,
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    // The selected position becomes the 1-based sort key, e.g.
                                    // picking "订单价格" at index 1 sends orderby "2".
                                    orderBy = String.valueOf(position + 1);
                                    tv_time.setText(text);
                                    getData(false);
                                }
                            });
        }
        filterPop.show();
    }

    public void refreshList() {
        // Does nothing when the refresh layout is not yet available.
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }

    private void selectLocation(int code) {
        OptionsPickerView pickerView = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (code == 1) {
                    // options1 indexes the province and options2 the city within it. Picking the
                    // leading "全部" entry gives an empty value, which clears the filter and
                    // restores the placeholder label.
                    fromCity = cityBeanList.get(options1).get(options2).getValue();
                    if (!TextUtils.isEmpty(fromCity)) {
                        tv_from.setText(fromCity);
                    } else {
                        tv_from.setText("出发地");
                    }
                } else if (code == 2) {
                    toCity = cityBeanList.get(options1).get(options2).getValue();
                    if (!TextUtils.isEmpty(toCity)) {
                        tv_to.setText(toCity);
                    } else {
                        tv_to.setText("目的地");
                    }
                }
                // Either side's change reloads the first page with both filters applied.
                getData(false);
            }
        }).build();
        pickerView.setPicker(provinceBeanList, cityBeanList);
        pickerView.show();
    }

    private void getCity() {
        Map<String, String> params = new HashMap<>();
        OkUtil.get("/api/region/regionInfo", params, new JsonCallback<ResponseBean<List<ProvinceBean>>>() {
            @Override
            public void onSuccess(ResponseBean<List<ProvinceBean>> bean) {
                // The server list is used directly and a synthetic "全部" province is put at index
                // 0. Its single city has an empty value, so the first picker row means no filter.
                provinceBeanList = bean.getData();
                List<PickBean> pickBeans = new ArrayList<>();
                pickBeans.add(new PickBean("全部", ""));
                ProvinceBean provinceBean = new ProvinceBean();
                provinceBean.setName("全部");
                provinceBean.setValue(pickBeans);
                provinceBeanList.add(0, provinceBean);
                // cityBeanList is filled in the same order as provinceBeanList, after the insert,
                // so picker indexes line up in both lists.
                for (ProvinceBean province : provinceBeanList) {
                    cityBeanList.add(province.getValue());
                }
            }
        });
    }

    @Override
    protected Map<String, String> getParamsMap(Map<String, String> params) {
        params.put("origin_value", fromCity);
        params.put("destination_value", toCity);
        params.put("orderby", orderBy);
        // Always asks the server to include picked orders as well; those rows are then drawn as
        // taken.
        params.put("show_picked", "1");
        return super.getParamsMap(params);
    }

    @Override
    protected void onBindData(BaseViewHolder helper, OrderBean item) {
        long ts = item.getCarload_time_start() * 1000;
        long te = item.getCarload_time_end() * 1000;
        String startTime;
        String endTime;
        if (DateUtil.isToday(ts)) {
            startTime = "今天" + TimeUtil.millis2String(ts, new SimpleDateFormat("HH:mm"));
        } else if (DateUtil.isTomorrow(ts)) {
            startTime = "明天" + TimeUtil.millis2String(ts, new SimpleDateFormat("HH:mm"));
        } else {
            startTime = TimeUtil.millis2String(ts, new SimpleDateFormat("MM月dd日 HH:mm"));
        }
        // A window ending at midnight shows as 24:00 instead of 00:00.
        endTime = TimeUtil.millis2String(te, new SimpleDateFormat("HH:mm"));
        helper.setText(R.id.tv_time,"装车时间："+startTime+"-"+(endTime.equals("00:00")?"24:00":endTime));

        // The status slot here shows the payment time as relative text rather than an order
        // status.
        helper.setText(R.id.tv_status, TimeUtil.getTranslateTime(TimeUtil.millis2String(item.getPaytime() * 1000)));
        helper.setImageResource(R.id.iv_arrow, R.mipmap.ic_long_arrow);

        helper.setText(R.id.tv_from,item.getOrigin_city());
        helper.setText(R.id.tv_from_province,item.getOrigin_district());
        helper.setText(R.id.tv_to,item.getDestination_city());
        helper.setText(R.id.tv_to_province,item.getDestination_district());
        helper.setText(R.id.tv_licheng,item.getDistance()+"km");
        // Car state 1 adds nothing. Any other value appends a grey "故障车" (faulty vehicle) tag
        // through HTML markup.
        helper.setText(R.id.tv_model,Html.fromHtml("车型："+item.getCartype()+(item.getCarstate() == 1 ? "" : "<font color=\"#333333\">\u2223故障车</font>")));

        // Requirements are listed only when a vehicle object is present. Vehicle type and plate
        // each contribute their name followed by a space, so a type of "X" with no plate shows
        // "要求：X ", and when neither is present the line shows "无".
        if (item.getVehicle() != null){
            String car = item.getVehicle_type() == null ? "无要求" : item.getVehicle_type().getCombine_name();
            String plate = item.getLicense_plate() == null ? "无要求" : item.getLicense_plate().getName();
            String car_need = (car.equals("无要求")?"":car+" ")+(plate.equals("无要求")?"":plate+" ");
            helper.setText(R.id.tv_banche,"要求："+(car_need.equals("")?"无":car_need));
        }else {
            helper.setText(R.id.tv_banche,"要求："+"无");
        }
        helper.setText(R.id.tv_note,TextUtils.isEmpty(item.getRemark()) ? "备注：无" : "备注："+item.getRemark());

        helper.setText(R.id.tv_price,"¥"+item.getTotal_driver());

        // Distance appears only when both the driver's fix and the order's origin coordinates
        // exist.
        if (locationLatLng != null && !TextUtils.isEmpty(item.getOrigin_lola())) {
            // origin_lola is "lng,lat"
            String[] split = item.getOrigin_lola().split(",");
            // The coordinate string is longitude first, so index 1 is the latitude passed first to
            // LatLng.
            LatLng latLng = new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
            // The straight-line distance is cut to whole units before it is formatted into
            // friendly text.
            int distance = (int) DistanceUtil.calculateLineDistance(locationLatLng, latLng);
            helper.setText(R.id.tv_distance, "距你"+DistanceUtil.getFriendlyLength(distance));
            helper.setGone(R.id.tv_distance, false);
        } else {
            helper.setGone(R.id.tv_distance, true);
        }

        // Status 2 orders can still be taken: active button and visible price. Every other status
        // shows a disabled "已被抢" (already taken) button and hides the price.
        if (item.getStatus() == 2) {
            helper.setBackgroundResource(R.id.tv_ok, R.drawable.shape_pick_btn);
            helper.setText(R.id.tv_ok, "接单");
            helper.setGone(R.id.tv_price, false);
        } else {
            helper.setBackgroundResource(R.id.tv_ok, R.drawable.shape_pick_btn_disable);
            helper.setText(R.id.tv_ok, "已被抢");
            helper.setGone(R.id.tv_price, true);
        }
    }

    @Override
    protected void onListRefresh() {
        // A new fix is requested only when the last successful one is more than 300000 ms (five
        // minutes) old. The location callback then loads the list, so both branches end in one
        // reload.
        if (System.currentTimeMillis() - lastT > 1000 * 60 * 5) {
            initLocation();
        } else {
            getData(false);
        }
    }

    @Override
    protected void onLoadStart(boolean refresh) {
        super.onLoadStart(refresh);
    }

    @Override
    protected void loadNoMoreData() {
        super.loadNoMoreData();
    }

    @Override
    protected void onEventComing(MessageEvent event) {
        super.onEventComing(event);
        if (event.getCode() == 301) {
            refreshList();
        } else if (event.getCode() == 307) {
            // Reloads when more than 10000 ms have passed since the last event-driven reload, or
            // when the event data is true. The cast assumes code 307 events always carry a
            // Boolean.
            if (System.currentTimeMillis() - lastTime > 10000 || (Boolean) event.getData()) {
                getData(false);
                lastTime = System.currentTimeMillis();
            }
        }
    }

    TencentLocationManager mLocationManager;

    public void initLocation() {
        mLocationManager = TencentLocationManager.getInstance(App.mInstance);
        // Asks for one fresh fix with the callback on the main looper, so onLocationChanged can
        // update the list directly.
        mLocationManager.requestSingleFreshLocation(null, this, Looper.getMainLooper());
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int errCode, String reason) {
        // Only a successful fix updates the location and lastT. After a failure the old location
        // is kept and the next refresh tries again.
        if (errCode == TencentLocation.ERROR_OK) {
            LogUtil.d("onMyLocationChange 定位成功， lon: " + tencentLocation.getLongitude() +
                    " lat: " + tencentLocation.getLatitude());
            locationLatLng = new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude());
            lastT = System.currentTimeMillis();
        } else {
            LogUtil.e("定位失败: " + reason);
        }
        // The list reloads whether or not the fix succeeded.
        getData(false);
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 5643 is the request code used when opening the location settings screen, so this check
        // runs again when the user comes back from it.
        if (requestCode == 5643) {
            //从定位设置页面回来
            isLocationEnable();
        }
    }

    public void isLocationEnable() {
        // With location services on, permission is requested: granted leads to a fix and then a
        // load, denied loads without location. With services off, a dialog offers the settings
        // screen, and cancelling loads without location.
        if (LocationUtil.isLocServiceEnable(mContext)) {
            requestRuntimePermisssions(new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
            }, new PermissionListener() {
                @Override
                public void onGranted() {
                    initLocation();
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {
                    getData(false);
                }
            });
        } else {
            new XPopup.Builder(mContext)
                    .asConfirm("", "检测到您未开启定位服务，是否前往开启？", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // The result returns through onActivityResult with this same request
                            // code.
                            startActivityForResult(intent, 5643);
                        }
                    }, new OnCancelListener() {
                        @Override
                        public void onCancel() {
                            getData(false);
                        }
                    })
                    .show();
        }
    }

    @Override
    protected int getItemLayoutID() {
        return R.layout.item_order;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_order;
    }

    @Override
    protected String getURL() {
        return "/api/order/driverHomeList";
    }
}

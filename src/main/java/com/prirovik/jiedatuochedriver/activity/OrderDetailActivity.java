/*
 * Shows one towing order to the driver on a map with a collapsible details sheet, and moves the
 * order through accept, go to loading, arrive at loading, delivered and cancel. The first render
 * waits for a location attempt. initData asks for location, and then the first onLocationChanged,
 * or the denied or disabled-location path, either fetches the order with getData or renders the
 * order passed in. Each later status action is queued in pendingAction and sent from the next fix,
 * carrying that position. Each successful action posts event 306 with true, which onEventComing
 * turns into a new getData and a full redraw through initOrderView and addMarker.
 */
package com.prirovik.jiedatuochedriver.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalriza.common.base.BaseActivity;
import com.dalriza.common.bean.MessageEvent;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.MyException;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.interfaces.PermissionListener;
import com.dalriza.common.utils.ActivityRouter;
import com.dalriza.common.utils.ClickUtils;
import com.dalriza.common.utils.DateUtil;
import com.dalriza.common.utils.LogUtil;
import com.dalriza.common.utils.PhoneUtil;
import com.dalriza.common.utils.SpUtil;
import com.dalriza.common.utils.TimeUtil;
import com.dalriza.common.utils.ToastUtil;
import com.dalriza.common.widget.state.ErrorCallback;
import com.dalriza.common.widget.state.LoadingCallback;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadSir;
import com.kingja.loadsir.core.Transport;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.prirovik.jiedatuochedriver.App;
import com.prirovik.jiedatuochedriver.R;
import com.prirovik.jiedatuochedriver.bean.CancelInfoBean;
import com.prirovik.jiedatuochedriver.bean.OrderBean;
import com.prirovik.jiedatuochedriver.utils.DistanceUtil;
import com.prirovik.jiedatuochedriver.utils.LocationUtil;
import com.prirovik.jiedatuochedriver.utils.MapUtil;
import com.prirovik.jiedatuochedriver.widget.MyInfoWindow;
import com.prirovik.jiedatuochedriver.widget.OrderCancelPopup;
import com.prirovik.jiedatuochedriver.widget.PayPopup;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * Implements LocationSource so the map's my-location layer gets its positions from the fixes that
 * onLocationChanged forwards. Implements TencentLocationListener so single location requests
 * report back to this activity.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, LocationSource, TencentLocationListener {
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.nsv_bottom)
    NestedScrollView nsv_bottom;
    @BindView(R.id.tv_take_time)
    TextView tv_take_time;
    @BindView(R.id.tv_take_adress)
    TextView tv_take_adress;
    @BindView(R.id.iv_call)
    ImageView iv_call;
    @BindView(R.id.ll_phone)
    LinearLayout ll_phone;
    @BindView(R.id.iv_route)
    ImageView iv_route;
    @BindView(R.id.tv_from_name)
    TextView tv_from_name;
    @BindView(R.id.tv_from_detail)
    TextView tv_from_detail;
    @BindView(R.id.tv_to_name)
    TextView tv_to_name;
    @BindView(R.id.tv_to_detail)
    TextView tv_to_detail;
    @BindView(R.id.tv_distance)
    TextView tv_distance;
    @BindView(R.id.tv_model)
    TextView tv_model;
    @BindView(R.id.tv_from_phone)
    TextView tv_from_phone;
    @BindView(R.id.tv_to_phone)
    TextView tv_to_phone;
    @BindView(R.id.tv_banche)
    TextView tv_banche;
    @BindView(R.id.tv_note)
    TextView tv_note;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.tv_note1)
    TextView tv_note1;
    @BindView(R.id.tv_note2)
    TextView tv_note2;
    @BindView(R.id.iv_bottom_arrow)
    ImageView iv_bottom_arrow;

    TencentMap mMap;
    BottomSheetBehavior behavior;

    /**
     * Comes from the bundle, or is set after a successful cancelOrder. While true, initOrderView
     * shows the cancelled layout whatever status the server reports.
     */
    boolean isCancel = false;
    String orderno;
    /**
     * Holds the status the screen was opened with, not the live one. Only the value 2 is compared
     * against the server result. pickOrder sets it to 3, so the refresh after accepting is not
     * read as another driver having taken the order.
     */
    int status;
    /**
     * Stays empty until an order in status 3 is rendered. While it is empty, the title-bar action
     * list never opens.
     */
    String[] orderMoreActions = new String[]{};
    /**
     * May be null when the bundle carries only an order number. In that case the first location
     * outcome loads it through getData.
     */
    OrderBean orderBean;

    /**
     * Filled by cancelInfo. cancelMinute stays null until that request succeeds, and while it is
     * null the cancel dialog leaves out the fee warning.
     */
    String cancelFee = "";
    String cancelMinute;

    LocationSource.OnLocationChangedListener mOnLocationChangedListener;
    MyLocationStyle myLocationStyle;
    TencentLocationManager locationManager;
    /**
     * True only until the first getData finishes. That first load therefore shows no loading
     * dialog, and every later reload does.
     */
    boolean init = true;
    /**
     * Holds the driver marker from the most recent addMarker call that drew one. The
     * route-planning callback writes the driving distance into its snippet.
     */
    Marker marker;
    /**
     * Help icon, sized to 18 dp in initView. It is set as the right-hand compound drawable of
     * tv_note2 in the status 4 and status 5 layouts.
     */
    Drawable drawable;
    /**
     * Labels of the installed navigation apps, in the order built in initData. When it is empty,
     * the route button only shows a warning.
     */
    String[] mapStrs;

    int pendingAction = 0;//1：前往装车点 2：到达装车点 3：已送达

    /**
     * Last location fix. 0 means no fix yet. Both are reset to 0 before every request, so drawing
     * and getData fall back to the server's position or leave it out.
     */
    double lat = 0, lon = 0;

    /**
     * When true, and the rendered order is in status 3 with loading set for today, initOrderView
     * offers once to call the sender and then clears the flag.
     */
    boolean isFromPickUp = false;

    /**
     * Cleared by whichever comes first: the first location callback, a permission denial, or the
     * disabled-service path. Only that first path triggers the initial getData or initOrderView.
     */
    boolean isFirstLocation = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle bundle) {
        // orderBean may be absent from the bundle. orderno is always read because getData and
        // every status request send it.
        orderBean = (OrderBean) bundle.getSerializable("order");
        orderno = bundle.getString("orderno", "");
        status = bundle.getInt("status", 0);
        isCancel = bundle.getBoolean("isCancel", false);
        // The map has to be set up here, before any location callback or addMarker can reach mMap.
        initMap();
        drawable = getResources().getDrawable(R.mipmap.help);
        drawable.setBounds(0, 0, AutoSizeUtils.dp2px(mContext, 18), AutoSizeUtils.dp2px(mContext, 18));
        // LoadSir wraps the content view. initOrderView switches it to success or to an error
        // page. The reload listener only switches back to the loading view.
        loadService = LoadSir.getDefault().register(mContent, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
            }
        });
        behavior = BottomSheetBehavior.from(nsv_bottom);
        // Keeps the arrow icon in step with the sheet: it points down while the sheet is expanded
        // and up in every other state.
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    iv_bottom_arrow.setImageResource(R.mipmap.ic_arrow_down);
                } else {
                    iv_bottom_arrow.setImageResource(R.mipmap.ic_arrow_up);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        // The sheet opens expanded, so the order details are visible before the map.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        isFromPickUp = bundle.getBoolean("isFromPickUp", false);
    }

    @Override
    protected void initData() {
        // Starts the location check that leads to the first render. cancelInfo runs alongside it,
        // so the cancel rule may still be missing if the driver cancels very early.
        isLocationEnable();
        cancelInfo();

        boolean isBaidu = MapUtil.isInstallApk(this, "com.baidu.BaiduMap");
        boolean isGaode = MapUtil.isInstallApk(this, "com.autonavi.minimap");
        boolean isTencent = MapUtil.isInstallApk(this, "com.tencent.map");

        // Only apps whose package is installed are listed, always in this order. toRoute matches
        // the chosen label text again, so these labels and the ones there must stay identical.
        List<String> maps = new ArrayList<>();

        if (isTencent) {
            maps.add("腾讯地图");
        }
        if (isBaidu) {
            maps.add("百度地图");
        }
        if (isGaode) {
            maps.add("高德地图");
        }

        mapStrs = maps.toArray(new String[maps.size()]);
    }

    @Override
    protected void onTitleListener(View v, int action, String extra) {
        super.onTitleListener(v, action, extra);
        // Action 4 opens the more-actions list anchored to the tapped view. Since only status 3
        // fills orderMoreActions, nothing opens in any other status.
        if (action == 4) {
            if (orderMoreActions.length == 0) {
                return;
            }
            new XPopup.Builder(mContext)
                    .hasShadowBg(false)
                    .atView(v)
                    .asAttachList(orderMoreActions,
                            new int[]{},
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    if (text.equals("取消订单")) {
                                        String message;
                                        // picktime is in seconds and cancelMinute in minutes. With
                                        // cancelMinute "30" the free window is 30 * 60 * 1000 =
                                        // 1,800,000 ms after picktime. After that window the
                                        // dialog warns that cancelFee will be deducted. Without the
                                        // cancel rule (cancelInfo failed or pending) it asks plainly.
                                        if (cancelMinute != null && System.currentTimeMillis() - (orderBean.getPicktime() * 1000L) > Integer.parseInt(cancelMinute) * 60 * 1000) {
                                            message = "取消订单将扣除" + cancelFee + "元保证金。是否确定取消？";
                                        } else {
                                            message = "是否确定取消？";
                                        }

                                        // The popup collects a free-text reason, which cancelOrder
                                        // sends as canceled_cause.
                                        new XPopup.Builder(mContext)
                                                .asCustom(new OrderCancelPopup(mContext, message, new OnInputConfirmListener() {
                                                    @Override
                                                    public void onConfirm(String text) {
                                                        cancelOrder(text);
                                                    }
                                                }))
                                                .show();
                                    } else {
                                        LogUtil.d(text);
                                    }
                                }
                            })
                    .show();
        }
    }

    @Override
    @OnClick({R.id.iv_call, R.id.ll_from, R.id.ll_to, R.id.tv_from_phone, R.id.tv_to_phone, R.id.rl_status, R.id.tv_ok, R.id.iv_route, R.id.iv_bottom_arrow})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_call:
                //电话
                String[] phoneItems = new String[]{
                        "发车人：" + orderBean.getStartphone() + "（" + orderBean.getStartman() + "）",
                        "接车人：" + orderBean.getPickphone() + "（" + orderBean.getPickman() + "）",
                        "发单用户：" + orderBean.getCustomer_phone(),
                        "官方客服：" + SpUtil.getInstance().getStringValue("KEY_SERVICE_PHONE")
                };

                new XPopup.Builder(mContext)
                        .asBottomList("", phoneItems,
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // The position maps straight to the phoneItems entries in order:
                                        // 0 sender, 1 receiver, 2 ordering customer, 3 service
                                        // line. call() relies on this order.
                                        call(position);
                                    }
                                })
                        .show();
                break;
            case R.id.iv_route:
                //路线
                if (mapStrs.length == 0) {
                    ToastUtil.warning("请下载地图软件");
                    return;
                }
                String location, lat, lon;
                // In status 3 the target is the loading point, in any other status the
                // destination. The lola strings are "lon,lat", so index 1 is latitude and index 0
                // is longitude.
                if (orderBean.getStatus() == 3) {
                    location = orderBean.getOrigin();
                    lat = orderBean.getOrigin_lola().split(",")[1];
                    lon = orderBean.getOrigin_lola().split(",")[0];
                } else {
                    location = orderBean.getDestination();
                    lat = orderBean.getDestination_lola().split(",")[1];
                    lon = orderBean.getDestination_lola().split(",")[0];
                }
                toRoute(location, lat, lon);
                break;
            case R.id.ll_from:
                //发车点
                startFrom();
                break;
            case R.id.ll_to:
                //终点
                startEnd();
                break;
            case R.id.tv_from_phone:
                //发车手机号
                PhoneUtil.call(mContext, orderBean.getStartphone());
                break;
            case R.id.tv_to_phone:
                //接车手机号
                PhoneUtil.call(mContext, orderBean.getPickphone());
                break;
            case R.id.rl_status:
                // The pay dialog opens only in status 3 or 4 while money is still owed. That is
                // paymode 2 with no earnest payment time, or paymode 3 with no arrival payment
                // time. Status 5 instead explains automatic receipt confirmation.
                if ((orderBean.getStatus() == 3 || orderBean.getStatus() == 4) && ((orderBean.getPaymode() == 2 && orderBean.getEarnest_paytime() == 0) || (orderBean.getPaymode() == 3 && orderBean.getReach_paytime() == 0))) {
                    //去支付
                    payDialog();
                } else if (orderBean.getStatus() == 5) {
                    noteDialog();
                }
                break;
            case R.id.tv_ok:
                // okClick runs only when ClickUtils.isFastClick returns true, so repeated taps are
                // filtered before any dialog opens.
                if (ClickUtils.isFastClick()) {
                    okClick();
                }
                break;
            case R.id.iv_bottom_arrow:
                //底部展开
                setBottomExp();
                break;
        }
    }

    /**
     * Toggles between expanded and collapsed. Any state other than expanded, such as dragging or
     * settling, goes to expanded.
     */
    private void setBottomExp() {
        if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    private void initMap() {
        // Registers this activity as the location source, so the position dot moves only when
        // onLocationChanged forwards a fix. Tilt and rotation are off, which keeps the map flat
        // and north-up.
        mMap = mapView.getMap();
        mMap.setInfoWindowAdapter(new MyInfoWindow(mContext));
        mMap.setLocationSource(this);
        mMap.setMyLocationEnabled(true);
        //是否显示3D楼块效果
        mMap.setBuilding3dEffectEnable(false);
        UiSettings uiSettings = mMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setLogoScale(0.7f);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(2);
        myLocationStyle.fillColor(Color.parseColor("#55596ebf"));
        myLocationStyle.icon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point));
        myLocationStyle.strokeWidth(0);
        myLocationStyle.strokeColor(Color.parseColor("#55596ebf"));
        mMap.setMyLocationStyle(myLocationStyle);
    }

    private void payDialog() {
        new XPopup.Builder(mContext).asCustom(new PayPopup(mContext, orderBean.getOrderno())).show();
    }

    private void noteDialog() {
        // The number of days comes from the order, for example 7 gives "7天后系统将自动确认收货".
        String message = "客户确认收货后运费会转至您的账户。\n如客户未确认，" + orderBean.getAuto_receive_days() + "天后系统将自动确认收货。";
        new XPopup.Builder(mContext).asConfirm("", message, null).show();
    }

    /**
     * Each branch builds a deep-link URI holding the destination name and "lat,lon", then starts
     * it with no explicit package. The system resolves it to whatever app handles that scheme. A
     * label matching no branch does nothing.
     */
    private void toRoute(final String location, final String lat, final String lon) {
        new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .asBottomList("请选择导航地图", mapStrs,
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                if (text.equals("百度地图")) {
                                    //查看驾车路线
                                    Intent intent = new Intent();
                                    intent.setData(Uri.parse("baidumap://map/direction?destination=name:" + location + "|latlng:" + lat + "," + lon + "&coord_type=gcj02&mode=driving&src=com.prirovik.jiedatuochedriver"));
                                    startActivity(intent);
                                } else if (text.equals("高德地图")) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    intent.setData(Uri.parse("amapuri://route/plan/?sourceApplication=示例应用&dlat=" + lat + "&dlon=" + lon + "&dname=" + location + "&dev=0&t=0"));
                                    startActivity(intent);
                                } else if (text.equals("腾讯地图")) {//腾讯地图
                                    Uri mUri = Uri.parse("qqmap://map/routeplan?type=drive&to=" + location + "&tocoord=" + lat + "," + lon + "&referer={你的应用名称}");
                                    Intent mIntent = new Intent();
                                    mIntent.setData(mUri);
                                    startActivity(mIntent);
                                }
                            }
                        })
                .show();
    }

    /**
     * Positions follow the phone list in onClick. A position outside 0 to 3, or an empty number,
     * leaves phone empty and shows the "no number found" warning instead of dialing.
     */
    private void call(int position) {
        String phone = "";
        switch (position) {
            case 0:
                //发车人电话
                phone = orderBean.getStartphone();
                break;
            case 1:
                //接车人电话
                phone = orderBean.getPickphone();
                break;
            case 2:
                //发单用户电话
                phone = orderBean.getCustomer_phone();
                break;
            case 3:
                //官方客服电话
                phone = SpUtil.getInstance().getStringValue("KEY_SERVICE_PHONE");
                break;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.warning("未查询到手机号");
        } else {
            PhoneUtil.call(mContext, phone);
        }
    }

    /**
     * Each confirm only records the wanted action in pendingAction and asks for a fresh fix. The
     * request itself is sent from onLocationChanged, so it carries the current position.
     */
    private void okClick() {
        // Accepting an order needs no position, so status 2 calls pickOrder straight away instead
        // of queuing a location-based action.
        if (orderBean.getStatus() == 2) {
            //确认接单
            pickOrder();
        } else if (orderBean.getStatus() == 3) {
            // A goloadtime of 0 means the go-to-loading step has not been recorded yet, so the
            // button queues action 1. Otherwise it queues action 2, arrived at loading.
            if (orderBean.getGoloadtime() == 0) {
                new XPopup.Builder(mContext).asConfirm("", "前往装车", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        pendingAction = 1;
                        initLocation();
                    }
                }).show();
            } else {
                new XPopup.Builder(mContext).asConfirm("", "到达装车点", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        pendingAction = 2;
                        initLocation();
                    }
                }).show();
            }
        } else if (orderBean.getStatus() == 4) {
            new XPopup.Builder(mContext).asConfirm("", "确认送达", new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    pendingAction = 3;
                    initLocation();
                }
            }).show();
        }
    }

    /**
     * Same as isLocationEnable. It resets lat and lon and requests one new fix, whose callback
     * sends any queued action.
     */
    public void initLocation() {
        isLocationEnable();
    }

    /**
     * @return 返回两个值，[0]: 经度 ，[1]: 纬度
     */
    private double[] getLola(String gps_string) {
        // For "113.3,23.1" it returns {113.3, 23.1}. A string with no comma makes temp[1] throw
        // ArrayIndexOutOfBoundsException, and a part that is not a number makes parseDouble throw
        // NumberFormatException.
        String[] temp = gps_string.split(",");
        return new double[]{Double.parseDouble(temp[0]), Double.parseDouble(temp[1])};
    }

    private void addMarker() {
        if (orderBean == null) {
            return;
        }
        // Removes every overlay, including the previous route line and driver marker, so each call
        // redraws the whole scene from the current orderBean and fix.
        mMap.clearAllOverlays();
        // The lola strings hold longitude first, so index 1 becomes the LatLng latitude.
        final LatLng start = new LatLng(getLola(orderBean.getOrigin_lola())[1], getLola(orderBean.getOrigin_lola())[0]);
        final LatLng end = new LatLng(getLola(orderBean.getDestination_lola())[1], getLola(orderBean.getDestination_lola())[0]);
        mMap.addMarker(new MarkerOptions(start).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_qidian)));

        Marker markerEnd = mMap.addMarker(new MarkerOptions(end).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_zhongdian)));
        // Only statuses 5 and 6 label the end marker and open its info window.
        if (orderBean.getStatus() == 5) {
            markerEnd.setTitle("已送达");
            markerEnd.showInfoWindow();
        } else if (orderBean.getStatus() == 6) {
            markerEnd.setTitle("已收货");
            markerEnd.showInfoWindow();
        }

        DrivingParam drivingParam;

        // The route runs from driver to loading point in status 3 once go-to-loading is recorded,
        // and from driver to destination in status 4. Otherwise it runs from start to end. The
        // driver position uses the live fix when it is non-zero, otherwise the server's
        // current_lola, and each coordinate falls back on its own.
        if (orderBean.getStatus() == 3 && orderBean.getGoloadtime() != 0 && (lat != 0 || !TextUtils.isEmpty(orderBean.getCurrent_lola()))) {
            final LatLng goLoad = new LatLng(lat != 0 ? lat : getLola(orderBean.getCurrent_lola())[1], lon != 0 ? lon : getLola(orderBean.getCurrent_lola())[0]);
            marker = mMap.addMarker(new MarkerOptions(goLoad).title("前往装车点").icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_driver)));
            marker.showInfoWindow();
            drivingParam = new DrivingParam(goLoad, start);
        } else if (orderBean.getStatus() == 4 && (lat != 0 || !TextUtils.isEmpty(orderBean.getCurrent_lola()))) {
            final LatLng curP = new LatLng(lat != 0 ? lat : getLola(orderBean.getCurrent_lola())[1], lon != 0 ? lon : getLola(orderBean.getCurrent_lola())[0]);
            marker = mMap.addMarker(new MarkerOptions(curP).title("运输途中").icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_driver)));
            marker.showInfoWindow();
            drivingParam = new DrivingParam(curP, end);
        } else {
            drivingParam = new DrivingParam(start, end);
        }

        // Route planning is asynchronous. The polyline, the camera move and the snippet are
        // applied in the callback, after the markers are already shown.
        new TencentSearch(this).getRoutePlan(drivingParam, new HttpResponseListener<DrivingResultObject>() {
            @Override
            public void onSuccess(int statusCode, DrivingResultObject drivingResultObject) {
                if (drivingResultObject == null || drivingResultObject.result.routes.size() <= 0) {
                    LogUtil.e("路线规划失败");
                    return;
                }
                // Picks the shortest route. For route distances 12000 and 9500, index ends at 1
                // and distance at 9500, and that value is formatted for the snippet.
                float distance = Integer.MAX_VALUE;
                int index = 0;
                List<DrivingResultObject.Route> routes = drivingResultObject.result.routes;
                for (int k = 0; k < routes.size(); k++) {
                    //选出距离最短的线路
                    if (routes.get(k).distance < distance) {
                        distance = routes.get(k).distance;
                        index = k;
                    }
                }
                DrivingResultObject.Route route = routes.get(index);
                mMap.addPolyline(new PolylineOptions().addAll(route.polyline));
                LatLngBounds bounds = LatLngBounds.builder()
                        .include(route.polyline)
                        .build();
                // Fits the camera to the chosen polyline. The four paddings are given in dp and
                // converted to pixels.
                mMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, AutoSizeUtils.dp2px(mContext, 30), AutoSizeUtils.dp2px(mContext, 30), AutoSizeUtils.dp2px(mContext, 50), AutoSizeUtils.dp2px(mContext, 130)));
                if (marker != null) {
                    // In status 3 the snippet gives the distance to the loading point, otherwise
                    // the distance to the destination.
                    marker.setSnippet((orderBean.getStatus() == 3 ? "距离装车点：" : "距离终点：") + DistanceUtil.getFriendlyLength((int) distance));
                }
            }

            @Override
            public void onFailure(int statusCode, String message, Throwable throwable) {
                LogUtil.e(message);
                ToastUtil.warning(message);
            }
        });
    }

    private void startFrom() {
        Bundle bundle = new Bundle();
        // Passes the point's lon and lat as strings, in the same index order as the lola string,
        // plus isFrom to tell MapActivity which end it shows.
        String[] ss = orderBean.getOrigin_lola().split(",");
        bundle.putBoolean("isFrom", true);
        bundle.putString("location", orderBean.getOrigin());
        bundle.putString("address", orderBean.getOrigin_address());
        bundle.putString("lon", ss[0]);
        bundle.putString("lat", ss[1]);
        ActivityRouter.startActivity(this, MapActivity.class, bundle);
    }

    private void startEnd() {
        Bundle bundle = new Bundle();
        String[] ss = orderBean.getDestination_lola().split(",");
        bundle.putBoolean("isFrom", false);
        bundle.putString("location", orderBean.getDestination());
        bundle.putString("address", orderBean.getDestination_address());
        bundle.putString("lon", ss[0]);
        bundle.putString("lat", ss[1]);
        ActivityRouter.startActivity(this, MapActivity.class, bundle);
    }

    private void getData() {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("orderno", orderno);
        // The driver position is sent only when lat > 0, as "lon,lat", matching the order the
        // server's lola fields use.
        if (lat > 0) {
            parmas.put("origin_lola", lon + "," + lat);
        }
        OkUtil.post("/api/order/driverOrderInfo", parmas, new JsonCallback<ResponseBean<OrderBean>>() {
            @Override
            public void onSuccess(ResponseBean<OrderBean> bean) {
                // If the server status differs from the launch status, the event goes out with
                // false. onEventComing here reloads only on true, so this does not start another
                // load in this screen.
                if (status != bean.getData().getStatus()) {
                    postEvent(new MessageEvent<Boolean>(306, false));
                }
                // Replaces the whole order, and initOrderView then redraws every field and the map
                // from it.
                orderBean = bean.getData();
                initOrderView();
            }

            @Override
            public Context showLoadingDialog() {
                // Returning null on the first load shows no loading dialog, because the LoadSir
                // page is already showing a loading state.
                return init ? null : mContext;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                init = false;
            }
        });
    }

    private void initOrderView() {
        // These checks apply only to screens opened on an unaccepted order. Server status 7 shows
        // "order cancelled", and any other status except 2 shows "taken by another driver". Both
        // leave only the error page and stop rendering.
        if (status == 2 && orderBean.getStatus() == 7) {
            //已取消
            mTitleBar.getCenterTextView().setText("订单详情");
            mTitleBar.getRightImageButton().setVisibility(View.GONE);
            loadService.setCallBack(ErrorCallback.class, new Transport() {
                @Override
                public void order(Context context, View view) {
                    ((TextView) view.findViewById(R.id.error_text)).setText("订单已被取消");
                    view.setEnabled(false);
                }
            });
            loadService.showCallback(ErrorCallback.class);
            return;
        } else if (status == 2 && orderBean.getStatus() != 2) {
            mTitleBar.getCenterTextView().setText("订单详情");
            mTitleBar.getRightImageButton().setVisibility(View.GONE);
            loadService.setCallBack(ErrorCallback.class, new Transport() {
                @Override
                public void order(Context context, View view) {
                    ((TextView) view.findViewById(R.id.error_text)).setText("来迟一步，已被其他司机接单啦！");
                    view.setEnabled(false);
                }
            });
            loadService.showCallback(ErrorCallback.class);
            return;
        }
        // The cancelled layout hides every contact, route and action control, and the map still
        // shows start, end and route.
        if (isCancel) {
            mTitleBar.getCenterTextView().setText("已取消");
            mTitleBar.getRightImageButton().setVisibility(View.GONE);
            tv_take_adress.setVisibility(View.INVISIBLE);
            iv_call.setVisibility(View.GONE);
            ll_phone.setVisibility(View.GONE);
            iv_route.setVisibility(View.GONE);
            tv_note1.setText("运费：¥" + orderBean.getTotal_driver());
            tv_note2.setText(Html.fromHtml("订单状态：<font color='#FF0000'>已取消</font>"));
            tv_note2.setCompoundDrawables(null, null, null, null);
            tv_note2.setVisibility(View.VISIBLE);
            tv_ok.setVisibility(View.GONE);
            addMarker();
        } else {
            // For the statuses that track the driver, a new fix is requested first. addMarker then
            // runs from onLocationChanged with that position. Other statuses draw straight away.
            if ((orderBean.getStatus() == 3 && orderBean.getGoloadtime() != 0) || orderBean.getStatus() == 4) {
                initLocation();
            } else {
                addMarker();
            }
            // Default fee suffix for paid in full. Only the status 4 branch changes it, and status
            // 5 writes the same text directly.
            String cancel = "（已付全款）";
            switch (orderBean.getStatus()) {
                case 2:
                    mTitleBar.getCenterTextView().setText("待接单");
                    mTitleBar.getRightImageButton().setVisibility(View.GONE);
                    tv_take_adress.setVisibility(View.INVISIBLE);
                    // The distance is parsed as a number and divided by 1000. For example "2500"
                    // is shown as 2.5km, and an empty value or a value of 0 or below keeps the
                    // line hidden.
                    if (!TextUtils.isEmpty(orderBean.getLbs_driver_distance()) && Double.parseDouble(orderBean.getLbs_driver_distance()) > 0) {
                        tv_take_adress.setVisibility(View.VISIBLE);
                        double distanceKm = Double.parseDouble(orderBean.getLbs_driver_distance()) / 1000;
                        tv_take_adress.setText("到达装车点的实时距离：" + distanceKm + "km");
                    }
                    iv_call.setVisibility(View.GONE);
                    ll_phone.setVisibility(View.GONE);
                    iv_route.setVisibility(View.GONE);
                    tv_note1.setText("运费：¥" + orderBean.getTotal_driver());
                    tv_note2.setVisibility(View.GONE);
                    tv_ok.setText("确认接单");
                    tv_ok.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mTitleBar.getRightImageButton().setVisibility(View.VISIBLE);
                    // Cancel is offered only in status 3. The list is not cleared again, so it
                    // stays filled if a later refresh moves the order to another status.
                    orderMoreActions = new String[]{"取消订单"};
                    tv_take_adress.setVisibility(View.INVISIBLE);
                    iv_call.setVisibility(View.VISIBLE);
                    ll_phone.setVisibility(View.VISIBLE);
                    tv_note1.setText("运费：¥" + orderBean.getTotal_driver());
                    tv_note2.setVisibility(View.GONE);
                    if (orderBean.getGoloadtime() == 0) {
                        mTitleBar.getCenterTextView().setText("待装车");
                        iv_route.setVisibility(View.GONE);
                        tv_ok.setText("前往装车点");
                    } else {
                        mTitleBar.getCenterTextView().setText("前往装车点");
                        iv_route.setVisibility(View.VISIBLE);
                        tv_ok.setText("到达装车点");
                        // Once go-to-loading is recorded, this order number is stored under
                        // KEY_TRANSPORTING_ORDER, and it is written only when the stored value
                        // differs.
                        if (!SpUtil.getInstance().getStringValue("KEY_TRANSPORTING_ORDER").equals(orderno))
                            SpUtil.getInstance().setStringValue("KEY_TRANSPORTING_ORDER", orderno);
                    }
                    tv_ok.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    mTitleBar.getCenterTextView().setText("前往目的地");
                    mTitleBar.getRightImageButton().setVisibility(View.GONE);
                    tv_take_adress.setVisibility(View.INVISIBLE);
                    iv_call.setVisibility(View.VISIBLE);
                    ll_phone.setVisibility(View.VISIBLE);
                    iv_route.setVisibility(View.VISIBLE);
                    // paymode 1, or paymode 2 or 3 with its payment time set, hides the reminder
                    // and keeps the paid-in-full suffix. paymode 2 unpaid shows the deposit
                    // amount, paymode 3 unpaid shows collect on arrival, and any other paymode
                    // drops the suffix.
                    if (orderBean.getPaymode() == 1 || (orderBean.getPaymode() == 2 && orderBean.getEarnest_paytime() != 0) || (orderBean.getPaymode() == 3 && orderBean.getReach_paytime() != 0)) {
                        tv_note2.setVisibility(View.GONE);
                    } else if (orderBean.getPaymode() == 2 && orderBean.getEarnest_paytime() == 0) {
                        cancel = "（已付定金" + orderBean.getEarnest_money_first() + "元）";
                        tv_note2.setVisibility(View.VISIBLE);
                    } else if (orderBean.getPaymode() == 3 && orderBean.getReach_paytime() == 0) {
                        tv_note2.setVisibility(View.VISIBLE);
                        cancel = "（到付）";
                    } else {
                        cancel = "";
                    }
                    tv_note1.setText("运费：¥" + orderBean.getTotal_driver() + cancel);
                    tv_note2.setText(Html.fromHtml("<font color='#FF0000'>卸车前需提醒客户支付运费 </font>"));
                    tv_note2.setCompoundDrawables(null, null, drawable, null);
                    tv_ok.setText("已送达");
                    tv_ok.setVisibility(View.VISIBLE);
                    if (!SpUtil.getInstance().getStringValue("KEY_TRANSPORTING_ORDER").equals(orderno))
                        SpUtil.getInstance().setStringValue("KEY_TRANSPORTING_ORDER", orderno);
                    break;
                case 5:
                    mTitleBar.getCenterTextView().setText("已送达");
                    mTitleBar.getRightImageButton().setVisibility(View.GONE);
                    tv_take_adress.setVisibility(View.INVISIBLE);
                    iv_call.setVisibility(View.VISIBLE);
                    ll_phone.setVisibility(View.VISIBLE);
                    iv_route.setVisibility(View.GONE);
                    tv_note1.setText("运费：¥" + orderBean.getTotal_driver() + "（已付全款）");
                    tv_note2.setText(Html.fromHtml("订单状态：<font color='#FF0000'>待客户确认收货 </font>"));
                    tv_note2.setCompoundDrawables(null, null, drawable, null);
                    tv_note2.setVisibility(View.VISIBLE);
                    tv_ok.setVisibility(View.GONE);
                    // The key is removed only when it holds this order, so a transporting-order
                    // record for a different order is left alone.
                    if (SpUtil.getInstance().getStringValue("KEY_TRANSPORTING_ORDER").equals(orderno))
                        SpUtil.getInstance().removeValue("KEY_TRANSPORTING_ORDER");
                    break;
                case 6:
                    mTitleBar.getCenterTextView().setText("已收货");
                    mTitleBar.getRightImageButton().setVisibility(View.GONE);
                    tv_take_adress.setVisibility(View.INVISIBLE);
                    iv_call.setVisibility(View.GONE);
                    ll_phone.setVisibility(View.GONE);
                    iv_route.setVisibility(View.GONE);
                    tv_note1.setText("运费：¥" + orderBean.getTotal_driver());
                    tv_note2.setText(Html.fromHtml("订单状态：<font color='#FF0000'>已收货</font>"));
                    tv_note2.setCompoundDrawables(null, null, null, null);
                    tv_note2.setVisibility(View.VISIBLE);
                    tv_ok.setVisibility(View.GONE);
                    if (SpUtil.getInstance().getStringValue("KEY_TRANSPORTING_ORDER").equals(orderno))
                        SpUtil.getInstance().removeValue("KEY_TRANSPORTING_ORDER");
                    break;
                case 7:
                    mTitleBar.getCenterTextView().setText("客户已取消");
                    mTitleBar.getRightImageButton().setVisibility(View.GONE);
                    tv_take_adress.setVisibility(View.INVISIBLE);
                    iv_call.setVisibility(View.GONE);
                    ll_phone.setVisibility(View.GONE);
                    iv_route.setVisibility(View.GONE);
                    tv_note1.setText("运费：¥" + orderBean.getTotal_driver());
                    tv_note2.setText(Html.fromHtml("订单状态：<font color='#FF0000'>客户已取消</font>"));
                    tv_note2.setCompoundDrawables(null, null, null, null);
                    tv_note2.setVisibility(View.VISIBLE);
                    tv_ok.setVisibility(View.GONE);
                    if (SpUtil.getInstance().getStringValue("KEY_TRANSPORTING_ORDER").equals(orderno))
                        SpUtil.getInstance().removeValue("KEY_TRANSPORTING_ORDER");
                    break;
            }
        }
        // Loading times arrive in seconds and are turned into milliseconds for the date helpers.
        long begin_time = orderBean.getCarload_time_start() * 1000L;
        long end_time = orderBean.getCarload_time_end() * 1000L;

        String begin, end;
        if (DateUtil.isToday(begin_time)) {
            begin = "今天" + TimeUtil.millis2String(begin_time, new SimpleDateFormat("HH:mm"));
        } else {
            if (DateUtil.isTomorrow(begin_time)) {
                begin = "明天" + TimeUtil.millis2String(begin_time, new SimpleDateFormat("HH:mm"));
            } else {
                begin = TimeUtil.millis2String(begin_time, new SimpleDateFormat("MM月dd日 HH:mm"));
            }
        }
        end = TimeUtil.millis2String(end_time, new SimpleDateFormat("HH:mm"));
        // An end time of midnight is shown as 24:00. A window from 18:00 to 00:00 today reads
        // "今天18:00-24:00".
        end = end.equals("00:00") ? "24:00" : end;

        tv_take_time.setText("装车时间：" + begin + "-" + end);
        tv_from_name.setText(orderBean.getOrigin());
        tv_from_detail.setText(orderBean.getOrigin_address());
        tv_to_name.setText(orderBean.getDestination());
        tv_to_detail.setText(orderBean.getDestination_address());
        tv_distance.setText(orderBean.getDistance() + "km");
        // carstate 1 shows only the car type. Any other value appends a grey marker naming a
        // broken-down vehicle.
        tv_model.setText(Html.fromHtml("车型：" + orderBean.getCartype() + (orderBean.getCarstate() == 1 ? "" : "<font color=\"#333333\">\u2223故障车</font>")));
        tv_from_phone.setText(orderBean.getStartphone());
        tv_to_phone.setText(orderBean.getPickphone());

        // Each missing part counts as no requirement and is left out. With type "A" and no plate
        // the text is "要求：A ", and with neither part present it is "要求：无".
        if (orderBean.getVehicle() != null) {
            String type = orderBean.getVehicle_type() == null ? "无要求" : orderBean.getVehicle_type().getCombine_name();
            String plate = orderBean.getLicense_plate() == null ? "无要求" : orderBean.getLicense_plate().getName();

            String str = (type.equals("无要求") ? "" : type + " ") + (plate.equals("无要求") ? "" : plate + " ");

            tv_banche.setText("要求：" + (str.equals("") ? "无" : str));
        } else {
            tv_banche.setText("要求：无");
        }

        tv_note.setText(TextUtils.isEmpty(orderBean.getRemark()) ? "备注：无" : "备注：" + orderBean.getRemark());

        // The success page is shown only after every field is filled, so a partly filled view is
        // never visible.
        loadService.showSuccess();

        // The flag is cleared before the dialog opens, so later refreshes of the same screen do
        // not offer the call again.
        if (isFromPickUp && orderBean.getStatus() == 3 && DateUtil.isToday(begin_time)) {
            isFromPickUp = false;
            new XPopup.Builder(mContext).asConfirm("", "您有需要前往装车的订单，请及时联系发车人。", "取消", "联系发车人", new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    PhoneUtil.call(mContext, orderBean.getStartphone());
                }
            }, new OnCancelListener() {
                @Override
                public void onCancel() {

                }
            }, true).show();
        }
    }

    private void pickOrder() {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("orderno", orderno);
        OkUtil.post("/api/order/pickOrder", parmas, new JsonCallback<ResponseBean<Object>>() {
            @Override
            public void onSuccess(ResponseBean<Object> bean) {
                ToastUtil.success("接单成功");
                // Setting status to 3 before the 306 refresh keeps initOrderView from treating the
                // now-accepted order as taken by another driver. isFromPickUp makes that refresh
                // offer the call to the sender.
                status = 3;
                isFromPickUp = true;
                postEvent(new MessageEvent<Boolean>(307, true));
                postEvent(new MessageEvent<Boolean>(306, true));
            }

            @Override
            protected void onError(Exception e) {
                super.onError(e);
                // Server error status 2 opens certification, 3 opens the wallet at position 1, and
                // 4 posts event 307 and closes this screen. Any other code gets only the default
                // error handling from super.
                if (e instanceof MyException) {
                    ResponseBean errorBean = ((MyException) e).getErrorBean();
                    if (errorBean.getStatus() == 2) {
                        //未实名认证
                        ActivityRouter.startActivity(mContext, CertificationActivity.class);
                    } else if (errorBean.getStatus() == 3) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", 1);
                        ActivityRouter.startActivity(mContext, WalletActivity.class, bundle);
                    } else if (errorBean.getStatus() == 4) {
                        postEvent(new MessageEvent<Boolean>(307, true));
                        finish();
                    }
                }
            }

            @Override
            public Context showLoadingDialog() {
                return mContext;
            }
        });
    }

    private void cancelOrder(String message) {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("orderno", orderno);
        parmas.put("canceled_cause", message);
        OkUtil.post("/api/order/driverCancel", parmas, new JsonCallback<ResponseBean<Object>>() {
            @Override
            public void onSuccess(ResponseBean<Object> bean) {
                ToastUtil.success("取消成功");
                // isCancel is set before event 306, so the refresh it triggers renders the
                // cancelled layout.
                isCancel = true;
                postEvent(new MessageEvent<Boolean>(306, true));
            }

            @Override
            public Context showLoadingDialog() {
                return mContext;
            }
        });
    }

    private void goLoad() {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("orderno", orderno);
        // lat and lon were filled by the fix that onLocationChanged just handled before it called
        // this method.
        parmas.put("current_lola", lon + "," + lat);
        OkUtil.post("/api/order/goLoad", parmas, new JsonCallback<ResponseBean<Object>>() {
            @Override
            public void onSuccess(ResponseBean<Object> bean) {
                ToastUtil.success("前往装车点");
                postEvent(new MessageEvent<Boolean>(306, true));
            }

            @Override
            public Context showLoadingDialog() {
                return mContext;
            }
        });
    }

    private void transit() {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("orderno", orderno);
        parmas.put("current_lola", lon + "," + lat);
        OkUtil.post("/api/order/transit", parmas, new JsonCallback<ResponseBean<Object>>() {
            @Override
            public void onSuccess(ResponseBean<Object> bean) {
                ToastUtil.success("到达装车点");
                postEvent(new MessageEvent<Boolean>(306, true));
            }
        });
    }

    private void cancelInfo() {
        Map<String, String> parmas = new HashMap<>();
        // Sends no parameters. The fee and minute values it stores are read only by the cancel
        // dialog in onTitleListener.
        OkUtil.get("/api/order/cancelInfo", parmas, new JsonCallback<ResponseBean<CancelInfoBean>>() {
            @Override
            public void onSuccess(ResponseBean<CancelInfoBean> bean) {
                cancelFee = bean.getData().getDriver_cancel_fee();
                cancelMinute = bean.getData().getDriver_cancel_minute();
            }
        });
    }

    private void delivered() {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("orderno", orderno);
        parmas.put("current_lola", lon + "," + lat);
        OkUtil.post("/api/order/delivered", parmas, new JsonCallback<ResponseBean<CancelInfoBean>>() {
            @Override
            public void onSuccess(ResponseBean<CancelInfoBean> bean) {
                ToastUtil.success("已送达");
                postEvent(new MessageEvent<Boolean>(306, true));
            }

            @Override
            protected void onError(Exception e) {
                // Server error status 2 opens the pay dialog instead of the default error
                // handling. Every other error, and any non-MyException failure, goes to super.
                if (e instanceof MyException) {
                    ResponseBean errorBean = ((MyException) e).getErrorBean();
                    if (errorBean.getStatus() == 2) {
                        payDialog();
                    } else {
                        super.onError(e);
                    }
                } else {
                    super.onError(e);
                }
            }
        });
    }

    /**
     * type is the pendingAction number as a string. The response is ignored, so a failed report
     * does not affect the status action sent with it.
     */
    private void reportPosition(String type) {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("orderno", orderno);
        parmas.put("current_lola", lon + "," + lat);
        parmas.put("type", type);
        OkUtil.post("/api/position/reportPosition", parmas, new JsonCallback<ResponseBean<Object>>() {
            @Override
            public void onSuccess(ResponseBean<Object> bean) {

            }
        });
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // The first callback only records the fix, if there is one, and loads or renders the
        // order. It never sends a status action, even when pendingAction is set.
        if (isFirstLocation) {
            isFirstLocation = false;
            if (error == TencentLocation.ERROR_OK) {
                lat = location.getLatitude();
                lon = location.getLongitude();
            }

            if (orderBean == null) {
                getData();
            } else {
                initOrderView();
            }
            return;
        }
        // Later callbacks forward the fix to the map's position layer first, then store it for the
        // queued request.
        if (error == TencentLocation.ERROR_OK) {
            LogUtil.d("onMyLocationChange 定位成功， lat: " + location.getLatitude() + " lon: " + location.getLongitude());
            Location androidLocation = new Location("TencentLocation");//生成一个定位的结果
            androidLocation.setAccuracy(location.getAccuracy());
            androidLocation.setLatitude(location.getLatitude());//传入定位的经纬度
            androidLocation.setLongitude(location.getLongitude());
            if (mOnLocationChangedListener != null) {
                mOnLocationChangedListener.onLocationChanged(androidLocation);
            }
            lat = androidLocation.getLatitude();
            lon = androidLocation.getLongitude();
            // pendingAction picks which request is sent with the new position: 1 go to loading, 2
            // arrived at loading, 3 delivered. reportPosition gets the same number as a string.
            if (pendingAction == 1) {
                goLoad();
                reportPosition("1");
            } else if (pendingAction == 2) {
                transit();
                reportPosition("2");
            } else if (pendingAction == 3) {
                delivered();
                reportPosition("3");
            }
        } else {
            LogUtil.e("定位失败: " + reason);
        }
        // After an action, pendingAction goes back to 0 and the map is not redrawn here. The
        // action's 306 event refreshes the order, which redraws it. A failed fix also resets
        // pendingAction, so the action is dropped until the driver confirms again.
        if (pendingAction == 0) {
            addMarker();
        } else {
            pendingAction = 0;
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The map supplies this listener when its position layer is enabled. onLocationChanged
        // forwards fixes to it only while it is set.
        mOnLocationChangedListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        // Clearing the listener stops fixes from reaching the map layer. locationManager is
        // recreated on the next granted request.
        locationManager = null;
        mOnLocationChangedListener = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5643 is the request code used when opening location settings below. Returning from that
        // screen checks the service and permissions again.
        if (requestCode == 5643) {
            isLocationEnable();
        }
    }

    /**
     * Handles three outcomes. Location on and permission granted requests one fix. Permission
     * denied renders without a position. Location service off renders and offers the system
     * settings. Only the first outcome can send a queued status action.
     */
    public void isLocationEnable() {
        if (LocationUtil.isLocServiceEnable(mContext)) {
            requestRuntimePermisssions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionListener() {
                @Override
                public void onGranted() {
                    // Clearing the old fix means that, if the new fix fails, addMarker uses the
                    // server position and getData sends no position.
                    lon = 0;
                    lat = 0;
                    locationManager = TencentLocationManager.getInstance(App.mInstance);
                    // A single request on the main looper, so onLocationChanged runs on the UI
                    // thread once per call.
                    locationManager.requestSingleFreshLocation(null, OrderDetailActivity.this, Looper.getMainLooper());
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {
                    // Without permission the first render still has to happen, so the order is
                    // loaded or drawn here without a position.
                    if(isFirstLocation) {
                        isFirstLocation = false;
                        if (orderBean == null) {
                            getData();
                        } else {
                            initOrderView();
                        }
                    }
                    ToastUtil.warning("无定位权限，将不能进行订单操作");
                    // Markers are redrawn only for no pending action or a pending "go to loading".
                    // pendingAction is not reset on this path.
                    if (pendingAction == 0 || pendingAction == 1) {
                        addMarker();
                    }
                }
            });
        } else {
            // With the location service off, the order is still loaded or drawn on the first pass
            // before the settings prompt appears.
            if(isFirstLocation) {
                isFirstLocation = false;
                if (orderBean == null) {
                    getData();
                } else {
                    initOrderView();
                }
            }
            new XPopup.Builder(mContext).asConfirm("", "检测到您未开启定位服务，是否前往开启？", new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    Intent locationIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(locationIntent, 5643);
                }
            }, new OnCancelListener() {
                @Override
                public void onCancel() {
                    ToastUtil.warning("未开启定位服务，将不能进行订单操作");
                    // As on the denied path, the markers are redrawn only when no action, or
                    // action 1, is pending, and pendingAction keeps its value.
                    if (pendingAction == 0 || pendingAction == 1) {
                        addMarker();
                    }
                }
            }).show();
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void onEventComing(MessageEvent event) {
        super.onEventComing(event);
        // The data is cast to Boolean, and only true reloads. The false sent from getData on a
        // status change is ignored here.
        if (event.getCode() == 306 && (Boolean) event.getData()) {
            getData();
        }
    }

    /**
     * Each lifecycle callback is passed on to the map view, which the map SDK requires so it can
     * manage its rendering and resources.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mapView.onRestart();
    }

    /**
     * Location status updates are not used. Only onLocationChanged acts on location results.
     */
    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }
}

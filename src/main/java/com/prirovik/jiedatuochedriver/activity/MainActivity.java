/*
 * Drives the driver's home screen: a drawer menu, a title bar with order and message shortcuts, a
 * notice banner, and an order fragment placed in the content area. Network loading starts only
 * after the agreement callback, and for a logged-in user it fetches the profile, the newest
 * message, the notices and any unfinished-order alert, then starts a location timer. Each timer
 * tick requests one location fix, and each fix is posted to the server for the driver and, when an
 * order number is stored in preferences, for that order too. Event-bus codes keep the header, the
 * red dot and the reporting in step with login, logout and profile changes.
 */
package com.prirovik.jiedatuochedriver.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.mall.activity.MallMain;
import com.dalriza.common.CommonApp;
import com.dalriza.common.adapter.MyLeftMenuAdapter;
import com.dalriza.common.base.BaseActivity;
import com.dalriza.common.bean.LeftMenuBean;
import com.dalriza.common.bean.ListBean;
import com.dalriza.common.bean.MessageEvent;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.MyException;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.interfaces.PermissionListener;
import com.dalriza.common.utils.ActivityRouter;
import com.dalriza.common.utils.AgreementUtil;
import com.dalriza.common.utils.AppManager;
import com.dalriza.common.utils.GlideUtil;
import com.dalriza.common.utils.LogUtil;
import com.dalriza.common.utils.SpUtil;
import com.dalriza.common.widget.NoScrollListView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.prirovik.jiedatuochedriver.App;
import com.prirovik.jiedatuochedriver.R;
import com.prirovik.jiedatuochedriver.adapter.NoticeAdapter;
import com.prirovik.jiedatuochedriver.bean.AlertInfo;
import com.prirovik.jiedatuochedriver.bean.NoticeBean;
import com.prirovik.jiedatuochedriver.bean.ServiceBean;
import com.prirovik.jiedatuochedriver.bean.SvipBean;
import com.prirovik.jiedatuochedriver.bean.UrlBean;
import com.prirovik.jiedatuochedriver.bean.UserBean;
import com.prirovik.jiedatuochedriver.fragment.OrderFragment;
import com.prirovik.jiedatuochedriver.utils.CustomUpdateParser;
import com.prirovik.jiedatuochedriver.utils.HttpConst;
import com.prirovik.jiedatuochedriver.utils.PushHelper;
import com.prirovik.jiedatuochedriver.utils.PushUtil;
import com.prirovik.jiedatuochedriver.utils.UserUtil;
import com.prirovik.jiedatuochedriver.widget.DownloadPopup;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.xuexiang.xupdate.XUpdate;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also acts as the location listener, so each single-fix request made in initLocation reports back
 * to onLocationChanged here.
 */
public class MainActivity extends BaseActivity implements TencentLocationListener{


    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.tv_driver_status)
    TextView tv_driver_status;
    @BindView(R.id.iv_driver_status2)
    ImageView iv_driver_status2;
    @BindView(R.id.gridview1)
    NoScrollListView gridview1;
    @BindView(R.id.content)
    FrameLayout content;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.titleBar1)
    CommonTitleBar titleBar1;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.ll_banner)
    LinearLayout ll_banner;

    /**
     * Unread-message dot in the title bar's custom view. getMsg and event 309 show it, and opening
     * the notice list hides it.
     */
    View redDot;

    /**
     * Kept as a field so getServiceInfo can pass the service phone number into the menu after the
     * response arrives.
     */
    MyLeftMenuAdapter myLeftMenuAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // Listener for the drawer's own title bar: action 4 opens settings and closes the drawer
        // so the drawer is not still open on return.
        titleBar1.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == 4) {
                    ActivityRouter.startActivity(MainActivity.this, SettingActivity.class);
                    mDrawerLayout.closeDrawers();
                }
            }
        });

        // mTitleBar comes from BaseActivity; its right custom view holds the my-order text and the
        // message icon wired below.
        View rightCustomView = mTitleBar.getRightCustomView();
        rightCustomView.findViewById(R.id.tv_my_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtil.getInstance().isLogin()) {
                    ActivityRouter.startActivity(mContext, MyOrderActivity.class);
                } else {
                    ActivityRouter.startActivity(mContext, LoginActivity.class);
                }
            }
        });
        View xiaoxi = rightCustomView.findViewById(R.id.iv_xiaoxi);
        redDot = rightCustomView.findViewById(R.id.v_red_dot);
        xiaoxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtil.getInstance().isLogin()) {
                    ActivityRouter.startActivity(mContext, NoticeActivity.class);
                    // The dot stays hidden until a later getMsg finds a message newer than the
                    // stored read time, or event 309 arrives.
                    redDot.setVisibility(View.GONE);
                } else {
                    ActivityRouter.startActivity(mContext, LoginActivity.class);
                }

            }
        });

        // The fragment is kept in orderFragment so onActivityResult can forward request code 5643
        // to it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        orderFragment = new OrderFragment();
        transaction.replace(R.id.content, orderFragment);
        transaction.commit();
    }

    @Override
    protected void initData() {
        // The click handler picks an action by comparing each item's label, not its position, so a
        // label edited here must also be edited in the matching comparison below, or that item
        // stops responding.
        final List<LeftMenuBean> list = new ArrayList<>();
        list.add(new LeftMenuBean("司机认证", R.mipmap.img33));
        list.add(new LeftMenuBean("我的钱包", R.mipmap.img32));
        list.add(new LeftMenuBean("开通会员", R.mipmap.ic_vip));
        list.add(new LeftMenuBean("评价记录", R.mipmap.img20));
        list.add(new LeftMenuBean("商城", R.mipmap.img30));
        list.add(new LeftMenuBean("邀请有奖", R.mipmap.img19));
        list.add(new LeftMenuBean("意见反馈", R.mipmap.img22));
        list.add(new LeftMenuBean("联系客服", R.mipmap.img18));
        list.add(new LeftMenuBean("设置", R.mipmap.img31));

        myLeftMenuAdapter = new MyLeftMenuAdapter(this, list);

        gridview1.setAdapter(myLeftMenuAdapter);

        gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Most entries send a logged-out user to LoginActivity instead; customer service
                // and settings open without a login check.
                if ("评价记录".equals(list.get(position).getName())) {
                    if (UserUtil.getInstance().isLogin()) {
                        ActivityRouter.startActivity(MainActivity.this, PingJiaListActivity.class);
                    } else {
                        ActivityRouter.startActivity(MainActivity.this, LoginActivity.class);
                    }
                } else if ("意见反馈".equals(list.get(position).getName())) {
                    if (UserUtil.getInstance().isLogin()) {
                        ActivityRouter.startActivity(MainActivity.this, ReportActivity.class);
                    } else {
                        ActivityRouter.startActivity(MainActivity.this, LoginActivity.class);
                    }
                } else if ("联系客服".equals(list.get(position).getName())) {
                    ActivityRouter.startActivity(MainActivity.this, ServiceActivity.class);
                } else if ("邀请有奖".equals(list.get(position).getName())) {
                    if (UserUtil.getInstance().isLogin()) {
                        ActivityRouter.startActivity(MainActivity.this, InviteActivity.class);
                    } else {
                        ActivityRouter.startActivity(MainActivity.this, LoginActivity.class);
                    }
                } else if ("商城".equals(list.get(position).getName())) {
                    if (UserUtil.getInstance().isLogin()) {
                        ActivityRouter.startActivity(MainActivity.this, MallMain.class);
                    } else {
                        ActivityRouter.startActivity(MainActivity.this, LoginActivity.class);
                    }
                } else if ("我的钱包".equals(list.get(position).getName())) {
                    if (UserUtil.getInstance().isLogin()) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", 0);
                        ActivityRouter.startActivity(MainActivity.this, WalletActivity.class, bundle);
                    } else {
                        ActivityRouter.startActivity(MainActivity.this, LoginActivity.class);
                    }
                } else if ("开通会员".equals(list.get(position).getName())) {
                    if (UserUtil.getInstance().isLogin()) {
                        // Membership does not open a screen directly; it first loads the plan
                        // list, and the chosen plan then opens the payment screen.
                        getSvipList();
                    } else {
                        ActivityRouter.startActivity(MainActivity.this, LoginActivity.class);
                    }
                } else if ("设置".equals(list.get(position).getName())) {
                    // Only the settings and certification entries close the drawer; the other
                    // entries leave it open behind the new screen.
                    ActivityRouter.startActivity(MainActivity.this, SettingActivity.class);
                    mDrawerLayout.closeDrawers();
                } else if ("司机认证".equals(list.get(position).getName())) {
                    if (UserUtil.getInstance().isLogin()) {
                        ActivityRouter.startActivity(MainActivity.this, CertificationActivity.class);

                    } else {
                        ActivityRouter.startActivity(MainActivity.this, LoginActivity.class);
                    }
                    mDrawerLayout.closeDrawers();

                }
            }
        });
        // All network work, crash reporting setup and update checks wait for the agreement
        // callback, so nothing is requested before the user agrees.
        AgreementUtil.checkAgree(this, new AgreementUtil.AgreementListener() {
            @Override
            public void agree() {
                ((App) CommonApp.mInstance).initBugly();

                if (UserUtil.getInstance().isLogin()) {
                    getProfile();
                    getMsg();
                    getHomeNotice();
                    getAlertInfo();

                    // Starts periodic location reporting; it runs only after the location
                    // permissions are granted.
                    reportPosition();
                } else {
                    ActivityRouter.startActivity(mContext, LoginActivity.class);
                }
                //检查版本
                XUpdate.newBuild(mContext)
                        .updateUrl(HttpConst.HOST + "/api/update/updateInfo")
                        .updateParser(new CustomUpdateParser())
                        .update();
                getServiceInfo();
                // The flag is written right after the first pass, so the notification prompt and
                // push setup run once while the preference is kept.
                if (!SpUtil.getInstance().getBooleanValue("KEY_NO_CHECK_NOTIFICATION")) {
                    checkNotification();
                    PushHelper.init(MainActivity.this);
                    SpUtil.getInstance().setBooleanValue("KEY_NO_CHECK_NOTIFICATION", true);
                }
            }
            @Override
            public void click(int type) {
                // type 1 opens the service agreement text; any other type opens the privacy policy
                // text.
                Bundle bundle = new Bundle();
                bundle.putString("title", type == 1 ? "服务协议" : "隐私政策");
                ActivityRouter.startActivity(mContext, HtmlTextActivity.class, bundle);
            }
        });
    }

    @Override
    protected void onTitleListener(View v, int action, String extra) {
        // Action 2 of the title bar opens the drawer, or the login screen when logged out.
        if (action == 2) {
            openLeftMenu();
        }
    }

    /**
     * Handles the new-order button, the login header and the status label; the header opens the
     * personal page when logged in and the login screen otherwise.
     */
    @OnClick({R.id.tv_new_order, R.id.ll_login, R.id.tv_driver_status})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_new_order:
                publishOrder();
                break;
            case R.id.ll_login:
                if (UserUtil.getInstance().isLogin()){
                    ActivityRouter.startActivity(this, PersonalActivity.class);
                }else {
                    ActivityRouter.startActivity(this, LoginActivity.class);
                }
                break;
            case R.id.tv_driver_status:
                if (UserUtil.getInstance().isLogin()) {
                    ActivityRouter.startActivity(this, CertificationActivity.class);
                } else {
                    ActivityRouter.startActivity(this, LoginActivity.class);
                }
                break;
        }
    }

    /**
     * Returns true only when the package manager can look up the package; a NameNotFoundException
     * leaves packageInfo null, so the result is false.
     */
    public boolean checkPackInfo(Context context, String packname) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 应用详情页面
     *
     * @param appPkg   要打开的app包名
     * @param marketPkg 应用商店包名 ,如果为""则由系统弹出应用商店列表选择哪个应用商店
     */
    public void launchAppDetail(String appPkg, String marketPkg) {
        // Any failure while starting the store intent, such as no app handling the market URI, is
        // caught and only printed, so the caller gets no error.
        try {
            if (TextUtils.isEmpty(appPkg)) return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            // NEW_TASK is added so the store page opens as its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the unfinished-order state; when need_alert is 1 a confirm dialog shows
     * the server text, and confirming opens MyOrderActivity with index 1. If the user is logged
     * out by the time the response arrives, the login screen opens.
     */
    private void getAlertInfo() {
        OkUtil.post("/api/order/getUnfinishedState", new HashMap<>(), new JsonCallback<ResponseBean<AlertInfo>>() {
            @Override
            public void onSuccess(ResponseBean<AlertInfo> data) {
                if (UserUtil.getInstance().isLogin()) {
                    if (data.getData().getNeed_alert() == 1) {
                        new XPopup.Builder(mContext).asConfirm("", data.getData().getText(), new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                Intent intent = new Intent(mContext, MyOrderActivity.class);
                                intent.putExtra("index", 1);
                                startActivity(intent);
                            }
                        }).show();
                    }
                } else {
                    ActivityRouter.startActivity(mContext, LoginActivity.class);
                }
            }
        });
    }

    /**
     * Cached popups: they are built on first use and shown again on later taps, so repeated taps
     * do not build new instances.
     */
    DownloadPopup downloadPopup = null;
    DownloadPopup updatePopup = null;

    /**
     * 打开用户端发布新的订单
     */
    private void publishOrder() {
        // Three cases: the customer app is installed and launched by explicit component; it is not
        // installed but a specific app-store package is, so a confirm opens that store's page; or
        // neither, so the download popup shows.
        if (checkPackInfo(mContext, "com.prirovik.jiedatuoche")) {
            Intent intent = new Intent();
            ComponentName cn = new ComponentName("com.prirovik.jiedatuoche", "com.prirovik.jiedatuoche.activity.MainActivity");
            intent.setComponent(cn);
            try {
                startActivity(intent);
            } catch (Exception e) {
                // A failed launch of the installed customer app is treated as an outdated version,
                // so the update popup shows instead.
                if (updatePopup == null) {
                    updatePopup = (DownloadPopup) new XPopup.Builder(mContext)
                            .asCustom(new DownloadPopup(mContext, "您的示例应用用户端版本过低，是否下载最新版本？"))
                            .show();
                } else {
                    updatePopup.show();
                }
            }
        } else if (checkPackInfo(mContext, "com.huawei.appmarket")) {
            new XPopup.Builder(mContext).asConfirm("", "您还未安装示例应用用户端，是否去华为应用市场安装？", new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    launchAppDetail("com.prirovik.jiedatuoche", "com.huawei.appmarket");
                }
            }).show();
        } else {
            if (downloadPopup == null) {
                downloadPopup = (DownloadPopup) new XPopup.Builder(mContext)
                        .asCustom(new DownloadPopup(mContext, "您还未安装示例应用用户端，是否下载安装？"))
                        .show();
            } else {
                downloadPopup.show();
            }

        }
    }

    /**
     * Does nothing when notifications are already enabled; otherwise a confirm leads to the system
     * notification settings page suited to the running SDK level.
     */
    private void checkNotification() {
        boolean isOpen = NotificationManagerCompat.from(this).areNotificationsEnabled();
        //获取接收消息开关
        if (!isOpen) {
            new XPopup.Builder(mContext)
                    .isDestroyOnDismiss(true)
                    .asConfirm("", "请在“通知”中打开通知权限", "取消", "去设置", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            //引导至开启推送设置界面
                            try {
                                Intent intent = new Intent();
                                // O and above use the official package extra; LOLLIPOP up to O
                                // uses the app_package and app_uid extras; older releases fall
                                // back to the app details page.
                                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                                    intent.putExtra("android.intent.extra.CHANNEL_ID", getApplicationInfo().uid);
                                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                    intent.putExtra("app_package", getPackageName());
                                    intent.putExtra("app_uid", getApplicationInfo().uid);
                                } else {
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                }
                                startActivity(intent);
                            } catch (Exception e) {
                                // 出现异常则跳转到应用设置界面
                                e.printStackTrace();
                                // If the chosen settings intent cannot be started, the general app
                                // details page for this package opens instead.
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }
                        }
                    }, null, false)
                    .show();
        }
    }

    /**
     * Merges the server profile into the cached user by writing only fields that differ, then
     * refreshes push tags, the VIP badge and the header. TextUtils.equals on the picture treats
     * two nulls as equal.
     */
    private void getProfile() {
        OkUtil.get("/api/user/profileDriver", new HashMap<>(), new JsonCallback<ResponseBean<UserBean>>() {
            @Override
            public void onSuccess(ResponseBean<UserBean> data) {
                UserBean userBean = UserUtil.getInstance().getUserBean();
                UserBean serverUser = data.getData();
                if (!TextUtils.equals(userBean.getPic(), serverUser.getPic())) {
                    UserUtil.getInstance().setPic(serverUser.getPic());
                }
                if (!userBean.getName().equals(serverUser.getName())) {
                    UserUtil.getInstance().setName(serverUser.getName());
                }
                if (!userBean.getPhone().equals(serverUser.getPhone())) {
                    UserUtil.getInstance().setPhone(serverUser.getPhone());
                }
                if (userBean.getAuth_status() != serverUser.getAuth_status()) {
                    UserUtil.getInstance().setAuth_status(serverUser.getAuth_status());
                }
                if (userBean.getType() != serverUser.getType()) {
                    UserUtil.getInstance().setType(serverUser.getType());
                }

                PushUtil.getInstance().initTags(serverUser.getTag());
                initVip(serverUser.getType(), serverUser.getMsg_type());
                showUser();
            }

        });
    }

    /**
     * 显示VIP标识
     */
    private void initVip(int type, int msgType) {
        // type 1 shows ic_vip2, type 2 hides the badge, type 3 shows ic_vip, and any other type
        // leaves the badge as it was. msgType 3 then overrides: type 2 with msgType 3 ends visible
        // with ic_vip1.
        if (type == 1) {
            iv_driver_status2.setVisibility(View.VISIBLE);
            iv_driver_status2.setImageResource(R.mipmap.ic_vip2);

        } else if (type == 2) {
            iv_driver_status2.setVisibility(View.GONE);
        } else if (type == 3) {
            iv_driver_status2.setVisibility(View.VISIBLE);
            iv_driver_status2.setImageResource(R.mipmap.ic_vip);
        }
        if (3 == msgType) {
            iv_driver_status2.setVisibility(View.VISIBLE);
            iv_driver_status2.setImageResource(R.mipmap.ic_vip1);
        }
    }

    /**
     * 显示认证状态
     */
    private void initAuth(int authStatus) {
        // Statuses 1 and 4 share the not-verified prompt, 2 is under review and 3 is verified with
        // the accent style. Other values keep the previous text, yet the label is still made
        // visible below.
        if (authStatus == 1 || authStatus == 4) {
            tv_driver_status.setText("未实名认证，立即认证");
            tv_driver_status.setBackgroundResource(R.drawable.r_huixian30);
            tv_driver_status.setTextColor(getResources().getColor(R.color.textSecondary));
        } else if (authStatus == 2) {
            tv_driver_status.setText("审核中");
            tv_driver_status.setBackgroundResource(R.drawable.r_huixian30);
            tv_driver_status.setTextColor(getResources().getColor(R.color.textSecondary));
        } else if (authStatus == 3) {
            tv_driver_status.setText("已认证");
            tv_driver_status.setBackgroundResource(R.drawable.r_huangxian30);
            tv_driver_status.setTextColor(getResources().getColor(R.color.colorAccentDark));
        }
        tv_driver_status.setVisibility(View.VISIBLE);
    }

    //显示用户信息
    private void showUser() {
        // Does nothing when logged out; the logout event resets the header itself.
        if (!UserUtil.getInstance().isLogin()) {
            return;
        }
        UserBean userBean = UserUtil.getInstance().getUserBean();
        // A null or empty picture leaves the current avatar in place rather than clearing it.
        if (userBean.getPic() != null && !userBean.getPic().equals("")) {
            GlideUtil.showImgCircle(mContext, userBean.getPic(), iv_avatar);
        }
        tv_login.setText(UserUtil.getInstance().getUserBean().getShowname());
        initAuth(userBean.getAuth_status());
    }

    /**
     * 获取消息
     */
    private void getMsg() {
        // Requests page 1 with one item, which is the newest message. The dot shows only when that
        // message's time is greater than the stored KEY_READ_TIME; an empty list hides it.
        if (UserUtil.getInstance().isLogin()) {
            Map<String, String> map = new HashMap<>();
            map.put("page", 1 + "");
            map.put("number", 1 + "");
            OkUtil.post("/api/message/messageInfo", map, new JsonCallback<ResponseBean<ListBean<NoticeBean>>>() {
                @Override
                public void onSuccess(ResponseBean<ListBean<NoticeBean>> data) {
                    List<NoticeBean> mList = data.getData().getInfos();
                    if (mList.size() > 0 && mList.get(0).getTime() > SpUtil.getInstance().getLongValue("KEY_READ_TIME")) {
                        redDot.setVisibility(View.VISIBLE);
                    } else {
                        redDot.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            redDot.setVisibility(View.GONE);
        }
    }

    /**
     * 获取首页公告
     */
    private void getHomeNotice() {
        // Shows the vertical notice banner when the server returns at least one notice and hides
        // the whole banner row otherwise, including when logged out.
        if (UserUtil.getInstance().isLogin()) {
            OkUtil.post("/api/advices/driverInfo", new HashMap<>(), new JsonCallback<ResponseBean<ListBean<UrlBean>>>() {
                @Override
                public void onSuccess(ResponseBean<ListBean<UrlBean>> data) {
                    List<UrlBean> list = data.getData().getInfos();
                    if (list != null && list.size() > 0) {
                        ll_banner.setVisibility(View.VISIBLE);
                        // 18000 ms gives 18 seconds per notice; the lifecycle observer ties the
                        // banner's looping to this activity.
                        banner.setAdapter(new NoticeAdapter(list, MainActivity.this))
                                .addBannerLifecycleObserver(MainActivity.this)
                                .setLoopTime(18000)
                                .setOrientation(Banner.VERTICAL)
                                .setOnBannerListener(new OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(Object data, int position) {
                                        // Link type 2 builds a class name from the package, e.g. a
                                        // link_inside_android value of "WalletActivity" routes to
                                        // "<package>.activity.WalletActivity"; type 3 opens the
                                        // outside link in WebActivity; other types do nothing.
                                        if (list.get(position).getLink_type() == 2) {
                                            ActivityRouter.toPoint(mContext, mContext.getPackageName() + ".activity." + list.get(position).getLink_inside_android());
                                        } else if (list.get(position).getLink_type() == 3) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", list.get(position).getLink_outside());
                                            ActivityRouter.startActivity(mContext, WebActivity.class, bundle);
                                        }
                                    }
                                });
                    } else {
                        ll_banner.setVisibility(View.GONE);
                    }
                }

            });
        } else {
            ll_banner.setVisibility(View.GONE);
        }
    }

    private void reportPosition() {
        // Reporting starts only after both location permissions are granted; on denial nothing is
        // scheduled and no position is sent.
        requestRuntimePermisssions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionListener() {
            @Override
            public void onGranted() {
                // The timer is created once and reused: a later login event calls this again and
                // restarts the same timer rather than adding a new one.
                if (countDownTimer == null) {
                    synchronized (CountDownTimer.class) {
                        if (countDownTimer == null) {
                            // A total of Long.MAX_VALUE with a 300000 ms interval gives one tick
                            // about every five minutes for practical purposes, and each tick
                            // requests a single location fix.
                            countDownTimer = new CountDownTimer(Long.MAX_VALUE, locationInterval) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    initLocation();
                                }

                                @Override
                                public void onFinish() {
                                    // If the countdown ever finishes, it starts over so ticks
                                    // continue.
                                    countDownTimer.start();
                                }
                            };
                        }
                    }
                }
                countDownTimer.start();
            }

            @Override
            public void onDenied(List<String> deniedList) {

            }
        });
    }

    /**
     * Shared by reportPosition, cancelReport and onDestroy; volatile pairs with the double null
     * check around its creation.
     */
    private volatile CountDownTimer countDownTimer;
    /**
     * Tick interval in milliseconds: 300000 ms is five minutes.
     */
    private final long locationInterval = 300000;

    /**
     * Stops ticks on logout but keeps the timer object, so the next reportPosition restarts it.
     */
    private void cancelReport() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /** Lists the membership plans; the chosen one opens PayMyActivity. */
    private void getSvipList() {
        // Each row reads name + " ¥" + price, e.g. name "A" with price "30" gives "A ¥30". Rows
        // are built in list order, so the selected position indexes the same plan in svips.
        OkUtil.get("/api/order/svipList", new HashMap<>(), new JsonCallback<ResponseBean<List<SvipBean>>>() {
            @Override
            public void onSuccess(ResponseBean<List<SvipBean>> response) {
                final List<SvipBean> svips = response.getData();
                String[] names = new String[svips.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = svips.get(i).getName() + " ¥" + svips.get(i).getPrice();
                }
                new XPopup.Builder(mContext)
                        .asBottomList("开通会员", names, new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                Bundle bundle = new Bundle();
                                bundle.putString("svipid", svips.get(position).getId());
                                bundle.putString("price", svips.get(position).getPrice());
                                ActivityRouter.startActivity(MainActivity.this, PayMyActivity.class, bundle);
                            }
                        })
                        .show();
            }
        });
    }

    private void getServiceInfo() {
        OkUtil.get("/api/service/serviceInfo", new HashMap<>(), new JsonCallback<ResponseBean<ServiceBean>>() {
            @Override
            public void onSuccess(ResponseBean<ServiceBean> data) {
                // Passes the service number to the drawer menu and stores the number, the verify
                // phone and the service time in preferences under separate keys.
                ServiceBean serviceBean = data.getData();
                myLeftMenuAdapter.setKeFu(serviceBean.getNumber());
                SpUtil.getInstance().setStringValue("KEY_SERVICE_PHONE", serviceBean.getNumber());
                SpUtil.getInstance().setStringValue("KEY_SERVICE_PHONE1", serviceBean.getVerifyphone());
                SpUtil.getInstance().setStringValue("KEY_SERVICE_TIME", serviceBean.getTime());
            }
        });
    }

    @Override
    protected boolean useEventBus() {
        // Returning true registers this activity for the event bus, so onEventComing receives the
        // login, logout and profile events.
        return true;
    }

    TencentLocationManager mLocationManager;

    private void initLocation() {
        // Each call asks for one fresh fix rather than continuous updates; the result arrives in
        // onLocationChanged on the main looper.
        mLocationManager = TencentLocationManager.getInstance(App.mInstance);
        mLocationManager.requestSingleFreshLocation(null, this, Looper.getMainLooper());

    }

    private void openLeftMenu() {
        if (UserUtil.getInstance().isLogin()) {
            mDrawerLayout.openDrawer(Gravity.LEFT);
        } else {
            ActivityRouter.startActivity(mContext, LoginActivity.class);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the left drawer is open, back only closes it and the key is consumed; otherwise
        // default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                mDrawerLayout.closeDrawers();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    boolean mBackKeyPressed = false;//记录是否有首次按键

    @Override
    public void onBackPressed() {
        // A second back press within 2000 ms exits the app through AppManager; the Timer resets
        // the flag on its own thread once the window ends.
        if (!mBackKeyPressed) {//如果首次按下退出键
            Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mBackKeyPressed = true;
            new Timer().schedule(new TimerTask() {//延时两秒，如果超出则清除第一次按键记录
                @Override
                public void run() {
                    mBackKeyPressed = false;
                }
            }, 2000);
        } else {//退出程序
            AppManager.getAppManager().AppExit();
        }

    }


    @Override
    protected void onEventComing(MessageEvent event) {
        super.onEventComing(event);
        // Code 65462 clears the cached user. 301 refreshes the header and red dot and starts
        // reporting; 302 resets the header, hides the dot through getMsg and stops reporting.
        if (event.getCode() == 65462) {
            UserUtil.getInstance().setUserBean(null);
        } else if (event.getCode() == 301) {
            showUser();
            getMsg();
            reportPosition();
        } else if (event.getCode() == 302) {
            GlideUtil.showImg(MainActivity.this, R.mipmap.tou, iv_avatar);
            tv_login.setText("立即登录");
            tv_driver_status.setVisibility(View.GONE);
            getMsg();
            cancelReport();
        } else if (event.getCode() == 309) {
            redDot.setVisibility(View.VISIBLE);
        } else if (event.getCode() == 303) {
            // For 303 the event data is an Integer auth status; for 312 it is the avatar image
            // passed to Glide; for 316 it is the member type, with msgType 0 so only the type
            // branch of initVip applies.
            initAuth((Integer) event.getData());
        } else if (event.getCode() == 312) {
            GlideUtil.showImgCircle(MainActivity.this, event.getData(), iv_avatar);

        } else if (event.getCode() == 314) {
            tv_login.setText(UserUtil.getInstance().getUserBean().getShowname());
        } else if (event.getCode() == 316) {
            initVip((int) event.getData(), 0);
        }
    }

    /**
     * 上传司机位置的经纬度
     */
    private void reportDriverPosition(double lon, double lat) {
        Map<String, String> map = new HashMap<>();
        // Longitude comes first in the pair, e.g. lon 116.4 and lat 39.9 are sent as "116.4,39.9".
        // The response is not used.
        map.put("current_lola", lon + "," + lat);
        OkUtil.post("/api/location/reportLocation", map, new JsonCallback<ResponseBean<Object>>() {
            @Override
            public void onSuccess(ResponseBean<Object> data) {

            }
        });
    }

    /**
     * 上传运输中订单位置的经纬度
     */
    private void reportOrderPosition(String orderNo, double lon, double lat) {
        Map<String, String> map = new HashMap<>();
        map.put("orderno", orderNo);
        map.put("current_lola", lon + "," + lat);

        // Same lon,lat format, tagged with the order number under the orderno key.
        OkUtil.post("/api/position/reportPosition", map, new JsonCallback<ResponseBean<Object>>() {
            @Override
            public void onSuccess(ResponseBean<Object> data) {

            }

            @Override
            protected void onError(Exception e) {
                // An error of type MyException removes the stored order number, so later fixes
                // stop reporting order positions; other errors keep it.
                if (e instanceof MyException) {
                    SpUtil.getInstance().removeValue("KEY_TRANSPORTING_ORDER");
                }
            }
        });
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // Fixes are sent only when logged in. The order position goes first, and only if an order
        // number is stored; the driver position is sent for every successful fix.
        if (error == TencentLocation.ERROR_OK) {
            LogUtil.d("onMyLocationChange 定位成功，" + " lon: " + tencentLocation.getLongitude() + " lat: " + tencentLocation.getLatitude());
            if (UserUtil.getInstance().isLogin()) {
                String trans_orderno = SpUtil.getInstance().getStringValue("KEY_TRANSPORTING_ORDER");
                if (!TextUtils.isEmpty(trans_orderno)) {
                    reportOrderPosition(trans_orderno, tencentLocation.getLongitude(), tencentLocation.getLatitude());
                }
                reportDriverPosition(tencentLocation.getLongitude(), tencentLocation.getLatitude());
            }

        } else {
            LogUtil.e("定位失败: " + reason);
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    OrderFragment orderFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5643 is forwarded to the order fragment explicitly so its own
        // onActivityResult runs.
        if (requestCode == 5643){
            orderFragment.onActivityResult(requestCode,resultCode,data);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the location timer so ticks do not keep requesting fixes after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}

/*
 * Checks the home screen MainActivity and the screens it opens, mostly while logged in as a seeded
 * driver, using main(), started() and dialogsWith() shared from SignInTest. Tests change the
 * server's state (driver records, messages, banners, version, service) and then run the main
 * looper until the views or SpUtil values show the answers. Most screens are checked only through
 * the intents queued for them. The screens under test are built directly with Robolectric.
 */
package com.prirovik.jiedatuochedriver.activity;

import static com.prirovik.jiedatuochedriver.activity.SignInTest.dialogsWith;
import static com.prirovik.jiedatuochedriver.activity.SignInTest.main;
import static com.prirovik.jiedatuochedriver.activity.SignInTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Process;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriza.common.CommonApp;
import com.dalriza.common.utils.ActivityRouter;
import com.dalriza.common.utils.SpUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.prirovik.jiedatuochedriver.App;
import com.prirovik.jiedatuochedriver.AppTestBase;
import com.prirovik.jiedatuochedriver.R;
import com.prirovik.jiedatuochedriver.adapter.NoticeAdapter;
import com.prirovik.jiedatuochedriver.utils.CustomUpdateParser;
import com.prirovik.jiedatuochedriver.utils.UserUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.function.Predicate;

import server.Server;

/** The home screen's jobs after login, and the rules they rest on. */
public class HomeTest extends AppTestBase {

    private MainActivity loggedIn(String phone) {
        // Setting the agreement flag first keeps the agreement popup from covering the screen.
        // Logging in before main() makes the home screen start logged in.
        agreed();
        loginAs(phone);
        return main();
    }

    /**
     * Gives the resource id the drawable was inflated from, so icons can be compared with mipmap
     * ids.
     */
    private static int resId(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Waits for a started activity that matches. */
    private static Intent waitStarted(Predicate<Intent> p) {
        // A one-slot array lets the lambda record the match.
        Intent[] hit = new Intent[1];
        waitUntil(() -> {
            // Drains the whole started-activity queue on each pass, so unrelated starts queued
            // earlier cannot hide the match. The last matching intent wins.
            for (Intent i = nextStarted(); i != null; i = nextStarted()) {
                if (p.test(i)) hit[0] = i;
            }
            return hit[0] != null;
        });
        return hit[0];
    }

    @Test
    public void profileUpdatesStoredUserAndHeader() {
        agreed();
        JsonObject d = Server.find(server.list("drivers"), "phone", "13800000003");
        // The driver has no picture at login. The server record is then changed, so only the home
        // screen's own profile request can bring the new values.
        d.add("pic", JsonNull.INSTANCE);
        loginAs("13800000003");
        d.addProperty("pic", "/files/invite_1.png");
        d.addProperty("auth_status", 3);
        d.addProperty("type", 1);
        d.addProperty("name", "王建国");
        d.addProperty("tag", "driver,svip,shanghai");
        MainActivity m = main();
        waitUntil(() -> "已认证".equals(text(m, R.id.tv_driver_status)));
        assertEquals(1, UserUtil.getInstance().getUserBean().getType());
        assertTrue(SpUtil.getInstance().getStringValue("KEY_USER").contains("王建国"));
        assertEquals("/files/invite_1.png", UserUtil.getInstance().getUserBean().getPic());
        assertEquals("driver,svip,shanghai", SpUtil.getInstance().getStringValue("KEY_PUSH_TAGS"));
        // The push alias and tags are saved from the refreshed profile.
        assertEquals("3", SpUtil.getInstance().getStringValue("KEY_PUSH_ALIAS"));
        // msg_type 3 wins over the type's badge
        assertEquals(R.mipmap.ic_vip1, resId(m.findViewById(R.id.iv_driver_status2)));

        // Tapping the status label opens certification and tapping the header opens the personal
        // screen. The idle in between lets the first start settle.
        m.findViewById(R.id.tv_driver_status).performClick();
        assertTrue(started(CertificationActivity.class) != null);
        idle();
        m.findViewById(R.id.ll_login).performClick();
        idle();
        assertTrue(started(PersonalActivity.class) != null);
    }

    @Test
    public void vipAndAuthForEachValue() {
        MainActivity m = loggedIn("13800000001");
        ImageView vip = m.findViewById(R.id.iv_driver_status2);
        TextView auth = m.findViewById(R.id.tv_driver_status);
        // Waits for the first profile answer to show the badge before the type is changed by hand.
        waitUntil(() -> vip.getVisibility() == View.VISIBLE);
        UserUtil u = UserUtil.getInstance();
        // Type 2 hides the badge, type 3 shows ic_vip, and types 1 and 5 both show ic_vip2.
        u.setType(2);
        assertEquals(View.GONE, vip.getVisibility());
        u.setType(3);
        assertEquals(View.VISIBLE, vip.getVisibility());
        assertEquals(R.mipmap.ic_vip, resId(vip));
        u.setType(1);
        assertEquals(R.mipmap.ic_vip2, resId(vip));
        u.setType(5);
        assertEquals(R.mipmap.ic_vip2, resId(vip));

        int grey = m.getResources().getColor(R.color.textSecondary);
        // Statuses 1 and 4 both give the grey "not verified" label with the grey outline.
        for (int status : new int[]{1, 4}) {
            u.setAuth_status(status);
            assertEquals("未实名认证，立即认证", auth.getText().toString());
            assertEquals(grey, auth.getCurrentTextColor());
            assertEquals(R.drawable.r_huixian30, shadowOf(auth.getBackground()).getCreatedFromResId());
        }
        u.setAuth_status(2);
        assertEquals("审核中", auth.getText().toString());
        u.setAuth_status(3);
        assertEquals("已认证", auth.getText().toString());
        assertEquals(m.getResources().getColor(R.color.colorAccentDark), auth.getCurrentTextColor());
        assertEquals(R.drawable.r_huangxian30, shadowOf(auth.getBackground()).getCreatedFromResId());
        // Status 0 keeps the previous "verified" text but makes the label visible again.
        auth.setVisibility(View.GONE);
        u.setAuth_status(0);
        assertEquals("已认证", auth.getText().toString());
        assertEquals(View.VISIBLE, auth.getVisibility());
    }

    @Test
    public void messagesDotAndList() {
        MainActivity m = loggedIn("13800000001");
        View dot = m.findViewById(R.id.v_red_dot);
        // The dot appears at startup because a message is newer than the stored read time.
        waitUntil(() -> dot.getVisibility() == View.VISIBLE);
        m.findViewById(R.id.iv_xiaoxi).performClick();
        assertEquals(View.GONE, dot.getVisibility());
        assertTrue(started(NoticeActivity.class) != null);

        NoticeActivity n = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        RecyclerView list = n.findViewById(R.id.recyclerView);
        // Driver 1 is expected to have three messages on the server.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        long newest = 0;
        JsonObject top = null;
        // Finds driver 1's newest message. It must be first in the list, and its time becomes the
        // stored read time.
        for (JsonElement e : server.list("messages")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userid").getAsInt() == 1 && o.get("time").getAsLong() > newest) {
                newest = o.get("time").getAsLong();
                top = o;
            }
        }
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(h, 0);
        assertEquals(top.get("title").getAsString(), text(h.itemView, R.id.tv_title));
        assertEquals(newest, SpUtil.getInstance().getLongValue("KEY_READ_TIME"));

        // an equal time hides the dot, a newer message shows it
        View dot2 = main().findViewById(R.id.v_red_dot);
        // Lets the message request answer before checking, so a GONE dot reflects the equal-time
        // rule and not a reply still in flight.
        settle(800);
        assertEquals(View.GONE, dot2.getVisibility());
        // Adds a copy one millisecond newer to the server. A new home screen must then show the
        // dot.
        JsonObject msg = top.deepCopy();
        msg.addProperty("time", newest + 1);
        server.list("messages").add(msg);
        View dot3 = main().findViewById(R.id.v_red_dot);
        waitUntil(() -> dot3.getVisibility() == View.VISIBLE);
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void noticeBannerLinks() {
        // An extra banner that links inside the app to an activity class that does not exist.
        JsonObject none = new JsonObject();
        none.addProperty("text", "新功能");
        none.addProperty("link_type", 2);
        none.addProperty("link_inside_android", "NoSuchActivity");
        server.list("banners").add(none);
        MainActivity m = loggedIn("13800000001");
        waitUntil(() -> m.findViewById(R.id.ll_banner).getVisibility() == View.VISIBLE);
        Banner<?, ?> banner = m.findViewById(R.id.banner);
        NoticeAdapter adapter = (NoticeAdapter) banner.getAdapter();
        JsonArray banners = server.list("banners");
        assertEquals(banners.size(), adapter.getRealCount());
        // Empties the started-activity queue, so each check below sees only what its banner click
        // started.
        while (nextStarted() != null) {
        }
        // Positions 1 to size are mapped to indices in the server list through getRealPosition.
        // The raw adapter type lets the wildcard-typed holder be created and bound.
        for (int p = 1; p <= banners.size(); p++) {
            RecyclerView.Adapter raw = adapter;
            RecyclerView.ViewHolder h = raw.onCreateViewHolder(banner, adapter.getItemViewType(p));
            raw.onBindViewHolder(h, p);
            JsonObject b = banners.get(adapter.getRealPosition(p)).getAsJsonObject();
            assertEquals(b.get("text").getAsString(), ((TextView) h.itemView).getText().toString());
            h.itemView.performClick();
            idle();
            Intent i = nextStarted();
            int type = b.get("link_type").getAsInt();
            // For link type 2 the class name is the package name + ".activity." + the link. A
            // missing class gives a toast with that path and starts nothing.
            if (b == none) {
                assertNull(i);
                assertEquals("找不到此路径：" + m.getPackageName() + ".activity.NoSuchActivity", lastToast());
            } else if (type == 2) {
                assertEquals(m.getPackageName() + ".activity." + b.get("link_inside_android").getAsString(), i.getComponent().getClassName());
            } else if (type == 3) {
                assertEquals(WebActivity.class.getName(), i.getComponent().getClassName());
                assertEquals(b.get("link_outside").getAsString(), i.getStringExtra("url"));
            } else {
                assertNull(i);
            }
        }

        // Replaces the server's banners with an empty list, so a new home screen hides the banner
        // row.
        server.state.add("banners", new JsonArray());
        MainActivity empty = main();
        settle(800);
        assertEquals(View.GONE, empty.findViewById(R.id.ll_banner).getVisibility());
    }

    @Test
    public void webScreenShowsPageAndTitle() {
        // Any URL would do. The version's download field simply supplies a known string.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", server.state.get("version").getAsJsonObject().get("driver_android_download").getAsString());
        WebActivity w = Robolectric.buildActivity(WebActivity.class, in).setup().get();
        WebView web = w.findViewById(R.id.webView);
        assertEquals(in.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        // A page title from the web view's chrome client becomes the title bar text.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "安全驾驶须知");
        assertEquals("安全驾驶须知", ((CommonTitleBar) w.findViewById(R.id.titleBar)).getCenterTextView().getText().toString());

        ActivityRouter.toPoint(w, ActivityRouter.Driver.DRIVER_WEB);
        assertTrue(started(WebActivity.class) != null);
    }

    @Test
    public void unfinishedOrderAlertOpensMyOrders() {
        loggedIn("13800000001");
        // The unfinished-order alert must appear exactly once. Confirming it opens MyOrderActivity
        // with index 1.
        waitUntil(() -> dialogsWith("未完成的订单").size() == 1);
        SignInTest.tap("确定");
        assertEquals(1, started(MyOrderActivity.class).getIntExtra("index", 0));
    }

    @Test
    public void serviceNumberInDrawerAndServiceScreen() {
        JsonObject service = server.state.getAsJsonObject("service");
        String number = service.get("number").getAsString();
        MainActivity m = loggedIn("13800000001");
        // The service number and verify phone are saved from the server's service record. The
        // drawer then lists the number.
        waitUntil(() -> number.equals(SpUtil.getInstance().getStringValue("KEY_SERVICE_PHONE")));
        assertEquals(service.get("verifyphone").getAsString(), SpUtil.getInstance().getStringValue("KEY_SERVICE_PHONE1"));
        idle();
        assertTrue(texts(m.findViewById(R.id.gridview1)).contains(number));
        drawerRow(m, "联系客服");
        assertTrue(started(ServiceActivity.class) != null);

        ServiceActivity s = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        assertEquals(number, text(s, R.id.tv_phone));
        assertTrue(text(s, R.id.tv_time).contains(service.get("time").getAsString()));
        s.findViewById(R.id.tv_call).performClick();
        Intent call = nextStarted();
        // The call button opens the dialer with a tel: URI; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        agreed();
        // While logged out, the invite row leads to the login screen instead.
        MainActivity out = main();
        drawerRow(out, "邀请有奖");
        assertTrue(started(LoginActivity.class) != null);

        loginAs("13800000001");
        MainActivity m = main();
        drawerRow(m, "邀请有奖");
        assertTrue(started(InviteActivity.class) != null);
        drawerRow(m, "我的钱包");
        // The wallet row opens WalletActivity with position 0.
        assertEquals(0, started(WalletActivity.class).getIntExtra("position", -1));
        drawerRow(m, "司机认证");
        assertTrue(started(CertificationActivity.class) != null);
        drawerRow(m, "设置");
        assertTrue(started(SettingActivity.class) != null);

        InviteActivity inv = Robolectric.buildActivity(InviteActivity.class).setup().get();
        JsonObject rec = Server.find(server.list("invites"), "userid", "1");
        // The invite screen's figures come from driver 1's invites record. Its invite link is
        // built on the current HOST.
        waitUntil(() -> text(inv, R.id.tv_invite_sum).equals(rec.get("invite_sum").getAsString()));
        assertEquals(rec.get("invite_success").getAsString(), text(inv, R.id.tv_invite_success));
        assertEquals(rec.get("award_total").getAsString(), text(inv, R.id.tv_award_total));
        assertTrue(text(inv, R.id.tv_award_set).contains(server.state.get("invite_award_set").getAsString()));
        assertTrue(text(inv, R.id.tv_invite_url).startsWith(CommonApp.HOST));
    }

    @Test
    public void feedbackIsSent() {
        agreed();
        loginAs("13800000001");
        ReportActivity r = Robolectric.buildActivity(ReportActivity.class).setup().get();
        View submit = r.findViewById(R.id.tv_submit);
        // An empty submission only shows a toast. The settle confirms that no feedback row arrives
        // late.
        submit.performClick();
        settle(300);
        assertEquals("请输入反馈内容", lastToast());
        assertEquals(0, server.list("feedbacks").size());
        ((EditText) r.findViewById(R.id.et_content)).setText("接单页面希望能按距离排序");
        submit.performClick();
        waitUntil(r::isFinishing);
        assertEquals("提交成功", lastToast());
        JsonObject f = server.list("feedbacks").get(0).getAsJsonObject();
        assertEquals("接单页面希望能按距离排序", f.get("content").getAsString());
        assertEquals(1, f.get("userid").getAsInt());
    }

    @Test
    public void locationReportsWhileLoggedIn() {
        Application app = RuntimeEnvironment.getApplication();
        // Location permission, a last known GPS fix and a transporting order are all set before
        // login, so reporting starts with order D2001.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(116.397);
        fix.setLatitude(39.908);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        SpUtil.getInstance().setStringValue("KEY_TRANSPORTING_ORDER", "D2001");
        loggedIn("13800000001");
        JsonObject order = Server.find(server.list("orders"), "orderno", "D2001");
        // The order and the driver's location row both receive "longitude,latitude" (longitude
        // first).
        waitUntil(() -> order.has("current_lola") && "116.397,39.908".equals(order.get("current_lola").getAsString()));
        waitUntil(() -> Server.find(server.list("locations"), "userid", "1") != null);
        assertEquals("116.397,39.908", Server.find(server.list("locations"), "userid", "1").get("current_lola").getAsString());

        // an order not in transit: the server refuses and the app stops reporting it
        SpUtil.getInstance().setStringValue("KEY_TRANSPORTING_ORDER", "D2003");
        // Advancing the main looper clock by five minutes makes the timed report run again. The
        // server refuses D2003, and the app then clears the stored order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        waitUntil(() -> SpUtil.getInstance().getStringValue("KEY_TRANSPORTING_ORDER").isEmpty());

        // After logout (a null user), another five minutes must add no location row.
        UserUtil.getInstance().setUserBean(null);
        server.list("locations").remove(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        settle(500);
        assertEquals(0, server.list("locations").size());
    }

    /**
     * Builds a version answer shaped like the server's, with the version number and the force flag
     * as strings.
     */
    private static String update(String num, String force) {
        return "{\"status\":1,\"msg\":\"\",\"data\":{\"customer_android_download\":\"/files/customer.apk\",\"driver_android_is_forceupdate\":\""
                + force + "\",\"driver_android_log\":\"修复\",\"driver_android_version_name\":\"9.9\",\"driver_android_version_num\":\""
                + num + "\",\"driver_android_download\":\"https://example.com/driver.apk\"}}";
    }

    @Test
    public void updateParserComparesVersions() throws Exception {
        // Versions one below and equal to the app's give no update, and one above does, so only a
        // strictly higher number counts. A force flag of "1" makes the update forced.
        int code = Integer.parseInt(CommonApp.versionCode);
        CustomUpdateParser parser = new CustomUpdateParser();
        assertFalse(parser.parseJson(update(String.valueOf(code - 1), "0")).isHasUpdate());
        assertFalse(parser.parseJson(update(String.valueOf(code), "0")).isHasUpdate());
        UpdateEntity newer = parser.parseJson(update(String.valueOf(code + 1), "1"));
        assertTrue(newer.isHasUpdate());
        assertTrue(newer.isForce());
        assertEquals("修复", newer.getUpdateContent());
        assertEquals("https://example.com/driver.apk", newer.getDownloadUrl());
        // Parsing also sets the customer APK URL by prefixing HOST to the relative path.
        assertEquals(CommonApp.HOST + "/files/customer.apk", App.CustomerAPKURL);
    }

    @Test
    public void newerVersionIsOfferedAndInstalled() {
        JsonObject v = server.state.getAsJsonObject("version");
        // The server's version is raised one above the app's, so startup offers an update.
        v.addProperty("driver_android_version_num", String.valueOf(Integer.parseInt(CommonApp.versionCode) + 1));
        agreed();
        main();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(v.get("driver_android_log").getAsString(), shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming downloads the APK and then starts an ACTION_VIEW install intent with the APK
        // MIME type.
        Intent install = waitStarted(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getDataString().endsWith("driver.apk"));
    }

    @Test
    public void publishOrderOpensOrDownloadsCustomerApp() {
        agreed();
        MainActivity m = main();
        // The customer APK URL is set by the startup version request, so the test waits for it.
        waitUntil(() -> App.CustomerAPKURL != null);
        View publish = m.findViewById(R.id.tv_new_order);
        publish.performClick();
        idle();
        // With no customer app and no market app installed, publishing offers to download the
        // customer app.
        assertEquals(1, dialogsWith("您还未安装示例应用用户端，是否下载安装？").size());
        // a failed download can be tried again
        String url = App.CustomerAPKURL;
        // A missing file makes the download fail with a 404 toast. Restoring the real URL, a
        // second tap on download then reaches the install intent.
        App.CustomerAPKURL = CommonApp.HOST + "/files/none.apk";
        SignInTest.tap("下载");
        waitUntil(() -> lastToast() != null && lastToast().contains("404"));
        App.CustomerAPKURL = url;
        SignInTest.tap("下载");
        Intent install = waitStarted(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertTrue(install.getDataString().endsWith("customer.apk"));

        // Once the market package is installed, confirming opens the customer app's details page,
        // targeted at that market package.
        PackageInfo market = new PackageInfo();
        market.packageName = "com.huawei.appmarket";
        shadowOf(m.getPackageManager()).installPackage(market);
        publish.performClick();
        idle();
        SignInTest.tap("确定");
        Intent toMarket = nextStarted();
        assertEquals("market://details?id=com.prirovik.jiedatuoche", toMarket.getDataString());
        assertEquals("com.huawei.appmarket", toMarket.getPackage());

        // Once the customer app is installed, publishing starts its MainActivity directly, with no
        // dialog.
        PackageInfo customer = new PackageInfo();
        customer.packageName = "com.prirovik.jiedatuoche";
        shadowOf(m.getPackageManager()).installPackage(customer);
        publish.performClick();
        idle();
        assertEquals("com.prirovik.jiedatuoche.activity.MainActivity", nextStarted().getComponent().getClassName());
    }

    /** Draws the drawer for a second of frames: its slide runs while it is drawn. */
    private static void frames(View v) {
        // Sixty 16 ms steps advance the clock by 960 ms. Drawing the parent each step drives the
        // drawer's slide.
        Canvas c = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            ((View) v.getParent()).draw(c);
        }
    }

    @Test
    public void backClosesDrawerThenExitsOnSecondPress() {
        MainActivity m = loggedIn("13800000001");
        DrawerLayout drawer = m.findViewById(R.id.drawer_layout);
        CommonTitleBar bar = m.findViewById(R.id.titleBar);
        // Taps every visible ImageButton in the title bar, which opens the drawer. The button's
        // child index is not fixed, so all children are checked.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton && bar.getChildAt(i).isShown()) bar.getChildAt(i).performClick();
        }
        frames(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        // Back while the drawer is open is consumed (returns true) and closes the drawer.
        assertTrue(m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        frames(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));

        // The first back press only shows a toast. The second finishes the activity and kills the
        // process, which ShadowProcess records.
        m.onBackPressed();
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(m.isFinishing());
        m.onBackPressed();
        assertTrue(m.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}

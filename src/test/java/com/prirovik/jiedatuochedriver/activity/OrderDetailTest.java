/*
 * Exercises the order detail screen against the in-process test server, which plays the backend.
 * Each test seeds or edits order and wallet records through `server`, opens the screen with
 * `open`, and drives it with `ok`, `tap` and direct clicks. It then checks three things: the title
 * and text shown, the records the screen wrote back, and the intents it started. `driverWithFix`
 * runs before every test: it grants location, fakes a GPS fix and logs in driver 13800000001,
 * whose reported coordinates later show up in `current_lola`.
 */
package com.prirovik.jiedatuochedriver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalriza.common.utils.SpUtil;
import com.google.gson.JsonObject;
import com.prirovik.jiedatuochedriver.AppTestBase;
import com.prirovik.jiedatuochedriver.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.Server;

/** The order detail screen: rendering by status, the driver's actions, cancel, contacts, pay, map. */
public class OrderDetailTest extends AppTestBase {

    @Before
    public void driverWithFix() {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions and an enabled provider are needed before the screen can read
        // the last known fix set below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setLocationEnabled(true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(32.05);
        fix.setLongitude(118.78);
        // The fix is stamped with the current time so it counts as a recent position.
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        loginAs("13800000001");
    }

    /**
     * The status and isCancel extras are what the screen renders from before the server answers;
     * the same order opened with different extras can therefore show a different state.
     */
    private OrderDetailActivity open(String orderno, int status, boolean cancel) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("orderno", orderno).putExtra("status", status).putExtra("isCancel", cancel);
        OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class, i).setup().get();
        // `orderBean` and `cancelMinute` are filled by separate server replies, so both must be
        // present before the screen is in its loaded state.
        waitUntil(() -> a.orderBean != null && a.cancelMinute != null);
        settle(100);
        return a;
    }

    private JsonObject order(String orderno) {
        return Server.find(server.list("orders"), "orderno", orderno);
    }

    private static CommonTitleBar bar(OrderDetailActivity a) {
        return a.findViewById(R.id.titleBar);
    }

    private static String title(OrderDetailActivity a) {
        return bar(a).getCenterTextView().getText().toString();
    }

    /** Taps the shown text starting with prefix in the newest popup that has it. */
    private static void tap(String prefix) {
        // Counting down from the end of the shown-dialog list searches the newest popup first, so
        // an older dialog with the same text is tapped only if no newer one has it.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            // Only dialogs still showing are searched.
            View v = d.isShowing() ? startingWith(d.getWindow().getDecorView(), prefix) : null;
            if (v != null) {
                v.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no " + prefix);
    }

    /**
     * Depth-first search that returns the first visible TextView whose text starts with prefix, or
     * null if there is none; `isShown` also rules out views inside hidden parents.
     */
    private static View startingWith(View v, String prefix) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().startsWith(prefix)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = startingWith(((ViewGroup) v).getChildAt(i), prefix);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** A tap on tv_ok, a second after the last one. */
    private static void ok(OrderDetailActivity a) {
        // Idling two seconds of main-looper time moves the clock past the one-second gap and runs
        // posted delayed work before the click, so consecutive `ok` calls each count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        a.tv_ok.performClick();
        idle();
    }

    @Test
    public void pickingAnOpenOrderMakesItMine() {
        // Loading start is given in epoch seconds, the same unit used for `picktime` below.
        order("D1001").addProperty("carload_time_start", System.currentTimeMillis() / 1000);
        OrderDetailActivity a = open("D1001", 2, false);
        assertEquals("待接单", title(a));
        assertTrue(a.tv_take_adress.getText().toString().startsWith("到达装车点的实时距离："));
        assertEquals("运费：¥800.00", a.tv_note1.getText().toString());
        ok(a);
        waitUntil(() -> "前往装车点".contentEquals(a.tv_ok.getText()));
        assertEquals("待装车", title(a));
        assertEquals(View.VISIBLE, bar(a).getRightImageButton().getVisibility());
        // A successful pick writes the driver's id (1 for this login) and moves the order from
        // status 2 to 3.
        assertEquals(1, order("D1001").get("driver_userid").getAsInt());
        assertEquals(3, order("D1001").get("status").getAsInt());
        while (nextStarted() != null) ;
        // Intents started earlier were drained just above, so `nextStarted` now returns the dial
        // intent that this tap starts.
        tap("联系发车人");
        assertEquals("tel:13911110001", nextStarted().getData().toString());
    }

    @Test
    public void pickErrorsLeadToCertificationWalletOrClose() {
        // The second driver's pick ends in the certification screen; the waits accept the first
        // matching intent among those started.
        loginAs("13800000002");
        ok(open("D1001", 2, false));
        waitUntil(() -> { Intent i = nextStarted(); return i != null && i.getComponent().getClassName().endsWith("CertificationActivity"); });

        loginAs("13800000001");
        JsonObject wallet = Server.find(server.list("wallets"), "userid", "1");
        // With the deposit unpaid, the pick leads to `WalletActivity` with `position` 1.
        wallet.addProperty("deposit_paid", false);
        ok(open("D1002", 2, false));
        waitUntil(() -> { Intent i = nextStarted(); return i != null && i.getIntExtra("position", 0) == 1 && i.getComponent().getClassName().endsWith("WalletActivity"); });

        wallet.addProperty("deposit_paid", true);
        OrderDetailActivity a = open("D1003", 2, false);
        // The order is marked taken only after the screen has loaded it as open, so the conflict
        // shows up on the pick request and the screen closes; setting it before `open` would
        // render the taken-by-another-driver state instead.
        order("D1003").addProperty("status", 3);
        ok(a);
        waitUntil(a::isFinishing);
    }

    @Test
    public void goLoadTransitAndDeliverFollowTheFix() {
        // Each step is an `ok` tap plus a confirm in the popup, moving the order from awaiting
        // load through heading to load and loaded to delivered (status 5).
        OrderDetailActivity a = open("D2001", 3, false);
        assertEquals("待装车", title(a));
        ok(a);
        tap("确定");
        waitUntil(() -> "到达装车点".contentEquals(a.tv_ok.getText()));
        assertEquals("前往装车点", title(a));
        // While the order is in transit its number is kept under `KEY_TRANSPORTING_ORDER`;
        // delivery resets it to an empty string.
        assertEquals("D2001", SpUtil.getInstance().getStringValue("KEY_TRANSPORTING_ORDER"));
        assertTrue(order("D2001").get("goloadtime").getAsLong() > 0);
        // The driver's fix is sent as longitude then latitude: 118.78 and 32.05 give
        // "118.78,32.05".
        assertEquals("118.78,32.05", order("D2001").get("current_lola").getAsString());

        ok(a);
        tap("确定");
        waitUntil(() -> "前往目的地".equals(title(a)));
        assertEquals("运费：¥600.00（已付全款）", a.tv_note1.getText().toString());

        ok(a);
        tap("确定");
        waitUntil(() -> "已送达".equals(title(a)));
        assertEquals(5, order("D2001").get("status").getAsInt());
        assertEquals("", SpUtil.getInstance().getStringValue("KEY_TRANSPORTING_ORDER"));
        assertTrue(texts(a.mapView).contains("已送达"));
    }

    @Test
    public void unpaidFreightOpensThePayCodes() {
        OrderDetailActivity a = open("D2002", 4, false);
        assertEquals("运费：¥480.00（到付）", a.tv_note1.getText().toString());
        // Freight payable on delivery (shown with "到付") adds a reminder, and the delivery confirm
        // opens the pay-code dialog instead of finishing the order, so the status stays 4.
        assertTrue(a.tv_note2.getText().toString().startsWith("卸车前需提醒客户支付运费"));
        ok(a);
        tap("确定");
        waitUntil(() -> dialogText().contains("请客户扫码支付运费"));
        assertEquals(4, order("D2002").get("status").getAsInt());

        OrderDetailActivity b = open("D2003", 5, false);
        // On a delivered order, tapping the status row explains the automatic confirmation after
        // seven days.
        b.findViewById(R.id.rl_status).performClick();
        idle();
        assertTrue(dialogText().contains("如客户未确认，7天后系统将自动确认收货。"));
    }

    @Test
    public void eachStatusRendersItsOwnState() {
        // `paymode` 2 with a 100 deposit makes D2006 show "已付定金100元" after its 510.00 freight;
        // removing the plate from D1002 leaves only the requirements line.
        order("D2006").addProperty("paymode", 2);
        order("D2006").addProperty("earnest_money_first", "100");
        order("D1002").remove("license_plate");
        // Each row holds the order number, the status extra, the isCancel extra, the expected
        // title and text expected somewhere on screen. The last two rows open with status 2 for
        // orders the server holds as taken or cancelled, which gives the generic title.
        String[][] cases = {
                {"D2006", "4", "false", "前往目的地", "运费：¥510.00（已付定金100元）"},
                {"D1002", "2", "false", "待接单", "要求：平板车 小型 \n"},
                {"D2003", "5", "false", "已送达", "订单状态：待客户确认收货"},
                {"D2004", "6", "false", "已收货", "订单状态：已收货"},
                {"D2005", "7", "false", "客户已取消", "订单状态：客户已取消"},
                {"D1004", "3", "true", "已取消", "订单状态：已取消"},
                {"D1005", "2", "false", "订单详情", "来迟一步，已被其他司机接单啦！"},
                {"D2005", "2", "false", "订单详情", "订单已被取消"}};
        for (String[] c : cases) {
            OrderDetailActivity a = open(c[0], Integer.parseInt(c[1]), Boolean.parseBoolean(c[2]));
            // The order number is the failure message, so a failing row can be identified.
            assertEquals(c[0], c[3], title(a));
            assertTrue(c[0] + " " + c[4], screen(a).contains(c[4]));
        }
    }

    @Test
    public void cancelWarnsOfTheFeeOnlyAfterTheFreeMinutes() {
        long now = System.currentTimeMillis() / 1000;
        // Picked 29 minutes ago falls inside the free window; 31 minutes falls outside it, and
        // only then does the prompt mention the 50 deposit fee.
        order("D2001").addProperty("picktime", now - 29 * 60);
        bar(open("D2001", 3, false)).getRightImageButton().performClick();
        idle();
        tap("取消订单");
        assertTrue(dialogText().contains("是否确定取消？"));
        assertTrue(!dialogText().contains("保证金"));
        ShadowDialog.getLatestDialog().dismiss();

        order("D2001").addProperty("picktime", now - 31 * 60);
        OrderDetailActivity a = open("D2001", 3, false);
        bar(a).getRightImageButton().performClick();
        idle();
        tap("取消订单");
        assertTrue(dialogText().contains("取消订单将扣除50元保证金。是否确定取消？"));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_reason)).setText("车坏了");
        tap("确定");
        waitUntil(() -> "已取消".equals(title(a)));
        JsonObject cancel = Server.find(server.list("order_cancels"), "orderno", "D2001");
        assertEquals("车坏了", cancel.get("canceled_cause").getAsString());
        assertEquals("50", cancel.get("fee").getAsString());
        // A cancel with a fee records the reason and the fee, lowers the deposit balance, and
        // returns the order to status 2.
        assertEquals("400.00", Server.find(server.list("wallets"), "userid", "1").get("deposit_balance").getAsString());
        assertEquals(2, order("D2001").get("status").getAsInt());

        // no cancel rule from the server: the plain question
        server.route("/api/order/cancelInfo", c -> {
            throw new Server.ApiError(0, "网络繁忙");
        });
        OrderDetailActivity b = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderno", "D1005").putExtra("status", 3)).setup().get();
        // Only `orderBean` is awaited because the failed route means `cancelMinute` may never
        // arrive, which would stall `open`.
        waitUntil(() -> b.orderBean != null);
        settle(100);
        bar(b).getRightImageButton().performClick();
        idle();
        tap("取消订单");
        assertTrue(dialogText().contains("是否确定取消？"));
    }

    @Test
    public void contactsRoutesAndPlaces() {
        PackageInfo map = new PackageInfo();
        map.packageName = "com.tencent.map";
        // Installing this package is what makes the route popup offer "腾讯地图".
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(map);
        OrderDetailActivity a = open("D2006", 4, false);
        while (nextStarted() != null) ;

        a.iv_call.performClick();
        idle();
        tap("发车人：13911110001（李先生）");
        assertEquals("tel:13911110001", nextStarted().getData().toString());

        a.iv_route.performClick();
        idle();
        tap("腾讯地图");
        // The route URI carries the destination name and its coordinates as latitude,longitude.
        assertTrue(nextStarted().getData().toString().startsWith("qqmap://map/routeplan?type=drive&to=南京市玄武区4S店&tocoord=32.060255,118.796877"));

        a.findViewById(R.id.ll_from).performClick();
        Intent place = nextStarted();
        assertEquals(MapActivity.class.getName(), place.getComponent().getClassName());
        // The started intent is fed back into a new `MapActivity` to check that it shows the
        // pickup name and address.
        MapActivity m = Robolectric.buildActivity(MapActivity.class, place).setup().get();
        assertTrue(screen(m).contains("无锡市梁溪区汽修厂\n江苏省无锡市梁溪区中山路55号"));
    }

    @Test
    public void mapShowsTheDriverAndRegistersTheLocationSource() {
        OrderDetailActivity a = open("D2006", 4, false);
        waitUntil(() -> texts(a.mapView).contains("距离终点："));
        assertTrue(texts(a.mapView).startsWith("运输途中"));
        // A registered listener shows the map has hooked up its location source.
        assertNotNull(a.mOnLocationChangedListener);
    }
}

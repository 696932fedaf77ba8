/*
 * Robolectric tests of the shop's order screens. Each test logs in as the same test phone number
 * before running, drives the app against the test Server, and reads or edits that server's
 * mall_orders list. Helpers from ShopTest open activities, tap rows and read row texts, and
 * waitUntil polls until asynchronous loads land. The refund test registers this class on EventBus
 * so that on() collects the data of every MessageEvent posted while the refund is submitted.
 */
package com.example.mall.activity;

import static com.example.mall.activity.ShopTest.open;
import static com.example.mall.activity.ShopTest.row;
import static com.example.mall.activity.ShopTest.tapRow;
import static com.example.mall.activity.ShopTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.dalriza.common.adapter.FragmentAdapter;
import com.dalriza.common.bean.MessageEvent;
import com.example.mall.R;
import com.google.gson.JsonObject;
import com.prirovik.jiedatuochedriver.AppTestBase;
import com.ypx.imagepicker.activity.PickHelperActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.Server;

/** The shop's orders: the tabs, the buttons per state and their actions, the detail, the refund. */
public class ShopOrderTest extends AppTestBase {
    /**
     * Payloads of the MessageEvents seen while registered, kept in the order they were posted.
     */
    private final List<Object> refreshed = new ArrayList<>();

    @Before
    public void loggedIn() {
        loginAs("13800000001");
    }

    /**
     * Takes any MessageEvent whatever its code, so the refund test can check exactly which
     * payloads were posted and in what order.
     */
    @Subscribe
    public void on(MessageEvent<?> e) {
        refreshed.add(e.getData());
    }

    /**
     * Reads the i-th tab's list straight from the fragment that the pager's FragmentAdapter
     * returns, so its count is whatever that fragment has loaded so far.
     */
    private static ListView tab(Order o, int i) {
        ViewPager pager = o.findViewById(R.id.viewPager);
        return ((FragmentAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.listview);
    }

    /**
     * The server's stored order record by id, so a test can read its state or change it directly.
     */
    private JsonObject order(String id) {
        return Server.find(server.list("mall_orders"), "id", id);
    }

    @Test
    public void tabsLoadWhenFirstShownAndEvent9006ReloadsTheTabItNames() {
        Order o = open(Order.class);
        // Tab 0 loads its six orders on opening, while tab 1 stays at zero until the pager shows
        // it.
        waitUntil(() -> tab(o, 0).getCount() == 6);
        assertEquals(0, tab(o, 1).getCount());
        ((ViewPager) o.findViewById(R.id.viewPager)).setCurrentItem(1);
        waitUntil(() -> tab(o, 1).getCount() == 1);
        // Setting order 1 to state 2 on the server and then posting event 9006 with data 1 makes
        // tab 1 reload and drop the order without being shown again.
        order("1").addProperty("state", "2");
        EventBus.getDefault().post(new MessageEvent<>(9006, 1));
        waitUntil(() -> tab(o, 1).getCount() == 0);
        ((ViewPager) o.findViewById(R.id.viewPager)).setCurrentItem(5);
        waitUntil(() -> tab(o, 5).getCount() == 1);
    }

    @Test
    public void eachStateShowsItsLabelAndButtons() {
        ListView all = tab(open(Order.class), 0);
        waitUntil(() -> all.getCount() == 6);
        // Rows run from order 6 down to order 1, so row i is order 6 - i; each pair is the state
        // label and the action-button texts, each followed by a newline, and empty means no
        // buttons.
        String[][] want = {{"退款退货申请中", ""}, {"已关闭", ""}, {"已完成", ""}, {"待收货", "申请退款\n确认收货\n"},
                {"待发货", "申请退款\n"}, {"待付款", "取消订单\n去付款\n"}};
        for (int i = 0; i < want.length; i++) {
            View row = all.getAdapter().getView(i, null, all);
            assertTrue(row(all, i), row(all, i).contains(want[i][0] + "\n"));
            assertEquals(want[i][1], texts(row.findViewById(R.id.caozuoview)));
        }
    }

    @Test
    public void rowActionsPayCancelReceiveRefundAndOpenTheDetail() {
        Order o = open(Order.class);
        ListView all = tab(o, 0);
        waitUntil(() -> all.getCount() == 6);
        tap(all.getAdapter().getView(5, null, all), "去付款");
        // Row 5 is order 1, the unpaid one, and paying starts the next screen with order_id 1.
        assertEquals("1", nextStarted().getStringExtra("order_id"));
        tap(all.getAdapter().getView(5, null, all), "取消订单");
        assertTrue(dialogText().contains("确认取消订单？"));
        tap(latestDialog().getWindow().getDecorView(), "确定");
        // Confirming the dialog sets order 1 to state 9 on the server, and the row relabels to
        // 已关闭.
        waitUntil(() -> row(all, 5).contains("已关闭"));
        assertEquals("订单已取消", lastToast());
        assertEquals("9", order("1").get("state").getAsString());
        tap(all.getAdapter().getView(3, null, all), "确认收货");
        // Confirming receipt on row 3 (order 3) sets state 5 and also reloads tab 4, which then
        // holds two orders.
        waitUntil(() -> row(all, 3).contains("已完成") && tab(o, 4).getCount() == 2);
        assertEquals("5", order("3").get("state").getAsString());
        tap(all.getAdapter().getView(4, null, all), "申请退款");
        Intent refund = nextStarted();
        // The class name and the id are compared as one string: TuiKuan with order 2, which is row
        // 4.
        assertEquals(TuiKuan.class.getName() + "2", refund.getComponent().getClassName() + refund.getStringExtra("order_id"));
        // Tapping the row body rather than a button opens OrderDetails for order 2, which is built
        // here from the started intent.
        all.getAdapter().getView(4, null, all).findViewById(R.id.itemLinearLayout).performClick();
        OrderDetails d = Robolectric.buildActivity(OrderDetails.class, nextStarted()).setup().get();
        waitUntil(() -> text(d, R.id.total_price).equals("¥ 77.00"));
        assertEquals("待发货", text(d, R.id.status));
        assertEquals("张建国 13800000001", text(d, R.id.name));
        assertEquals("北京市北京市朝阳区", text(d, R.id.diqu));
        assertEquals(2, ((ListView) d.findViewById(R.id.listview)).getCount());
    }

    /** Taps the add cell and picks a picture in the system picker the ImagePicker stand-in asks for. */
    private static void addImage(GridView grid) throws Exception {
        // n includes the add cell, so tapping n - 1 hits that cell, and a successful pick leaves n
        // + 1 cells.
        int n = grid.getCount();
        tapRow(grid, n - 1);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "proof.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 40x40 PNG written to the cache directory gives the picker a real file to return.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PickHelperActivity p = Robolectric.buildActivity(PickHelperActivity.class, nextStarted()).setup().get();
        // Answers the picker's own pending request with RESULT_OK and the file's Uri, as the
        // system picker would.
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(f)));
        waitUntil(() -> grid.getCount() == n + 1);
    }

    @Test
    public void refundChecksItsFieldsThenMovesTheOrderAndRefreshesThreeTabs() throws Exception {
        // Order 1 is unpaid: the screen toasts that it cannot be refunded, offers no refund types,
        // and submitting then stops at 暂无退款类型.
        TuiKuan unpaid = open(TuiKuan.class, "order_id", "1");
        waitUntil(() -> "当前订单不能申请退款".equals(lastToast()));
        unpaid.findViewById(R.id.tv_ok).performClick();
        assertEquals("暂无退款类型", lastToast());

        TuiKuan t = open(TuiKuan.class, "order_id", "3");
        RadioGroup types = t.findViewById(R.id.xuanze);
        waitUntil(() -> types.getChildCount() == 2);
        assertEquals("¥77.00", text(t, R.id.jine));
        // Submit checks its fields in order, first the description and then the proof pictures,
        // and each missing one has its own toast.
        t.findViewById(R.id.tv_ok).performClick();
        assertEquals("请输入申请说明", lastToast());
        ((EditText) t.findViewById(R.id.remark)).setText("绳子断了");
        t.findViewById(R.id.tv_ok).performClick();
        assertEquals("请上传凭证", lastToast());
        GridView grid = t.findViewById(R.id.gridviewimg);
        for (int i = 0; i < 3; i++) addImage(grid);
        // After three pictures the grid has four cells, and tapping the fourth is refused with the
        // three-picture limit.
        tapRow(grid, 3);
        assertEquals("最多上传3张图片", lastToast());
        tap(types, "退货退款");
        // Registered only around the submit, so refreshed holds just the events that the submit
        // causes.
        EventBus.getDefault().register(this);
        t.findViewById(R.id.tv_ok).performClick();
        waitUntil(t::isFinishing);
        EventBus.getDefault().unregister(this);
        assertEquals("退款申请已提交", lastToast());
        // Compared as a whole string, so both the number of events and their order must match
        // exactly.
        assertEquals("[0, 2, 5, 3]", refreshed.toString());
        JsonObject refund = order("3").getAsJsonObject("refund");
        // State, refund type and picture count are joined into one string: order 3 ends in state
        // 41 with type 2 (the 退货退款 choice) and three comma-separated cert images.
        assertEquals("41 2 3", order("3").get("state").getAsString() + " " + refund.get("type").getAsString() + " "
                + refund.get("cert_image").getAsString().split(",").length);
    }
}

/*
 * Checks the order hall on MainActivity and the tabs of MyOrderActivity by reading their
 * RecyclerView adapters. It covers row text as bound, row taps, sort and place filters, distance
 * from a location fix, paging through BaseListFragment's private page field, and deleting a
 * finished order. The list field is the shared handle: hall() and showTab() point it at the
 * current RecyclerView, and the row helpers all read it, so one of those two must run first.
 * loggedIn grants location permissions, stores the agreement and logs in before each test.
 */
package com.prirovik.jiedatuochedriver.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalriza.common.base.BaseListFragment;
import com.dalriza.common.utils.SpUtil;
import com.google.gson.JsonObject;
import com.prirovik.jiedatuochedriver.AppTestBase;
import com.prirovik.jiedatuochedriver.R;
import com.prirovik.jiedatuochedriver.activity.LoginActivity;
import com.prirovik.jiedatuochedriver.activity.MainActivity;
import com.prirovik.jiedatuochedriver.activity.MyOrderActivity;
import com.prirovik.jiedatuochedriver.activity.OrderDetailActivity;
import com.prirovik.jiedatuochedriver.bean.OrderBean;
import com.prirovik.jiedatuochedriver.utils.UserUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import server.Server;

/** The order hall and the driver's own orders: rows, filters, sorting, paging, delete. */
public class OrderListsTest extends AppTestBase {
    /**
     * Set by hall() or showTab(), and read by rows, item, row, tapRow and rowOf.
     */
    private RecyclerView list;

    @Before
    public void loggedIn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        agreed();
        loginAs("13800000001");
    }

    private MainActivity hall() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = a.findViewById(R.id.recyclerView);
        waitUntil(() -> rows() > 0);
        return a;
    }

    private int rows() {
        // Counts 0 until an adapter is attached, so waits on rows() > 0 also cover the adapter
        // arriving late.
        return list.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private OrderBean item(int i) {
        // Both the hall and the my-orders adapters hold OrderBean items, so the cast holds for
        // either list.
        return (OrderBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(i);
    }

    /** Row i as the adapter binds it. */
    @SuppressWarnings("unchecked")
    private View row(int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = list.getAdapter();
        // A fresh holder is created and bound outside the list, so rows that are not laid out can
        // still be read. The view is never attached.
        RecyclerView.ViewHolder h = ad.createViewHolder(list, ad.getItemViewType(i));
        ad.bindViewHolder(h, i);
        return h.itemView;
    }

    private void tapRow(int i) {
        // Needs the row laid out, since findViewHolderForAdapterPosition returns null for rows off
        // screen. The tall h3000dp configuration keeps every row laid out.
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        idle();
    }

    private static int page(BaseListFragment<?, ?> f) throws Exception {
        // page is private, so it is read by reflection. Renaming the field makes this throw
        // NoSuchFieldException.
        Field page = BaseListFragment.class.getDeclaredField("page");
        page.setAccessible(true);
        return page.getInt(f);
    }

    @Test
    @Config(qualifiers = "h3000dp")
    public void hallShowsOpenAndTakenOrdersAndOpensAnOpenOne() {
        // Dropping the plate leaves its slot empty, which is why the requirement line below ends
        // in a space.
        Server.find(server.list("orders"), "orderno", "D1002").remove("license_plate");
        hall();
        assertEquals(5, rows());
        int d1002 = 0;
        while (!item(d1002).getOrderno().equals("D1002")) d1002++;
        assertTrue(texts(row(d1002)).contains("要求：平板车 小型 \n"));
        String open = texts(row(0));
        assertTrue(open, open.contains("南京市\n玄武区") && open.contains("¥800.00\n接单") && open.contains("300km"));
        // With no location fix, the open row shows no distance.
        assertFalse(open.contains("距你"));
        String taken = texts(row(4));
        // A taken row ends with the taken label and hides its price.
        assertTrue(taken.endsWith("已被抢\n") && !taken.contains("¥700.00"));
        while (nextStarted() != null) ;

        // Tapping a taken row starts nothing. Tapping an open one starts the detail with its order
        // number.
        tapRow(4);
        assertEquals(null, nextStarted());
        tapRow(0);
        Intent detail = nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("D1001", detail.getStringExtra("orderno"));

        // After the user is cleared, the same tap starts login instead of the detail.
        UserUtil.getInstance().setUserBean(null);
        idle();
        tapRow(0);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void hallSortsAndFiltersByPlace() {
        MainActivity a = hall();
        a.findViewById(R.id.ll_time).performClick();
        idle();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "订单价格");
        // Sorting by price reloads asynchronously, so the test waits for D1003 to lead.
        waitUntil(() -> item(0).getOrderno().equals("D1003"));
        assertEquals("订单价格", ((TextView) a.findViewById(R.id.tv_time)).getText().toString());

        a.findViewById(R.id.ll_from).performClick();
        idle();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The place picker goes province, then city, then confirm. Only D1001 matches, and the
        // label takes the city name.
        tap(root, "江苏省");
        tap(root, "南京市");
        tap(root, "确定");
        waitUntil(() -> rows() == 1);
        assertEquals("D1001", item(0).getOrderno());
        assertEquals("南京市", ((TextView) a.findViewById(R.id.tv_from)).getText().toString());
    }

    @Test
    public void hallShowsTheDistanceFromTheFix() {
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(lm).setLocationEnabled(true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(32.06);
        fix.setLongitude(118.79);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        SpUtil.getInstance().setBooleanValue("KEY_NO_CHECK_NOTIFICATION", true);
        hall();
        // The two rows show the two formats: whole metres, and kilometres with one decimal.
        assertTrue(texts(row(0)).contains("距你649m"));
        assertTrue(texts(row(2)).contains("距你270.6km"));
    }

    @Test
    public void hallPagesByAllPageAndRollsBackAFailedPage() throws Exception {
        // Adds 13 open copies of D1001 with distinct order numbers and paytimes, so the hall holds
        // 5 + 13 = 18 orders.
        for (int i = 0; i < 13; i++) {
            JsonObject o = Server.find(server.list("orders"), "orderno", "D1001").deepCopy();
            o.addProperty("orderno", "D3" + i);
            o.addProperty("paytime", 1700000000 + i);
            server.list("orders").add(o);
        }
        MainActivity a = hall();
        OrderFragment f = (OrderFragment) a.getSupportFragmentManager().findFragmentById(R.id.content);
        assertEquals(10, rows());
        list.scrollBy(0, 100000);
        // The first page brings 10 rows, and scrolling to the end loads page 2 with the other 8,
        // leaving page at 2.
        waitUntil(() -> rows() == 18);
        assertEquals(2, page(f));
        list.scrollBy(0, -100);
        // A further scroll past the end loads nothing more.
        list.scrollBy(0, 100000);
        settle(300);
        assertEquals(18, rows());

        f.refreshList();
        waitUntil(() -> rows() == 10);
        // After a refresh back to 10 rows, every hall request fails, so the next page load must be
        // rolled back.
        server.route("/api/order/driverHomeList", c -> {
            throw new Server.ApiError(0, "服务繁忙");
        });
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        waitUntil(() -> "服务繁忙".equals(lastToast()));
        // The failed load leaves page at 1 and the 10 rows untouched.
        assertEquals(1, page(f));
        assertEquals(10, rows());
    }

    private MyOrderActivity myOrders() {
        // index 1 makes the screen open on the tab at position 1, as the first assert checks.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("index", 1);
        return Robolectric.buildActivity(MyOrderActivity.class, i).setup().get();
    }

    private void showTab(MyOrderActivity a, int tab) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>". The
        // fragment must already exist, or this throws a NullPointerException.
        list = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab)
                .getView().findViewById(R.id.recyclerView);
    }

    private int rowOf(String orderno) {
        for (int i = 0; i < rows(); i++) if (item(i).getOrderno().equals(orderno)) return i;
        // Fails the test naming the missing order instead of returning -1.
        throw new AssertionError("no row " + orderno);
    }

    @Test
    public void myOrdersOpenOnTheTabInProgressAndKeepEveryTab() {
        MyOrderActivity a = myOrders();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        // Each tab is visited and loaded, ending on tab 1 with its 4 rows.
        for (int tab : new int[]{3, 0, 1}) {
            showTab(a, tab);
            waitUntil(() -> rows() > 0);
        }
        assertEquals(4, rows());
        while (nextStarted() != null) ;
        tapRow(0);
        Intent detail = nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default passed is true, so the assert also fails if the isCancel extra is absent.
        assertFalse(detail.getBooleanExtra("isCancel", true));
    }

    @Test
    @Config(qualifiers = "h3000dp")
    public void myOrderRowsShowTheirStatusAndFinishedOnesDelete() {
        JsonObject odd = Server.find(server.list("orders"), "orderno", "D2005").deepCopy();
        odd.addProperty("orderno", "D2009");
        // Status 8 has no label of its own, so D2009 shows the unknown-status text.
        odd.addProperty("status", 8);
        server.list("orders").add(odd);
        MyOrderActivity a = myOrders();
        showTab(a, 0);
        waitUntil(() -> rows() == 8);
        String[][] cases = {{"D2001", "待装车"}, {"D2002", "运送中"}, {"D2003", "已送达"}, {"D2005", "客户已取消"},
                {"D2009", "未知状态"}, {"D1004", "已取消"}, {"D2004", ""}};
        for (String[] c : cases) {
            View r = row(rowOf(c[0]));
            TextView status = r.findViewById(R.id.tv_status);
            assertEquals(c[0], c[1], status.getVisibility() == View.VISIBLE ? status.getText().toString() : "");
            // Only the finished orders D2005, D1004 and D2004 show the delete icon. Only D2004
            // shows the status image and no status text.
            boolean finished = c[0].equals("D2005") || c[0].equals("D1004") || c[0].equals("D2004");
            assertEquals(c[0], finished, r.findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE);
            assertEquals(c[0], c[0].equals("D2004"), r.findViewById(R.id.iv_status).getVisibility() == View.VISIBLE);
        }
        assertTrue(texts(row(rowOf("D1004"))).startsWith("取消时间："));

        // Deleting needs the confirm dialog. The row leaves the list (8 to 7), while the server
        // keeps the cancel record and marks it hidden.
        list.findViewHolderForAdapterPosition(rowOf("D1004")).itemView.findViewById(R.id.iv_delete).performClick();
        idle();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitUntil(() -> rows() == 7);
        assertTrue(Server.find(server.list("order_cancels"), "orderno", "D1004").get("hidden").getAsBoolean());
    }
}

/*
 * Robolectric tests of the mall screens. Each test is logged in as the same test phone number and
 * drives activities against the test Server, checking both the views and that server's stored
 * lists. The static helpers here are shared with ShopOrderTest: they build activities with string
 * extras, tap adapter rows, read the texts a row draws and simulate pull-to-load. Tests that need
 * a request to fail swap its route for a handler that returns null. waitUntil and settle let
 * asynchronous loads finish before the asserts run.
 */
package com.example.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mall.R;
import com.example.mall.view.acache.ACache;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prirovik.jiedatuochedriver.AppTestBase;
import com.prirovik.jiedatuochedriver.activity.MainActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import server.Server;

/** The shop: home, goods list, goods, spec popup, cart, addresses and placing an order. */
public class ShopTest extends AppTestBase {

    @Before
    public void loggedIn() {
        loginAs("13800000001");
    }

    /**
     * Extras are read two at a time as name then value, all strings; for example open(X,
     * "order_id", "3") puts order_id=3, and setup() takes the activity through create, start and
     * resume before returning it.
     */
    static <T extends Activity> T open(Class<T> c, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Asks the adapter for a fresh row view to click, passes i as both position and id, then calls
     * idle() so the caller asserts after the click has been handled.
     */
    static void tapRow(AdapterView<?> list, int i) {
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static CommonTitleBar title(Activity a) {
        return a.findViewById(R.id.titleBar);
    }

    /** The first row whose texts start with prefix, or -1. */
    static int indexOf(ListView list, String prefix) {
        // The null-adapter check lets a caller poll a list that is not filled yet; -1 then just
        // means not found so far.
        for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
            if (row(list, i).startsWith(prefix)) return i;
        }
        return -1;
    }

    /** The texts of row i as the list's adapter draws it. */
    static String row(ListView list, int i) {
        // Builds a new row view with no convertView each time, so the text reflects the adapter's
        // current data rather than what happens to be on screen.
        return texts(list.getAdapter().getView(i, null, list));
    }

    static String names(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        // Raw cast so that createViewHolder and bindViewHolder can be called directly with a plain
        // ViewHolder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        for (int i = 0; i < ad.getItemCount(); i++) {
            // Every item is created and bound off screen, so all items count, not only visible
            // ones; each name is followed by a comma, e.g. "A,B,".
            RecyclerView.ViewHolder h = ad.createViewHolder(list, ad.getItemViewType(i));
            ad.bindViewHolder(h, i);
            sb.append(((TextView) h.itemView.findViewById(R.id.productName)).getText()).append(',');
        }
        return sb.toString();
    }

    /** Scrolls the content to its end and swipes it up, as a user pulls for more. */
    static void pullUp(SmartRefreshLayout l) {
        // Scrolling by 1 << 20 pixels moves the content far past any real length, so it rests at
        // its end and the swipe reads as a pull for more.
        l.getChildAt(0).scrollBy(0, 1 << 20);
        long t = SystemClock.uptimeMillis();
        // Down at y 400, move to 300, up at 100, all at x 100 with one timestamp: a 300-pixel
        // upward drag.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 100}}) {
            l.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        idle();
    }

    /**
     * The server's stored goods record by id, which tests copy, edit or read back.
     */
    private JsonObject goods(String id) {
        return Server.find(server.list("mall_goods"), "id", id);
    }

    @Test
    public void drawerRowOpensTheShop() {
        // This is the only test here that starts MainActivity, and agreed() runs before it starts.
        agreed();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = m.findViewById(com.prirovik.jiedatuochedriver.R.id.gridview1);
        tapRow(menu, indexOf(menu, "商城"));
        // Pops started intents until one targets MallMain; the while loop has an empty body, and
        // next ends as null if no intent matches.
        Intent next;
        while ((next = nextStarted()) != null && !MallMain.class.getName().equals(next.getComponent().getClassName())) ;
        assertTrue(next != null);
    }

    @Test
    public void homeShowsBannerStripAndPagesTheGoods() {
        MallMain a = open(MallMain.class);
        // All three conditions are awaited together: 20 goods, 5 strip items and the 客服 entry.
        waitUntil(() -> a.homegoodslist.size() == 20 && a.homeitemlist.size() == 5 && find(a.getWindow().getDecorView(), "客服") != null);
        assertEquals(2, a.banner.getRealCount());
        find(a.getWindow().getDecorView(), "客服").performClick();
        assertEquals("tel:400-800-1234", nextStarted().getData().toString());
        // The top section of the home page is also cached in ACache under home_top.
        assertTrue(ACache.get(a).getAsString("home_top").contains("液压千斤顶"));
        // The first page holds 20 goods, one pull adds the 21st, and a further pull toasts 暂无更多
        // and leaves 21.
        pullUp(a.findViewById(R.id.refreshLayout));
        waitUntil(() -> a.homegoodslist.size() == 21);
        pullUp(a.findViewById(R.id.refreshLayout));
        waitUntil(() -> "暂无更多".equals(lastToast()));
        assertEquals(21, a.homegoodslist.size());
        ((SmartRefreshLayout) a.findViewById(R.id.refreshLayout)).autoRefresh();
        // A refresh loads page one again, so the list drops back to 20.
        waitUntil(() -> a.homegoodslist.size() == 20);
        tapRow(a.gridview, 2);
        assertEquals(Collection.class.getName(), nextStarted().getComponent().getClassName());
        tap(a.findViewById(R.id.titleBar), "购物车");
        assertEquals(Cart.class.getName(), nextStarted().getComponent().getClassName());
        a.findViewById(R.id.all).performClick();
        // The all button opens the goods list with tag hot.
        assertEquals("hot", nextStarted().getStringExtra("tag"));

        // no mall config: the goods still show
        server.route("/api/mall/mallConfig", c -> null);
        // With mallConfig returning null, the home page still lists its goods.
        MallMain b = open(MallMain.class);
        waitUntil(() -> b.homegoodslist.size() == 20);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void goodsListPagesOnAfterAFailedFirstPage() throws Exception {
        // Copies of goods 1 with ids 22 and 23 are added to the server list, so the second page
        // has 3 items.
        for (int id = 22; id <= 23; id++) {
            JsonObject copy = goods("1").deepCopy();
            copy.addProperty("id", id);
            server.list("mall_goods").add(copy);
        }
        // The real goodslist handler is taken from Server's private routes map by reflection, so
        // the replacement route can delegate to it.
        Field routes = Server.class.getDeclaredField("routes");
        routes.setAccessible(true);
        Server.Handler real = ((Map<String, Server.Handler>) routes.get(server)).get("/api/mallgoods/goodslist");
        int[] calls = {0};
        // Call 0 fails by returning null, and every later call goes to the real handler.
        server.route("/api/mallgoods/goodslist", c -> calls[0]++ == 0 ? null : real.handle(c));
        GoodsList a = open(GoodsList.class);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        SmartRefreshLayout layout = a.findViewById(R.id.refreshLayout);
        // One call seen means the first page has failed, and the list is still empty.
        waitUntil(() -> calls[0] == 1);
        // A pull after the failure must fetch page one again and give 20 items, not skip ahead to
        // page two.
        pullUp(layout);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        // Counts only items announced as range insertions from this point on.
        int[] inserted = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] += itemCount;
            }
        });
        pullUp(layout);
        waitUntil(() -> list.getAdapter().getItemCount() == 23);
        // Exactly 3 inserted shows that the second page was appended as an insertion of its three
        // items, not by a full data reset.
        assertEquals(3, inserted[0]);
        pullUp(layout);
        waitUntil(() -> "暂无更多".equals(lastToast()));
    }

    @Test
    public void goodsListSortsEachWayAndSearches() {
        GoodsList a = open(GoodsList.class, "tag", "hot");
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Six goods carry tag hot, and the default order starts with 应急启动电源 then 车载充气泵.
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        assertTrue(names(list).startsWith("应急启动电源,车载充气泵,"));
        // Each pair is a button to tap and the start of the expected order after it; the second 价格
        // tap reverses the price order.
        String[][] taps = {{"价格", "反光背心,"}, {"价格", "应急启动电源,"}, {"销量", "加粗拖车绳 5米,车载充气泵,"}, {"综合", "加粗拖车绳 5米,应急搭电线,"}};
        for (String[] t : taps) {
            tap(a.findViewById(R.id.jiage).getRootView(), t[0]);
            waitUntil(() -> names(list).startsWith(t[1]));
        }
        // Each sort button's tag holds its current direction: after these taps 综合 is asc and 销量 is
        // desc.
        assertEquals("asc", a.zonghe.getTag());
        assertEquals("desc", a.xiaoliang.getTag());
        // Searching for 绳 leaves a single match and sets 综合's tag back to desc.
        a.search.setText("绳");
        tap(a.findViewById(R.id.sousuo).getRootView(), "搜索");
        waitUntil(() -> names(list).equals("加粗拖车绳 5米,"));
        assertEquals("desc", a.zonghe.getTag());
        // A search with no match shows the not view.
        a.search.setText("没有的东西");
        tap(a.findViewById(R.id.sousuo).getRootView(), "搜索");
        waitUntil(() -> a.findViewById(R.id.not).getVisibility() == View.VISIBLE);
    }

    @Test
    public void goodsPageFavouritesAndSpecPopupKeepsQuantityInStock() {
        GoodsDetails a = open(GoodsDetails.class, "id", "1", "name", "拖车绳");
        // The default spec 5米 appears once the goods info has loaded.
        waitUntil(() -> text(a, R.id.skuvalue).equals("5米"));
        View buy = a.findViewById(R.id.buy);
        int[] at = new int[2];
        buy.getLocationInWindow(at);
        // The buy button must be laid out with a height and lie wholly inside the window.
        assertTrue(buy.getHeight() > 0 && at[1] + buy.getHeight() <= a.getWindow().getDecorView().getHeight());
        assertEquals("39.00", text(a, R.id.price));
        assertEquals("共1种规格可选", text(a, R.id.skunum));
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.cycleview)).getChildAt(0)).getChildAt(0).performClick();
        // Tapping the first carousel image opens Photo at 1 of 2.
        Photo photo = Robolectric.buildActivity(Photo.class, nextStarted()).setup().get();
        assertEquals("1/2", title(photo).getCenterTextView().getText().toString());
        a.shoucangtext.performClick();
        waitUntil(() -> "收藏成功".equals(lastToast()));
        // Favouriting adds one record and brings mall_favorites to 3.
        assertEquals(3, server.list("mall_favorites").size());
        a.findViewById(R.id.guigeview).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View p = pop.getContentView();
        TextView number = p.findViewById(R.id.number);
        // The popup shows the chosen spec's price with 元 appended; picking 8米 changes it to 55.00.
        waitUntil(() -> "39.00元".equals(((TextView) p.findViewById(R.id.price)).getText().toString()));
        tap(p, "8米");
        waitUntil(() -> "55.00元".equals(((TextView) p.findViewById(R.id.price)).getText().toString()));
        // Starting from 1, twelve plus taps would reach 13; the count holds at 12 with 库存不足, so 12
        // is the cap for 8米.
        for (int i = 0; i < 12; i++) p.findViewById(R.id.jiaImageView).performClick();
        assertEquals("12", number.getText().toString());
        assertEquals("库存不足", lastToast());
        // Thirteen minus taps bring the count down to 1 and no lower.
        for (int i = 0; i < 13; i++) p.findViewById(R.id.jianImageView).performClick();
        assertEquals("1", number.getText().toString());
        // Clearing the field puts 1 straight back.
        number.setText("");
        assertEquals("1", number.getText().toString());
        number.setText("3");
        // Adding to the cart closes the popup, keeps 8米 as the page's spec, and stores amount 3
        // for sku 102 on the server.
        tap(p, "加入购物车");
        waitUntil(() -> !pop.isShowing());
        assertEquals("已加入购物车", lastToast());
        assertEquals("8米", text(a, R.id.skuvalue));
        JsonObject line = Server.find(server.list("mall_cart"), "sku_id", "102");
        assertEquals("3", line.get("amount").getAsString());
        // Buy now opens the popup again, and 立即购买 starts checkout with a JSON array string holding
        // sku 102 and amount 1.
        a.findViewById(R.id.buy).performClick();
        View p2 = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitUntil(() -> "55.00元".equals(((TextView) p2.findViewById(R.id.price)).getText().toString()));
        tap(p2, "立即购买");
        assertEquals("[{\"sku_id\":\"102\",\"amount\":\"1\"}]", nextStarted().getStringExtra("goods"));
        WebView web = a.findViewById(R.id.web);
        // The description WebView refuses mixed http content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        // goods removed and no mall config: the page stays empty
        server.route("/api/mall/mallConfig", c -> null);
        server.route("/api/mallgoods/goodsInfo", c -> null);
        GoodsDetails gone = open(GoodsDetails.class, "id", "99", "name", "拖车绳");
        // With both routes returning null, goodsdata stays null after settling for 500.
        settle(500);
        assertEquals(null, gone.goodsdata);
    }

    @Test
    public void cartCheckoutPlacesAnOrderFromTheCheckedLines() {
        Cart c = open(Cart.class);
        ListView list = c.findViewById(R.id.listview);
        waitUntil(() -> list.getCount() == 2);
        // With no line checked, 结算 toasts instead of starting checkout.
        tap(c.findViewById(R.id.settle).getRootView(), "结算");
        assertEquals("请选择要结算的商品", lastToast());
        tapRow(list, 0);
        assertEquals("合计：¥ 78.00", text(c, R.id.total));
        tap(c.findViewById(R.id.settle).getRootView(), "结算");
        Intent confirm = nextStarted();
        assertEquals("1", confirm.getStringExtra("cart_ids"));
        ConfirmOrder o = Robolectric.buildActivity(ConfirmOrder.class, confirm).setup().get();
        // ConfirmOrder shows 86.00 for the same two pieces that the cart totalled at 78.00.
        waitUntil(() -> text(o, R.id.total_price).equals("86.00"));
        assertEquals("张建国 13800000001", text(o, R.id.name));
        assertEquals("北京市北京市朝阳区", text(o, R.id.diqu));
        assertEquals("共2件，", text(o, R.id.number));
        o.findViewById(R.id.add).performClick();
        // Placing the order finishes the screen and opens PayMallActivity with the new order id.
        waitUntil(o::isFinishing);
        Intent pay = nextStarted();
        assertEquals("com.prirovik.jiedatuochedriver.activity.PayMallActivity", pay.getComponent().getClassName());
        JsonObject order = Server.find(server.list("mall_orders"), "id", pay.getStringExtra("order_id"));
        assertEquals("1", order.get("state").getAsString());
        // The order is stored in state 1, the ordered line leaves the cart, and goods 1's first
        // sku then reads stock 18.
        assertEquals(1, server.list("mall_cart").size());
        assertEquals(18, goods("1").getAsJsonArray("skus").get(0).getAsJsonObject().get("stock").getAsInt());
    }

    @Test
    public void confirmOrderTakesDefaultOrPickedAddressAndAsksForOneWhenNone() {
        // Buying straight from a JSON list skips the cart: 2 of sku 401 come to 58.00.
        String buy = "[{\"sku_id\":\"401\",\"amount\":\"2\"}]";
        ConfirmOrder o = open(ConfirmOrder.class, "goods", buy);
        waitUntil(() -> text(o, R.id.total_price).equals("58.00"));
        assertEquals("北京市北京市朝阳区", text(o, R.id.diqu));
        o.findViewById(R.id.dizhi).performClick();
        Intent pick = nextStarted();
        Address list = Robolectric.buildActivity(Address.class, pick).setup().get();
        waitUntil(() -> ((ListView) list.findViewById(R.id.listview)).getCount() == 2);
        // Row 1 is picked in the Address screen opened from ConfirmOrder, which finishes with the
        // choice as its result.
        View row = ((ListView) list.findViewById(R.id.listview)).getAdapter().getView(1, null, null);
        row.findViewById(R.id.itemLinearLayout).performClick();
        assertTrue(list.isFinishing());
        // The picker's result is handed back to ConfirmOrder directly, after which the shown
        // region changes.
        shadowOf(o).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        waitUntil(() -> text(o, R.id.diqu).equals("广东省深圳市南山区"));

        // With no addresses at all, ConfirmOrder toasts, still prices the goods, and starts the
        // address screen with isSelect true.
        JsonArray none = server.list("mall_addresses");
        while (none.size() > 0) none.remove(0);
        ConfirmOrder empty = open(ConfirmOrder.class, "goods", buy);
        waitUntil(() -> "请添加默认地址".equals(lastToast()) && text(empty, R.id.total_price).equals("58.00"));
        assertTrue(nextStarted().getBooleanExtra("isSelect", false));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.dizhiview).getVisibility());
        empty.findViewById(R.id.add).performClick();
        // Placing the order without an address is refused with 暂无配送地址.
        assertEquals("暂无配送地址", lastToast());
    }

    @Test
    public void addressBookAddsWithChecksAndRegionThenEditsAndDeletes() {
        Address book = open(Address.class);
        ListView list = book.findViewById(R.id.listview);
        waitUntil(() -> list.getCount() == 2);
        book.findViewById(R.id.add).performClick();
        Intent add = nextStarted();
        NewAddress n = Robolectric.buildActivity(NewAddress.class, add).setup().get();
        // A new address has no right-hand title action; in edit mode that action deletes the
        // address.
        assertEquals(View.GONE, title(n).getRightTextView().getVisibility());
        // Each step fills one field, if any, and taps save; the toast names the next missing
        // field, in the order name, phone, region.
        String[][] steps = {{null, "请输入收件人姓名"}, {"李四", "请输入手机号码"}, {"123", "选择所在地区"}};
        EditText[] fields = {null, n.shouhuoren, n.phone};
        for (int i = 0; i < steps.length; i++) {
            if (fields[i] != null) fields[i].setText(steps[i][0]);
            n.findViewById(R.id.add).performClick();
            assertEquals(steps[i][1], lastToast());
        }
        n.dizhi.performClick();
        Intent region = nextStarted();
        Province p = Robolectric.buildActivity(Province.class, region).setup().get();
        ListView regions = p.findViewById(R.id.listview);
        // Province, city and district are picked on the same list in turn, waiting for each level
        // to load before tapping it.
        for (String place : new String[]{"广东省", "深圳市", "南山区"}) {
            waitUntil(() -> indexOf(regions, place) >= 0);
            tapRow(regions, indexOf(regions, place));
        }
        assertTrue(p.isFinishing());
        // The region result is fed back to NewAddress, which shows the three levels joined with
        // '-'.
        shadowOf(n).receiveResult(region, Activity.RESULT_OK, shadowOf(p).getResultIntent());
        assertEquals("广东省-深圳市-南山区", n.dizhi.getText().toString());
        n.findViewById(R.id.add).performClick();
        assertEquals("请输入详细地址", lastToast());
        n.xiangqing.setText("科技园1号");
        n.findViewById(R.id.add).performClick();
        // The short phone is only refused once the detail is filled, and that toast arrives
        // asynchronously, hence waitUntil.
        waitUntil(() -> "手机号码格式不正确".equals(lastToast()));
        n.phone.setText("13900000009");
        n.findViewById(R.id.add).performClick();
        waitUntil(n::isFinishing);
        assertEquals("添加成功", lastToast());
        // On RESULT_OK the address book reloads and lists the new address third.
        shadowOf(book).receiveResult(add, Activity.RESULT_OK, null);
        waitUntil(() -> list.getCount() == 3);
        assertTrue(row(list, 2).contains("李四\n13900000009\n广东省深圳市南山区"));

        // Editing that row opens NewAddress in edit mode, where the title action deletes the
        // address after a confirmation dialog and leaves two on the server.
        list.getAdapter().getView(2, null, list).findViewById(R.id.bianji).performClick();
        NewAddress edit = Robolectric.buildActivity(NewAddress.class, nextStarted()).setup().get();
        assertEquals("编辑收货地址", title(edit).getCenterTextView().getText().toString());
        title(edit).getRightTextView().performClick();
        tap(latestDialog().getWindow().getDecorView(), "删除");
        waitUntil(edit::isFinishing);
        assertEquals("删除成功", lastToast());
        assertEquals(2, server.list("mall_addresses").size());
    }

    @Test
    public void categoriesListTheirGoodsAndFavouritesCanBeDropped() {
        Category c = open(Category.class);
        ListView cats = c.findViewById(R.id.listview);
        // The adapter is set only after loading, so it is checked before the count is read.
        waitUntil(() -> cats.getAdapter() != null && cats.getCount() == 4);
        tapRow(cats, 2);
        // Row 2 opens the goods list for category 3.
        assertEquals("3", nextStarted().getStringExtra("category"));

        Collection f = open(Collection.class);
        ListView list = f.findViewById(R.id.listview);
        waitUntil(() -> list.getCount() == 2);
        assertTrue(row(list, 0).startsWith("液压千斤顶"));
        // The 取消关注 control stays hidden until the title action switches the list into edit mode,
        // which relabels that action 完成.
        assertTrue(find(list.getAdapter().getView(0, null, list), "取消关注") == null);
        title(f).getRightTextView().performClick();
        assertEquals("完成", title(f).getRightTextView().getText().toString());
        View row = list.getAdapter().getView(0, null, list);
        // Dropping the first favourite after confirmation removes it from the list and from the
        // server.
        row.findViewById(R.id.guanzhu).performClick();
        tap(latestDialog().getWindow().getDecorView(), "取消关注");
        waitUntil(() -> list.getCount() == 1);
        assertEquals("已取消收藏", lastToast());
        assertEquals(1, server.list("mall_favorites").size());
    }
}

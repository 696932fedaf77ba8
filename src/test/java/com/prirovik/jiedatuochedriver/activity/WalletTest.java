/*
 * Exercises the wallet tabs, withdrawal-account binding, bank card entry, membership and shop
 * payment, and the review list against the server's tables. It checks screen text, toasts, result
 * codes and the rows the server holds afterwards. PayingPayTask shadows PayTask.payV2 so each test
 * can fix the Alipay result through its static status, and unpaid() clears that before every test.
 * open builds any activity from an intent by retargeting it, so a started intent can be opened
 * directly. Results between screens are handed over with receiveResult. click waits a second of
 * looper time first, so repeated clicks are not dropped.
 */
package com.prirovik.jiedatuochedriver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.prirovik.jiedatuochedriver.AppTestBase;
import com.prirovik.jiedatuochedriver.R;
import com.prirovik.jiedatuochedriver.bean.BankCardBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import server.Server;

/** Wallet, withdrawal accounts, bank card, membership and shop payment, reviews. */
@Config(shadows = WalletTest.PayingPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
public class WalletTest extends AppTestBase {

    /** Test code only: makes the Alipay stand-in answer the status the test sets (none: its own answer). */
    @Implements(PayTask.class)
    public static class PayingPayTask {
        /**
         * Static, so the test and the shadow share it. While it is null the real payV2 runs.
         */
        static String status;
        /**
         * The PayTask instance that this shadow stands in front of.
         */
        @RealObject
        PayTask real;

        @ForType(PayTask.class)
        interface Direct {
            @org.robolectric.util.reflector.Direct
            Map<String, String> payV2(String orderInfo, boolean showLoading);
        }

        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
            // With no status set, the unshadowed SDK answers.
            if (status == null) return reflector(Direct.class, real).payV2(orderInfo, showLoading);
            Map<String, String> m = new HashMap<>();
            m.put("resultStatus", status);
            // resultStatus carries the code the pay screens branch on: alipayResults checks 6001,
            // 4000 and 9000. result is a fixed trade response.
            m.put("result", "{\"alipay_trade_app_pay_response\":{\"out_trade_no\":\"T1\"}}");
            return m;
        }
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        // setClass replaces any component in the intent, so an empty intent or one started toward
        // this class opens it. settle lets the first loads arrive.
        T a = Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
        settle(300);
        return a;
    }

    /** A click as a user's, a second after the last one (the screens drop quicker repeats). */
    private static void click(View v) {
        // Advances the main looper clock by one second, so a click right after the last one still
        // passes the screens' repeat guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        settle(300);
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** Taps the text in the newest shown popup. */
    private static void tap(String text) {
        // Only the newest dialog is searched, so a button in an older dialog that is still open
        // can't be tapped this way.
        Dialog d = ShadowDialog.getLatestDialog();
        click(find(d.getWindow().getDecorView(), text));
    }

    private JsonObject row(String key, String id) {
        // Matches userid as the string id, which the server's find compares against.
        return Server.find(server.list(key), "userid", id);
    }

    @Test
    public void walletTabs() {
        loginAs("13800000001");
        // position 1 opens on the deposit tab, so the balance panel is hidden until tab 0 is
        // clicked.
        WalletActivity a = open(WalletActivity.class, new Intent().putExtra("position", 1));
        assertEquals(View.GONE, a.ll_balance.getVisibility());
        String deposit = screen(a);
        assertTrue(deposit, deposit.contains("保证金\n500.00\n保证金余额\n450.00\n待提现\n0.00\n到账时间\nT+1工作日\n"));
        click(a, R.id.tv_tab0);
        assertEquals(View.GONE, a.ll_deposit.getVisibility());
        assertEquals("300.00", a.tv_balance.getText().toString());
        // The card button starts CardZhangHu for a result, not as a plain start.
        click(a, R.id.tv_card);
        IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CardZhangHu.class.getName(), next.intent.getComponent().getClassName());
    }

    @Test
    public void bankCardChecksSaveAndReturn() {
        loginAs("13800000002");
        CardZhangHu z = open(CardZhangHu.class, new Intent());
        assertTrue(screen(z).contains("暂未绑定银行卡"));
        // With no card bound, the add button starts CardActivity with request code 11.
        click(z, R.id.tv_ok1);
        IntentForResult req = shadowOf(z).getNextStartedActivityForResult();
        assertEquals(11, req.requestCode);
        CardActivity c = open(CardActivity.class, req.intent);
        String[][] steps = {{"请填写银行名称", "中国银行"}, {"请填写银行卡号", "6216600000000002"}, {"请填写姓名", "李四"}};
        EditText[] fields = {c.et_bank, c.et_code, c.et_name};
        // Each save with one field still blank stops on that field's toast in the order bank,
        // number, name, and the server row's number stays empty. Only then is the field filled.
        for (int i = 0; i < steps.length; i++) {
            click(c, R.id.tv_ok);
            assertEquals(steps[i][0], lastToast());
            assertTrue(row("withdraw_accounts", "2").get("number").getAsString().isEmpty());
            fields[i].setText(steps[i][1]);
        }
        click(c, R.id.tv_ok);
        assertEquals("保存成功", lastToast());
        assertEquals("6216600000000002", row("withdraw_accounts", "2").get("number").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        // The card screen's result intent is forwarded by hand, after which the account screen
        // shows the card.
        shadowOf(z).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        assertTrue(screen(z).contains("中国银行\n卡号：6216600000000002\n用户名：李四"));
        // Going back returns the card to the caller as the serializable extra bankCardBean.
        z.onBackPressed();
        BankCardBean back = (BankCardBean) shadowOf(z).getResultIntent().getSerializableExtra("bankCardBean");
        assertEquals("6216600000000002", back.getNumber());

        // no card passed and none from the server
        server.route("/api/order/driverBankInfo", call -> null);
        CardActivity blank = open(CardActivity.class, new Intent().putExtra("bankCardBean", (BankCardBean) null));
        blank.et_bank.setText("中国银行");
        blank.et_code.setText("6216600000000003");
        blank.et_name.setText("李四");
        click(blank, R.id.tv_ok);
        assertEquals(Activity.RESULT_OK, shadowOf(blank).getResultCode());
    }

    @Test
    public void wechatAndAlipayAccounts() {
        loginAs("13800000003");
        CardZhangHu z = open(CardZhangHu.class, new Intent());
        assertTrue(screen(z).contains("微信昵称：小王"));
        assertTrue(screen(z).contains("支付宝姓名：2088000000000003"));
        // Each unbind needs the confirm dialog, after which that account's bind view shows again.
        click(z, R.id.jiebang);
        tap("确定");
        assertEquals(View.VISIBLE, z.wxview.getVisibility());
        click(z, R.id.jiebangali);
        tap("确定");
        assertEquals(View.VISIBLE, z.zhifubao.getVisibility());
        // Both sign-ins refuse here: nothing is saved.
        click(z, R.id.tv_ok);
        tap("确定");
        click(z, R.id.tv_ok2);
        // The refused sign-in ends on the cancel toast, both account ids stay empty in the server
        // row, and the screen stays open.
        assertEquals("取消授权", lastToast());
        assertEquals("", row("withdraw_accounts", "3").get("openid").getAsString());
        assertEquals("", row("withdraw_accounts", "3").get("ali_open_id").getAsString());
        assertFalse(z.isFinishing());
    }

    @Test
    public void membershipFromDrawerByWallet() {
        agreed();
        loginAs("13800000002");
        MainActivity m = open(MainActivity.class, new Intent());
        drawerRow(m, "开通会员");
        // The plan dialog loads asynchronously, so the test waits for the yearly price before
        // tapping the monthly plan.
        waitUntil(() -> dialogText().contains("年度会员 ¥298.00"));
        tap(latestDialog().getWindow().getDecorView(), "月度会员 ¥30.00");
        PayMyActivity a = open(PayMyActivity.class, shadowOf(m).getNextStartedActivity());
        assertTrue(screen(a).contains("30.00"));
        // The pay screen shows the 30.00 price and the driver's 10.00 wallet balance.
        assertTrue(screen(a).contains("剩余¥10.00"));
        // The default method is WeChat, which fails because the app is not installed.
        click(a, R.id.tv_pay);
        assertEquals("您未安装微信", lastToast());
        click(a.walletItem);
        // The wallet with no secondary password starts SecPswdSetActivity with action 407 instead
        // of paying.
        click(a, R.id.tv_pay);
        Intent set = shadowOf(a).getNextStartedActivity();
        assertEquals(SecPswdSetActivity.class.getName(), set.getComponent().getClassName());
        assertEquals(407, set.getIntExtra("action", 0));

        JsonObject pw = new JsonObject();
        pw.addProperty("userid", 2);
        pw.addProperty("password", "654321");
        // Adding a password row for driver 2 makes the next wallet pay ask for verification
        // through verifySecPSWD.
        server.list("secondary_passwords").add(pw);
        click(a, R.id.tv_pay);
        IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertTrue(req.intent.getBooleanExtra("verifySecPSWD", false));
        SecPswdOldActivity s = open(SecPswdOldActivity.class, req.intent);
        s.et_pswd.setText("111111");
        click(s, R.id.tv_ok);
        assertEquals("二级密码错误", lastToast());
        assertFalse(s.isFinishing());
        s.et_pswd.setText("654321");
        click(s, R.id.tv_ok);
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        // Only the result code is forwarded, with no data. Since 10.00 is below 30.00, the pay is
        // refused and the balance is unchanged.
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, null);
        settle(300);
        assertEquals("钱包余额不足", lastToast());
        assertEquals("10.00", row("wallets", "2").get("wallet_balance").getAsString());
        assertFalse(a.isFinishing());

        // Raising the balance to 45.00 lets the pay go through: 45.00 - 30.00 = 15.00, and the
        // driver gains an svip_end_time.
        row("wallets", "2").addProperty("wallet_balance", "45.00");
        click(a, R.id.tv_pay);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        settle(300);
        assertEquals("支付成功", lastToast());
        assertTrue(a.isFinishing());
        assertEquals("15.00", row("wallets", "2").get("wallet_balance").getAsString());
        assertFalse(Server.find(server.list("drivers"), "userid", "2").get("svip_end_time").isJsonNull());
    }

    @Before
    public void unpaid() {
        // The status is static, so without this reset a value set by alipayResults would carry
        // into any test that runs after it.
        PayingPayTask.status = null;
    }

    @Test
    public void alipayResults() {
        loginAs("13800000001");
        PayMyActivity a = open(PayMyActivity.class, new Intent().putExtra("svipid", "2").putExtra("price", "298.00"));
        click(a.aliItem);
        // Cancel (6001) and failure (4000) each show their own toast and leave the pay screen
        // open. Only 9000 finishes it.
        String[][] cases = {{"6001", "取消支付"}, {"4000", "支付失败，错误码：4000"}};
        for (String[] c : cases) {
            PayingPayTask.status = c[0];
            click(a, R.id.tv_pay);
            waitUntil(() -> c[1].equals(lastToast()));
            assertFalse(a.isFinishing());
        }
        PayingPayTask.status = "9000";
        click(a, R.id.tv_pay);
        waitUntil(a::isFinishing);
    }

    @Test
    public void shopOrderPayment() {
        loginAs("13800000001");
        PayMallActivity a = open(PayMallActivity.class, new Intent().putExtra("order_id", "1"));
        // Order 1 costs 33.00 against a wallet of 300.00.
        assertTrue(screen(a).contains("33.00"));
        assertTrue(screen(a).contains("剩余¥300.00"));
        JsonObject order = Server.find(server.list("mall_orders"), "id", "1");
        // With status null, the real payV2 runs for the second pay option, the screen shows the
        // cancel toast, and the order stays in state 1.
        click(a.rg_pay.getChildAt(1));
        click(a, R.id.tv_pay);
        waitUntil(() -> "取消支付".equals(lastToast()));
        assertEquals("1", order.get("state").getAsString());
        // The third option is the wallet, which asks for the secondary password first. After
        // RESULT_OK the order moves to state 2 and 300.00 - 33.00 = 267.00 remains.
        click(a.rg_pay.getChildAt(2));
        click(a, R.id.tv_pay);
        IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SecPswdOldActivity.class.getName(), req.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, null);
        settle(300);
        assertEquals("支付成功", lastToast());
        assertTrue(a.isFinishing());
        assertEquals("2", order.get("state").getAsString());
        assertEquals("267.00", row("wallets", "1").get("wallet_balance").getAsString());
    }

    @Test
    public void reviewsFromDrawer() {
        agreed();
        loginAs("13800000001");
        MainActivity m = open(MainActivity.class, new Intent());
        drawerRow(m, "评价记录");
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(PingJiaListActivity.class.getName(), i.getComponent().getClassName());
        PingJiaListActivity p = open(PingJiaListActivity.class, i);
        // The rating is shown with one decimal.
        assertEquals("4.3", p.pingfen.getText().toString());
        RecyclerView list = p.findViewById(R.id.recyclerView);
        String rows = texts(list);
        // Anonymous: the first digit, then one * per other digit.
        assertTrue(rows, rows.startsWith("1**********\n2024-05-03 18:20\n服务态度\n★★★★★\n"));
        assertTrue(rows, rows.contains("准时\n态度好\n车况好\n"));
        // The second review shows the phone in full, so masking is chosen per review. Each score
        // is drawn as five stars, filled up to the score.
        assertTrue(rows, rows.contains("13700001111\n2024-04-21 09:05\n服务态度\n★★★★☆\n准时到达\n★★★☆☆\n"));
    }
}

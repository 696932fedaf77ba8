/* Part of the replacement server (see Server.java): the endpoints of this part of the app. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Wallet, deposit, withdrawal accounts, payments (membership, shop orders) and reviews. State keys:
 * "wallets" ([{"userid", "wallet_balance", "deposit", "deposit_balance", "pending_withdraw",
 * "deposit_paid"}]), "wallet_config" (withdrawal service info and the pay platforms' ids),
 * "withdraw_accounts" ([{"userid", bank card keys, "openid", "wxnickname", "ali_nick_name",
 * "ali_open_id", "ali_user_id"}]), "svips" (membership items), "pay_orders" (payments handed to
 * WeChat or Alipay, unpaid until the platform reports) and "driver_comments" (reviews of drivers).
 * The shop's orders ("mall_orders") and the secondary passwords ("secondary_passwords") belong to
 * other parts.
 */
class WalletApi {

    static void register(Server s) {
        s.route("/api/order/driverWalletInfo", c -> {
            JsonObject o = new JsonObject();
            o.add("wallet_balance", wallet(s, c.user()).get("wallet_balance"));
            return o;
        });

        s.route("/api/order/driverDepositInfo", c -> {
            JsonObject w = wallet(s, c.user());
            JsonObject conf = s.state.getAsJsonObject("wallet_config");
            boolean paid = w.get("deposit_paid").getAsBoolean();
            JsonObject o = new JsonObject();
            o.addProperty("deposit", paid ? w.get("deposit").getAsString() : "暂未缴纳");
            o.addProperty("deposit_balance", paid ? w.get("deposit_balance").getAsString() : "无");
            o.add("pending_withdraw", w.get("pending_withdraw"));
            for (String k : new String[]{"transfer_time_info", "withdrawal_service_time", "withdrawal_service_phone"}) {
                o.add(k, conf.get(k));
            }
            return o;
        });

        s.route("/api/order/driverBankInfo", c -> Server.pick(account(s, c.user()), "bankname", "number", "name", "subbranch"));

        s.route("/api/order/driverBankSave", c -> {
            JsonObject a = account(s, c.user());
            a.addProperty("bankname", c.require("bankname", "请填写银行名称"));
            a.addProperty("number", c.require("number", "请填写银行卡号"));
            a.addProperty("name", c.require("name", "请填写姓名"));
            a.addProperty("subbranch", c.param("subbranch").trim());
            return Server.pick(a, "bankname", "number", "name", "subbranch");
        });

        s.route("/api/withdraw/getWxAppOpenid", c -> Server.pick(account(s, c.user()), "openid", "wxnickname"));

        s.route("/api/withdraw/setWxAppOpenid", c -> {
            JsonObject a = account(s, c.user());
            a.addProperty("openid", c.require("openid", "微信授权失败"));
            a.addProperty("wxnickname", c.param("nickname"));
            return null;
        });

        s.route("/api/withdraw/unbindWxOpenid", c -> {
            JsonObject a = account(s, c.user());
            a.addProperty("openid", "");
            a.addProperty("wxnickname", "");
            return null;
        });

        s.route("/api/Withdraw/getAliInfo", c -> Server.pick(account(s, c.user()), "ali_nick_name", "ali_open_id"));

        s.route("/api/Withdraw/getAliAuthParams", c -> {
            JsonObject user = c.user();
            JsonObject conf = s.state.getAsJsonObject("wallet_config");
            JsonObject o = new JsonObject();
            o.add("pid", conf.get("ali_pid"));
            o.add("app_id", conf.get("ali_app_id"));
            o.addProperty("target_id", user.get("userid").getAsString() + System.currentTimeMillis());
            o.add("sign_type", conf.get("sign_type"));
            return o;
        });

        s.route("/api/Withdraw/setAliInfo", c -> {
            JsonObject a = account(s, c.user());
            String userId = c.require("ali_user_id", "支付宝授权失败");
            c.require("ali_auth_code", "支付宝授权失败");
            a.addProperty("ali_user_id", userId);
            a.addProperty("ali_open_id", c.param("ali_open_id"));
            // Without Alipay's user-info service the account is named by its user id.
            a.addProperty("ali_nick_name", userId);
            return new JsonObject();
        });

        s.route("/api/Withdraw/unbindAliAccount", c -> {
            JsonObject a = account(s, c.user());
            for (String k : new String[]{"ali_nick_name", "ali_open_id", "ali_user_id"}) a.addProperty(k, "");
            return null;
        });

        s.route("/api/order/svipList", c -> {
            c.user();
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("svips")) out.add(Server.pick(e.getAsJsonObject(), "id", "name", "price"));
            return out;
        });

        s.route("/api/order/svipBuySave", c -> {
            JsonObject user = c.user();
            JsonObject svip = Server.find(s.list("svips"), "id", c.param("id"));
            if (svip == null) throw new Server.ApiError(2, "会员套餐不存在");
            return pay(s, c, user, svip.get("name").getAsString(), svip.get("price").getAsString(), () -> {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                Calendar cal = Calendar.getInstance();
                String end = user.has("svip_end_time") && !user.get("svip_end_time").isJsonNull() ? user.get("svip_end_time").getAsString() : "";
                if (end.compareTo(f.format(cal.getTime())) > 0) {
                    cal.setTime(f.parse(end));
                } else {
                    user.addProperty("svip_start_time", f.format(cal.getTime()));
                }
                cal.add(Calendar.DAY_OF_MONTH, svip.get("days").getAsInt());
                user.addProperty("svip_end_time", f.format(cal.getTime()));
            });
        });

        s.route("/api/mallorder/payOrder", c -> {
            JsonObject user = c.user();
            JsonObject order = Server.find(s.list("mall_orders"), "id", c.param("order_id"));
            if (order == null || !order.get("userid").getAsString().equals(user.get("userid").getAsString())) {
                throw new Server.ApiError(2, "订单不存在");
            }
            if (!"1".equals(order.get("state").getAsString())) throw new Server.ApiError(4, "订单不是待付款状态");
            return pay(s, c, user, "商城订单" + order.get("id").getAsString(), order.get("total_money").getAsString(),
                    () -> order.addProperty("state", "2"));
        });

        s.route("/api/user/verifySecondaryPassword", c -> {
            JsonObject user = c.user();
            String password = c.require("password", "请输入二级密码");
            JsonObject sp = Server.find(s.list("secondary_passwords"), "userid", user.get("userid").getAsString());
            if (sp == null) throw new Server.ApiError(3, "请先设置二级密码");
            if (!sp.get("password").getAsString().equals(password)) throw new Server.ApiError(2, "二级密码错误");
            return null;
        });

        s.route("/api/user/driverCommentList", c -> Server.page(c, comments(s, c.user())));

        s.route("/api/user/driverCommentScore", c -> {
            int sum = 0, n = 0;
            for (JsonElement e : comments(s, c.user())) {
                for (JsonElement r : e.getAsJsonObject().getAsJsonArray("comments")) {
                    sum += r.getAsJsonObject().get("score").getAsInt();
                    n++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("avgScore", n == 0 ? "0.0" : String.format("%.1f", sum / (double) n));
            return o;
        });
    }

    interface Paid {
        void run() throws Exception;
    }

    /**
     * A payment of total by the paytype param: 1 takes it from the wallet when the balance covers
     * it (then paid runs), 2 and 3 hand a new unpaid pay order to WeChat or Alipay.
     */
    private static JsonObject pay(Server s, Server.Call c, JsonObject user, String subject, String total, Paid paid) throws Exception {
        String orderno = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + UUID.randomUUID().toString().substring(0, 8);
        JsonObject o = new JsonObject();
        o.addProperty("orderno", orderno);
        String paytype = c.param("paytype");
        if ("1".equals(paytype)) {
            JsonObject w = wallet(s, user);
            BigDecimal balance = new BigDecimal(w.get("wallet_balance").getAsString());
            BigDecimal price = new BigDecimal(total);
            if (balance.compareTo(price) < 0) throw new Server.ApiError(3, "钱包余额不足");
            w.addProperty("wallet_balance", balance.subtract(price).setScale(2, RoundingMode.HALF_UP).toPlainString());
            paid.run();
            o.addProperty("balancePay", "1");
            return o;
        }
        if (!"2".equals(paytype) && !"3".equals(paytype)) throw new Server.ApiError(0, "请选择支付方式");
        JsonObject po = new JsonObject();
        po.addProperty("orderno", orderno);
        po.add("userid", user.get("userid"));
        po.addProperty("subject", subject);
        po.addProperty("total", total);
        po.addProperty("paytype", paytype);
        po.addProperty("state", "0");
        s.list("pay_orders").add(po);
        JsonObject conf = s.state.getAsJsonObject("wallet_config");
        if ("3".equals(paytype)) {
            String biz = "{\"out_trade_no\":\"" + orderno + "\",\"total_amount\":\"" + total + "\",\"subject\":\"" + subject
                    + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            // The order string built here carries neither a sign nor a timestamp parameter, while
            // Alipay's app payment only accepts an order string signed with the merchant's key, so
            // it will not open a real payment.
            o.addProperty("alipayOrderString", "app_id=" + conf.get("ali_app_id").getAsString()
                    + "&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8.name())
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=" + conf.get("sign_type").getAsString() + "&version=1.0");
        } else {
            JsonObject wx = new JsonObject();
            wx.add("appid", conf.get("wx_appid"));
            wx.add("partnerid", conf.get("wx_partnerid"));
            // The prepay id is built from the order number in this stub, whereas WeChat Pay hands
            // one out from its unified-order call; the parameters also lack the sign field that
            // WeChat's app payment needs.
            wx.addProperty("prepayid", "wx" + orderno);
            wx.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("package", "Sign=WXPay");
            o.add("wxpayOrderString", wx);
        }
        return o;
    }

    /** The driver's wallet (made empty when missing). */
    static JsonObject wallet(Server s, JsonObject user) {
        JsonObject w = Server.find(s.list("wallets"), "userid", user.get("userid").getAsString());
        if (w == null) {
            w = new JsonObject();
            w.add("userid", user.get("userid"));
            for (String k : new String[]{"wallet_balance", "deposit", "deposit_balance", "pending_withdraw"}) w.addProperty(k, "0.00");
            w.addProperty("deposit_paid", false);
            s.list("wallets").add(w);
        }
        return w;
    }

    /** The driver's withdrawal accounts (made empty when missing). */
    private static JsonObject account(Server s, JsonObject user) {
        JsonObject a = Server.find(s.list("withdraw_accounts"), "userid", user.get("userid").getAsString());
        if (a == null) {
            a = new JsonObject();
            a.add("userid", user.get("userid"));
            for (String k : new String[]{"bankname", "number", "name", "subbranch", "openid", "wxnickname", "ali_nick_name", "ali_open_id", "ali_user_id"}) {
                a.addProperty(k, "");
            }
            s.list("withdraw_accounts").add(a);
        }
        return a;
    }

    /** The driver's reviews, newest first. */
    private static JsonArray comments(Server s, JsonObject user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : s.list("driver_comments")) {
            if (e.getAsJsonObject().get("userid").getAsString().equals(user.get("userid").getAsString())) mine.add(e.getAsJsonObject());
        }
        mine.sort((a, b) -> b.get("ctime").getAsString().compareTo(a.get("ctime").getAsString()));
        JsonArray out = new JsonArray();
        for (JsonObject o : mine) out.add(o);
        return out;
    }
}

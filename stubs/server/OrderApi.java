/* Part of the replacement server (see Server.java): the endpoints of this part of the app. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The order part: the order hall, an order's detail and the driver's actions on it, the driver's
 * own orders, the regions of the hall's filters and the pay QR codes of an order. State keys:
 * orders (OrderBean fields, plus driver_userid of the driver who took it and driver_hidden),
 * order_cancels (one per cancel by a driver), order_cancel_rule, regions.
 * Statuses: 2 open, 3 accepted (goloadtime set once the driver sets off), 4 in transit,
 * 5 delivered, 6 received, 7 cancelled by the customer.
 */
class OrderApi {

    static void register(Server s) {
        s.route("/api/region/regionInfo", c -> s.list("regions"));

        s.route("/api/order/driverHomeList", c -> {
            JsonObject u = c.token == null ? null : s.tokens.get(c.token);
            String from = c.param("origin_value");
            String to = c.param("destination_value");
            boolean showPicked = "1".equals(c.param("show_picked"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.list("orders")) {
                JsonObject o = e.getAsJsonObject();
                int status = o.get("status").getAsInt();
                boolean open = status == 2;
                boolean pickedByOther = status >= 3 && status <= 6 && (u == null || !isMine(o, u));
                if (!(open || showPicked && pickedByOther)) continue;
                if (!from.isEmpty() && !from.equals(str(o, "origin_city"))) continue;
                if (!to.isEmpty() && !to.equals(str(o, "destination_city"))) continue;
                list.add(o);
            }
            Comparator<JsonObject> order;
            switch (c.param("orderby")) {
                case "2":
                    order = Comparator.comparingDouble((JsonObject o) -> -Double.parseDouble(str(o, "total_driver")));
                    break;
                case "3":
                    order = Comparator.comparingLong(o -> num(o, "carload_time_start"));
                    break;
                default:
                    order = Comparator.comparingLong(o -> -num(o, "paytime"));
            }
            // Open orders come first, then those already taken.
            list.sort(Comparator.comparingInt((JsonObject o) -> o.get("status").getAsInt() == 2 ? 0 : 1).thenComparing(order));
            return Server.page(c, toArray(list));
        });

        s.route("/api/order/driverOrderInfo", c -> {
            JsonObject u = c.user();
            JsonObject o = order(s, c).deepCopy();
            JsonObject cancel = isMine(o, u) ? null : myCancel(s, u, o.get("orderno").getAsString());
            if (cancel != null) overlay(o, cancel);
            String[] me = c.param("origin_lola").split(",");
            if (me.length == 2) {
                String[] to = str(o, "origin_lola").split(",");
                o.addProperty("lbs_driver_distance", String.valueOf(Math.round(distance(
                        Double.parseDouble(me[1]), Double.parseDouble(me[0]), Double.parseDouble(to[1]), Double.parseDouble(to[0])))));
            }
            return o;
        });

        s.route("/api/order/pickOrder", c -> {
            JsonObject u = c.user();
            JsonObject o = order(s, c);
            if (u.get("auth_status").getAsInt() != 3) throw new Server.ApiError(2, "请先完成司机认证");
            JsonObject wallet = Server.find(s.list("wallets"), "userid", u.get("userid").getAsString());
            if (wallet != null && wallet.has("deposit_paid") && !wallet.get("deposit_paid").getAsBoolean()) {
                throw new Server.ApiError(3, "请先缴纳保证金");
            }
            if (o.get("status").getAsInt() != 2) throw new Server.ApiError(4, "来迟一步，订单已被其他司机接单");
            o.addProperty("status", 3);
            o.add("driver_userid", u.get("userid"));
            o.addProperty("picktime", now());
            o.addProperty("goloadtime", 0);
            return null;
        });

        s.route("/api/order/goLoad", c -> {
            JsonObject o = mine(s, c, 3);
            if (num(o, "goloadtime") != 0) throw new Server.ApiError(2, "已在前往装车点");
            o.addProperty("goloadtime", now());
            o.addProperty("current_lola", c.require("current_lola", "缺少位置"));
            return null;
        });

        s.route("/api/order/transit", c -> {
            JsonObject o = mine(s, c, 3);
            if (num(o, "goloadtime") == 0) throw new Server.ApiError(2, "请先前往装车点");
            o.addProperty("status", 4);
            o.addProperty("current_lola", c.require("current_lola", "缺少位置"));
            return null;
        });

        s.route("/api/order/delivered", c -> {
            JsonObject o = mine(s, c, 4);
            if (unpaid(o)) throw new Server.ApiError(2, "客户尚未支付运费，请提醒客户支付");
            o.addProperty("status", 5);
            o.addProperty("current_lola", c.require("current_lola", "缺少位置"));
            return null;
        });

        s.route("/api/order/cancelInfo", c -> s.state.get("order_cancel_rule"));

        s.route("/api/order/driverCancel", c -> {
            JsonObject u = c.user();
            JsonObject o = mine(s, c, 3);
            JsonObject rule = s.state.getAsJsonObject("order_cancel_rule");
            boolean late = now() - num(o, "picktime") > rule.get("driver_cancel_minute").getAsLong() * 60;
            JsonObject cancel = new JsonObject();
            cancel.addProperty("id", s.list("order_cancels").size() + 1);
            cancel.add("orderno", o.get("orderno"));
            cancel.add("userid", u.get("userid"));
            cancel.addProperty("status", 3);
            cancel.add("picktime", o.get("picktime"));
            cancel.addProperty("cancel_time", now());
            cancel.addProperty("canceled_cause", c.param("canceled_cause"));
            cancel.addProperty("fee", late ? rule.get("driver_cancel_fee").getAsString() : "0");
            cancel.addProperty("hidden", false);
            s.list("order_cancels").add(cancel);
            // A late cancel's fee is taken from the driver's deposit.
            if (late) {
                JsonObject w = WalletApi.wallet(s, u);
                w.addProperty("deposit_balance", new BigDecimal(w.get("deposit_balance").getAsString())
                        .subtract(new BigDecimal(cancel.get("fee").getAsString())).setScale(2, RoundingMode.HALF_UP).toPlainString());
            }
            // The order goes back to the hall for other drivers.
            o.addProperty("status", 2);
            o.remove("driver_userid");
            o.addProperty("picktime", 0);
            o.addProperty("goloadtime", 0);
            o.addProperty("current_lola", "");
            return null;
        });

        s.route("/api/order/driverOrderList", c -> {
            JsonObject u = c.user();
            String tab = c.param("status");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.list("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (!isMine(o, u) || o.has("driver_hidden") && o.get("driver_hidden").getAsBoolean()) continue;
                int status = o.get("status").getAsInt();
                if (tab.equals("1") && (status < 3 || status > 5) || tab.equals("2") && status != 6 || tab.equals("3") && status != 7) continue;
                list.add(o);
            }
            if (tab.isEmpty() || tab.equals("0") || tab.equals("3")) {
                for (JsonElement e : s.list("order_cancels")) {
                    JsonObject cancel = e.getAsJsonObject();
                    if (!cancel.get("userid").getAsString().equals(u.get("userid").getAsString()) || cancel.get("hidden").getAsBoolean()) continue;
                    JsonObject o = Server.find(s.list("orders"), "orderno", cancel.get("orderno").getAsString()).deepCopy();
                    overlay(o, cancel);
                    list.add(o);
                }
            }
            list.sort(Comparator.comparingLong(o -> -Math.max(num(o, "picktime"), num(o, "cancel_time"))));
            return Server.page(c, toArray(list));
        });

        s.route("/api/order/driverHideOrder", c -> {
            JsonObject u = c.user();
            String orderno = c.require("orderno", "缺少订单号");
            int cancelId = c.intParam("cancel_id", 0);
            if (cancelId != 0) {
                JsonObject cancel = Server.find(s.list("order_cancels"), "id", String.valueOf(cancelId));
                if (cancel == null || !cancel.get("userid").getAsString().equals(u.get("userid").getAsString())
                        || !cancel.get("orderno").getAsString().equals(orderno)) {
                    throw new Server.ApiError(2, "订单不存在");
                }
                cancel.addProperty("hidden", true);
                return null;
            }
            JsonObject o = Server.find(s.list("orders"), "orderno", orderno);
            if (o == null || !isMine(o, u)) throw new Server.ApiError(2, "订单不存在");
            int status = o.get("status").getAsInt();
            if (status != 6 && status != 7) throw new Server.ApiError(3, "订单未完成，不能删除");
            o.addProperty("driver_hidden", true);
            return null;
        });

        s.route("/api/order/payQRCode", c -> {
            JsonObject o = order(s, c);
            if (!isMine(o, c.user())) throw new Server.ApiError(2, "订单不存在");
            JsonObject qr = new JsonObject();
            qr.addProperty("wx_qrcode", c.base() + "/files/order_pay_wx.png?orderno=" + o.get("orderno").getAsString());
            qr.addProperty("ali_qrcode", c.base() + "/files/order_pay_ali.png?orderno=" + o.get("orderno").getAsString());
            return qr;
        });
    }

    /** The order of the orderno param; an error when there is none. */
    private static JsonObject order(Server s, Server.Call c) {
        JsonObject o = Server.find(s.list("orders"), "orderno", c.require("orderno", "缺少订单号"));
        if (o == null) throw new Server.ApiError(5, "订单不存在");
        return o;
    }

    /** The order of the orderno param, taken by the logged-in driver and in this status. */
    private static JsonObject mine(Server s, Server.Call c, int status) {
        JsonObject u = c.user();
        JsonObject o = order(s, c);
        if (!isMine(o, u)) throw new Server.ApiError(5, "订单不存在");
        if (o.get("status").getAsInt() != status) throw new Server.ApiError(6, "订单状态已变更，请刷新");
        return o;
    }

    private static boolean isMine(JsonObject o, JsonObject u) {
        return o.has("driver_userid") && o.get("driver_userid").getAsString().equals(u.get("userid").getAsString());
    }

    /** The driver's shown cancel of this order, or null. */
    private static JsonObject myCancel(Server s, JsonObject u, String orderno) {
        for (JsonElement e : s.list("order_cancels")) {
            JsonObject cancel = e.getAsJsonObject();
            if (cancel.get("orderno").getAsString().equals(orderno) && cancel.get("userid").getAsString().equals(u.get("userid").getAsString())
                    && !cancel.get("hidden").getAsBoolean()) return cancel;
        }
        return null;
    }

    /** The order as the driver left it when cancelling. */
    private static void overlay(JsonObject o, JsonObject cancel) {
        o.add("status", cancel.get("status"));
        o.add("picktime", cancel.get("picktime"));
        o.add("cancel_time", cancel.get("cancel_time"));
        o.add("cancel_id", cancel.get("id"));
        o.addProperty("goloadtime", 0);
    }

    /** The customer has still to pay: the rest of an earnest order, or an order paid on arrival. */
    private static boolean unpaid(JsonObject o) {
        int paymode = o.get("paymode").getAsInt();
        return paymode == 2 && num(o, "earnest_paytime") == 0 || paymode == 3 && num(o, "reach_paytime") == 0;
    }

    /** Metres between two points on the earth. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.toRadians(lat1), b = Math.toRadians(lat2);
        double h = Math.pow(Math.sin((b - a) / 2), 2) + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6378137.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static long num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray arr = new JsonArray();
        for (JsonObject o : list) arr.add(o);
        return arr;
    }
}

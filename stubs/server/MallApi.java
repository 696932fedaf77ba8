/* Part of the replacement server (see Server.java): the endpoints of this part of the app. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The shop's part: goods with their specs (sku) and stock, categories, banners, the shop's config,
 * favourites, cart lines, addresses with their regions, and shop orders moved through their states
 * (1 待付款, 2 待发货, 3 待收货, 5 已完成, 9 已关闭, 41-48 refund states). Its state keys: mallConfig,
 * mall_banners, mall_categories, mall_goods, mall_regions, mall_addresses, mall_cart, mall_favorites,
 * mall_refund_types, mall_orders.
 */
class MallApi {

    /** One line of an order being placed: a sku of a goods item, an amount, and the cart line it came from. */
    private static class Line {
        JsonObject goods, sku, cart;
        int amount;
    }

    static void register(Server s) {
        s.route("/api/mall/mallConfig", c -> s.state.get("mallConfig"));
        s.route("/api/mall/banner", c -> out(c, s.list("mall_banners")));
        s.route("/api/mallgoods/category", c -> s.list("mall_categories"));

        s.route("/api/mall/region", c -> {
            String pid = c.param("pid").isEmpty() ? "0" : c.param("pid");
            JsonArray arr = new JsonArray();
            for (JsonObject r : each(s.list("mall_regions"))) {
                if (r.get("pid").getAsString().equals(pid)) arr.add(Server.pick(r, "id", "name"));
            }
            return arr;
        });

        s.route("/api/mallgoods/goodslist", c -> {
            String tag = c.param("tag"), category = c.param("category"), search = c.param("search").trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : each(s.list("mall_goods"))) {
                if (!tag.isEmpty() && !g.getAsJsonArray("tags").contains(new JsonPrimitive(tag))) continue;
                if (!category.isEmpty() && !category.equals(g.get("category").getAsString())) continue;
                if (!search.isEmpty() && !g.get("name").getAsString().contains(search)) continue;
                found.add(g);
            }
            String key = "price".equals(c.param("order")) ? "sale_price" : "amount".equals(c.param("order")) ? "sale_amount" : "id";
            Comparator<JsonObject> byKey = Comparator.comparingDouble(g -> g.get(key).getAsDouble());
            found.sort("asc".equals(c.param("sort")) ? byKey : byKey.reversed());
            int from = 0, to = found.size();
            if (!c.param("page").isEmpty()) {
                int number = Math.max(1, c.intParam("number", 20));
                from = Math.min(found.size(), (Math.max(1, c.intParam("page", 1)) - 1) * number);
                to = Math.min(found.size(), from + number);
            }
            JsonArray list = new JsonArray();
            for (JsonObject g : found.subList(from, to)) {
                list.add(Server.pick(g, "id", "name", "cover_image", "sub_desc", "sale_price", "sale_amount"));
            }
            JsonObject o = new JsonObject();
            o.add("list", out(c, list));
            return o;
        });

        s.route("/api/mallgoods/goodsInfo", c -> {
            JsonObject g = goods(s, c.require("goods_id", "缺少商品"));
            JsonObject o = Server.pick(g, "id", "name", "images", "sale_price", "sub_desc", "description", "sku");
            JsonObject u = optUser(c);
            o.addProperty("is_favorite", u != null && favorite(s, uid(u), g.get("id").getAsString()) != null);
            return out(c, o);
        });

        s.route("/api/mallgoods/getSkuFee", c -> {
            JsonElement specs;
            try {
                specs = JsonParser.parseString(c.require("specs", "请选择规格"));
            } catch (RuntimeException e) {
                throw new Server.ApiError(2, "规格格式不正确");
            }
            for (JsonObject g : each(s.list("mall_goods"))) {
                for (JsonObject k : each(g.getAsJsonArray("skus"))) {
                    if (k.get("specs").equals(specs)) {
                        return out(c, Server.pick(k, "sku_id", "image", "spec_detail", "sale_price", "stock"));
                    }
                }
            }
            throw new Server.ApiError(2, "该规格暂无商品");
        });

        s.route("/api/mallgoods/addCart", c -> {
            String uid = uid(c.user());
            JsonObject[] gk = sku(s, c.require("sku_id", "请选择规格"));
            int amount = amount(c.param("amount"));
            JsonObject line = null;
            for (JsonObject l : mine(s, "mall_cart", uid)) {
                if (l.get("sku_id").getAsString().equals(gk[1].get("sku_id").getAsString())) line = l;
            }
            int total = amount + (line == null ? 0 : line.get("amount").getAsInt());
            if (total > gk[1].get("stock").getAsInt()) throw new Server.ApiError(3, "库存不足");
            if (line == null) {
                line = new JsonObject();
                line.addProperty("id", nextId(s.list("mall_cart")));
                line.addProperty("userid", Integer.parseInt(uid));
                line.add("sku_id", gk[1].get("sku_id"));
                s.list("mall_cart").add(line);
            }
            line.addProperty("amount", String.valueOf(total));
            return new Server.Done("已加入购物车", Server.pick(line, "id"));
        });

        s.route("/api/mallgoods/cartList", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject l : mine(s, "mall_cart", uid(c.user()))) {
                JsonObject[] gk = sku(s, l.get("sku_id").getAsString());
                JsonObject o = lineJson(gk[0], gk[1], l.get("amount").getAsInt());
                o.add("id", l.get("id"));
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("list", out(c, list));
            return o;
        });

        s.route("/api/mallgoods/addMyFavorite", c -> {
            String uid = uid(c.user());
            String goodsId = goods(s, c.require("goods_id", "缺少商品")).get("id").getAsString();
            if (favorite(s, uid, goodsId) == null) {
                JsonObject f = new JsonObject();
                f.addProperty("userid", Integer.parseInt(uid));
                f.addProperty("goods_id", goodsId);
                s.list("mall_favorites").add(f);
            }
            return new Server.Done("收藏成功", new JsonObject());
        });

        s.route("/api/mallgoods/cancelMyFavorite", c -> {
            String uid = uid(c.user());
            for (String id : c.require("goods_ids", "缺少商品").split(",")) {
                JsonObject f = favorite(s, uid, id.trim());
                if (f != null) s.list("mall_favorites").remove(f);
            }
            return new Server.Done("已取消收藏", new JsonObject());
        });

        s.route("/api/mallgoods/myFavorite", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject f : mine(s, "mall_favorites", uid(c.user()))) {
                JsonObject o = Server.pick(goods(s, f.get("goods_id").getAsString()), "name", "cover_image", "sub_desc", "sale_price", "sale_amount");
                o.add("goods_id", f.get("goods_id"));
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("list", out(c, list));
            return o;
        });

        s.route("/api/mall/myAddress", c -> {
            JsonArray arr = new JsonArray();
            for (JsonObject a : mine(s, "mall_addresses", uid(c.user()))) arr.add(addressJson(s, a));
            return arr;
        });

        s.route("/api/mall/addMyAddress", c -> {
            JsonObject u = c.user();
            JsonObject a = new JsonObject();
            a.addProperty("id", nextId(s.list("mall_addresses")));
            a.add("userid", u.get("userid"));
            fillAddress(s, c, a);
            s.list("mall_addresses").add(a);
            return new Server.Done("添加成功", Server.pick(a, "id"));
        });

        s.route("/api/mall/editAddress", c -> {
            JsonObject a = address(s, c);
            fillAddress(s, c, a);
            return new Server.Done("修改成功", Server.pick(a, "id"));
        });

        s.route("/api/mall/delAddress", c -> {
            s.list("mall_addresses").remove(address(s, c));
            return new Server.Done("删除成功", new JsonObject());
        });

        s.route("/api/mallorder/checkOrderInfo", c -> {
            c.user();
            List<Line> lines = lines(s, c);
            JsonArray goods = new JsonArray();
            for (Line l : lines) goods.add(lineJson(l.goods, l.sku, l.amount));
            JsonObject o = money(s, lines);
            o.add("goods", out(c, goods));
            return o;
        });

        s.route("/api/mallorder/saveOrder", c -> {
            JsonObject u = c.user();
            if (c.param("address_id").isEmpty()) throw new Server.ApiError(2, "请选择收货地址");
            JsonObject address = address(s, c.param("address_id"), uid(u));
            List<Line> lines = lines(s, c);
            JsonObject order = money(s, lines);
            JsonArray goods = new JsonArray();
            for (Line l : lines) {
                goods.add(lineJson(l.goods, l.sku, l.amount));
                l.sku.addProperty("stock", l.sku.get("stock").getAsInt() - l.amount);
                l.goods.addProperty("sale_amount", l.goods.get("sale_amount").getAsInt() + l.amount);
                if (l.cart != null) s.list("mall_cart").remove(l.cart);
            }
            order.addProperty("id", nextId(s.list("mall_orders")));
            order.add("userid", u.get("userid"));
            order.addProperty("state", "1");
            order.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            order.addProperty("remark", c.param("remark"));
            JsonObject snapshot = addressJson(s, address);
            order.add("address", Server.pick(snapshot, "username", "phone", "province", "city", "area", "detail"));
            order.add("order_goods", goods);
            s.list("mall_orders").add(order);
            JsonObject o = new JsonObject();
            o.add("order_id", order.get("id"));
            return o;
        });

        s.route("/api/mallorder/orderList", c -> {
            String status = c.param("status");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject o : mine(s, "mall_orders", uid(c.user()))) {
                String state = o.get("state").getAsString();
                if (status.isEmpty() || state.equals(status) || ("4".equals(status) && state.startsWith("4"))) found.add(o);
            }
            found.sort(Comparator.comparingInt((JsonObject o) -> o.get("id").getAsInt()).reversed());
            int number = Math.max(1, c.intParam("number", 20));
            int from = Math.min(found.size(), (Math.max(1, c.intParam("page", 1)) - 1) * number);
            JsonArray list = new JsonArray();
            for (JsonObject o : found.subList(from, Math.min(found.size(), from + number))) {
                list.add(Server.pick(o, "id", "create_time", "freight_money", "total_money", "state", "order_goods"));
            }
            JsonObject o = new JsonObject();
            o.add("list", out(c, list));
            return o;
        });

        s.route("/api/mallorder/orderInfo", c -> {
            JsonObject order = order(s, c);
            JsonObject o = Server.pick(order, "id", "state", "create_time", "remark", "goods_money", "freight_money", "total_money");
            for (Map.Entry<String, JsonElement> e : order.getAsJsonObject("address").entrySet()) o.add(e.getKey(), e.getValue());
            o.add("goods", order.get("order_goods"));
            return out(c, o);
        });

        s.route("/api/mallorder/cancelOrder", c -> {
            JsonObject order = order(s, c);
            if (!"1".equals(order.get("state").getAsString())) throw new Server.ApiError(5, "当前订单不能取消");
            order.addProperty("state", "9");
            for (JsonObject l : each(order.getAsJsonArray("order_goods"))) {
                JsonObject[] gk = sku(s, l.get("sku_id").getAsString());
                int amount = l.get("goods_amount").getAsInt();
                gk[1].addProperty("stock", gk[1].get("stock").getAsInt() + amount);
                gk[0].addProperty("sale_amount", gk[0].get("sale_amount").getAsInt() - amount);
            }
            return new Server.Done("订单已取消", new JsonObject());
        });

        s.route("/api/mallorder/received", c -> {
            JsonObject order = order(s, c);
            if (!"3".equals(order.get("state").getAsString())) throw new Server.ApiError(5, "当前订单不能确认收货");
            order.addProperty("state", "5");
            return new Server.Done("已确认收货", new JsonObject());
        });

        s.route("/api/mallorder/refundInfo", c -> {
            JsonObject order = order(s, c);
            JsonObject o = new JsonObject();
            o.add("type", refundTypes(s, order));
            o.add("refund_money", order.get("total_money"));
            return o;
        });

        s.route("/api/mallorder/refundOrder", c -> {
            JsonObject order = order(s, c);
            JsonObject type = Server.find(refundTypes(s, order), "id", c.param("type"));
            if (type == null) throw new Server.ApiError(6, "请选择退款类型");
            JsonObject refund = new JsonObject();
            refund.add("type", type.get("id"));
            refund.addProperty("remark", c.require("remark", "请输入申请说明"));
            refund.addProperty("cert_image", c.require("cert_image", "请上传凭证"));
            refund.add("refund_money", order.get("total_money"));
            order.add("refund", refund);
            order.addProperty("state", "41");
            return new Server.Done("退款申请已提交", new JsonObject());
        });
    }

    /** The refund types open to the order in its state; none but for orders paid and not yet received. */
    private static JsonArray refundTypes(Server s, JsonObject order) {
        String state = order.get("state").getAsString();
        JsonArray arr = new JsonArray();
        for (JsonObject t : each(s.list("mall_refund_types"))) {
            if (t.getAsJsonArray("states").contains(new JsonPrimitive(state))) arr.add(Server.pick(t, "id", "title"));
        }
        if (arr.size() == 0) throw new Server.ApiError(6, "当前订单不能申请退款");
        return arr;
    }

    /** The lines of an order being placed: from "goods" ([{"sku_id","amount"}]) or from the driver's cart lines "cart_ids". */
    private static List<Line> lines(Server s, Server.Call c) {
        List<Line> lines = new ArrayList<>();
        if (!c.param("goods").isEmpty()) {
            JsonArray arr;
            try {
                arr = JsonParser.parseString(c.param("goods")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new Server.ApiError(2, "商品格式不正确");
            }
            for (JsonObject g : each(arr)) {
                Line l = new Line();
                JsonObject[] gk = sku(s, g.has("sku_id") ? g.get("sku_id").getAsString() : "");
                l.goods = gk[0];
                l.sku = gk[1];
                l.amount = amount(g.has("amount") ? g.get("amount").getAsString() : "");
                lines.add(l);
            }
        } else if (!c.param("cart_ids").isEmpty()) {
            List<String> ids = Arrays.asList(c.param("cart_ids").split(","));
            for (JsonObject cart : mine(s, "mall_cart", uid(c.user()))) {
                if (!ids.contains(cart.get("id").getAsString())) continue;
                Line l = new Line();
                JsonObject[] gk = sku(s, cart.get("sku_id").getAsString());
                l.goods = gk[0];
                l.sku = gk[1];
                l.cart = cart;
                l.amount = cart.get("amount").getAsInt();
                lines.add(l);
            }
        }
        if (lines.isEmpty()) throw new Server.ApiError(2, "请选择商品");
        for (Line l : lines) {
            if (l.amount > l.sku.get("stock").getAsInt()) throw new Server.ApiError(3, l.goods.get("name").getAsString() + " 库存不足");
        }
        return lines;
    }

    /** goods_money, freight_money, total_amount and total_money of the lines. */
    private static JsonObject money(Server s, List<Line> lines) {
        BigDecimal goods = BigDecimal.ZERO;
        int amount = 0;
        for (Line l : lines) {
            goods = goods.add(new BigDecimal(l.sku.get("sale_price").getAsString()).multiply(BigDecimal.valueOf(l.amount)));
            amount += l.amount;
        }
        BigDecimal freight = new BigDecimal(s.state.getAsJsonObject("mallConfig").get("freight_money").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("goods_money", goods.setScale(2).toPlainString());
        o.addProperty("freight_money", freight.setScale(2).toPlainString());
        o.addProperty("total_amount", String.valueOf(amount));
        o.addProperty("total_money", goods.add(freight).setScale(2).toPlainString());
        return o;
    }

    private static JsonObject lineJson(JsonObject goods, JsonObject sku, int amount) {
        JsonObject o = new JsonObject();
        o.add("goods_id", goods.get("id"));
        o.add("sku_id", sku.get("sku_id"));
        o.add("goods_img", sku.get("image"));
        o.add("goods_name", goods.get("name"));
        o.add("spec_info", sku.get("spec_detail"));
        o.add("goods_money", sku.get("sale_price"));
        o.addProperty("goods_amount", String.valueOf(amount));
        return o;
    }

    /** Checks and stores the address fields of the call on a. */
    private static void fillAddress(Server s, Server.Call c, JsonObject a) {
        String username = c.require("username", "请输入收件人姓名");
        String phone = c.require("phone", "请输入手机号码");
        if (!phone.matches("1\\d{10}")) throw new Server.ApiError(2, "手机号码格式不正确");
        String province = c.param("province"), city = c.param("city"), area = c.param("area");
        JsonArray regions = s.list("mall_regions");
        JsonObject p = Server.find(regions, "id", province), ci = Server.find(regions, "id", city), ar = Server.find(regions, "id", area);
        if (p == null || ci == null || ar == null || !"0".equals(p.get("pid").getAsString())
                || !province.equals(ci.get("pid").getAsString()) || !city.equals(ar.get("pid").getAsString())) {
            throw new Server.ApiError(2, "请选择所在地区");
        }
        String detail = c.require("detail", "请输入详细地址");
        boolean isDefault = "1".equals(c.param("is_default"));
        if (isDefault) {
            for (JsonObject o : mine(s, "mall_addresses", a.get("userid").getAsString())) o.addProperty("is_default", false);
        }
        a.addProperty("username", username);
        a.addProperty("phone", phone);
        a.addProperty("provinceid", province);
        a.addProperty("cityid", city);
        a.addProperty("areaid", area);
        a.addProperty("detail", detail);
        a.addProperty("is_default", isDefault);
    }

    /** An address with its region names. */
    private static JsonObject addressJson(Server s, JsonObject a) {
        JsonObject o = Server.pick(a, "id", "username", "phone", "provinceid", "cityid", "areaid", "detail", "is_default");
        o.add("province", Server.find(s.list("mall_regions"), "id", a.get("provinceid").getAsString()).get("name"));
        o.add("city", Server.find(s.list("mall_regions"), "id", a.get("cityid").getAsString()).get("name"));
        o.add("area", Server.find(s.list("mall_regions"), "id", a.get("areaid").getAsString()).get("name"));
        return o;
    }

    private static JsonObject address(Server s, Server.Call c) {
        return address(s, c.require("id", "缺少地址"), uid(c.user()));
    }

    private static JsonObject address(Server s, String id, String uid) {
        for (JsonObject a : mine(s, "mall_addresses", uid)) {
            if (a.get("id").getAsString().equals(id)) return a;
        }
        throw new Server.ApiError(4, "地址不存在");
    }

    private static JsonObject order(Server s, Server.Call c) {
        String uid = uid(c.user());
        String id = c.require("order_id", "缺少订单");
        for (JsonObject o : mine(s, "mall_orders", uid)) {
            if (o.get("id").getAsString().equals(id)) return o;
        }
        throw new Server.ApiError(4, "订单不存在");
    }

    private static JsonObject goods(Server s, String id) {
        JsonObject g = Server.find(s.list("mall_goods"), "id", id);
        if (g == null) throw new Server.ApiError(4, "商品不存在");
        return g;
    }

    /** The goods item and its sku of the sku id. */
    private static JsonObject[] sku(Server s, String skuId) {
        for (JsonObject g : each(s.list("mall_goods"))) {
            JsonObject k = Server.find(g.getAsJsonArray("skus"), "sku_id", skuId);
            if (k != null) return new JsonObject[]{g, k};
        }
        throw new Server.ApiError(4, "商品规格不存在");
    }

    private static int amount(String text) {
        try {
            int n = Integer.parseInt(text.trim());
            if (n >= 1) return n;
        } catch (NumberFormatException ignored) {
        }
        throw new Server.ApiError(2, "请输入购买数量");
    }

    private static JsonObject favorite(Server s, String uid, String goodsId) {
        for (JsonObject f : mine(s, "mall_favorites", uid)) {
            if (f.get("goods_id").getAsString().equals(goodsId)) return f;
        }
        return null;
    }

    /** The objects of the state key that belong to the driver uid. */
    private static List<JsonObject> mine(Server s, String key, String uid) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : each(s.list(key))) {
            if (o.get("userid").getAsString().equals(uid)) mine.add(o);
        }
        return mine;
    }

    private static List<JsonObject> each(JsonArray arr) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr) list.add(e.getAsJsonObject());
        return list;
    }

    private static String nextId(JsonArray arr) {
        int max = 0;
        for (JsonObject o : each(arr)) max = Math.max(max, o.get("id").getAsInt());
        return String.valueOf(max + 1);
    }

    private static String uid(JsonObject user) {
        return user.get("userid").getAsString();
    }

    private static JsonObject optUser(Server.Call c) {
        try {
            return c.user();
        } catch (Server.ApiError e) {
            return null;
        }
    }

    /** A copy with the server's own file paths ("/files/...") made into full URLs. */
    private static JsonElement out(Server.Call c, JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/files/")) {
            return new JsonPrimitive(c.base() + e.getAsString());
        }
        if (e.isJsonArray()) {
            JsonArray arr = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) arr.add(out(c, x));
            return arr;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), out(c, x.getValue()));
            return o;
        }
        return e;
    }
}

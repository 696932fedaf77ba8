/* Part of the replacement server (see Server.java): the endpoints of this part of the app. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's part. Its state keys: drivers, messages, banners, service, version, documents,
 * invite_award_set, invites, locations, feedbacks.
 */
class HomeApi {

    static void register(Server s) {
        s.route("/api/user/login", c -> {
            String phone = c.require("phone", "请输入手机号");
            String password = c.require("password", "请输入密码");
            JsonObject d = Server.find(s.list("drivers"), "phone", phone);
            if (d == null || !password.equals(d.get("password").getAsString())) {
                throw new Server.ApiError(2, "手机号或密码错误");
            }
            d.addProperty("jwt", s.login(d));
            return profile(d);
        });
        s.route("/api/user/profileDriver", c -> profile(c.user()));

        s.route("/api/message/messageInfo", c -> {
            String userid = c.user().get("userid").getAsString();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : s.list("messages")) {
                if (e.getAsJsonObject().get("userid").getAsString().equals(userid)) mine.add(e.getAsJsonObject());
            }
            mine.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
            JsonArray arr = new JsonArray();
            for (JsonObject o : mine) arr.add(o);
            return Server.page(c, arr);
        });

        s.route("/api/advices/driverInfo", c -> {
            c.user();
            return Server.page(c, s.list("banners"));
        });

        s.route("/api/order/getUnfinishedState", c -> {
            String userid = c.user().get("userid").getAsString();
            int n = 0;
            for (JsonElement e : s.list("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("driver_userid") && o.get("driver_userid").getAsString().equals(userid) && inTransit(o)) n++;
            }
            JsonObject a = new JsonObject();
            a.addProperty("need_alert", n > 0 ? 1 : 0);
            a.addProperty("text", n > 0 ? "您有" + n + "个未完成的订单，是否前往查看？" : "");
            return a;
        });

        s.route("/api/service/serviceInfo", c -> s.state.get("service"));

        s.route("/api/location/reportLocation", c -> {
            JsonObject u = c.user();
            String lola = lola(c);
            JsonObject loc = Server.find(s.list("locations"), "userid", u.get("userid").getAsString());
            if (loc == null) {
                loc = new JsonObject();
                loc.add("userid", u.get("userid"));
                s.list("locations").add(loc);
            }
            loc.addProperty("current_lola", lola);
            loc.addProperty("time", System.currentTimeMillis() / 1000);
            return null;
        });

        s.route("/api/position/reportPosition", c -> {
            JsonObject u = c.user();
            String orderno = c.require("orderno", "缺少订单号");
            String lola = lola(c);
            JsonObject o = Server.find(s.list("orders"), "orderno", orderno);
            // type 3 is sent beside /api/order/delivered, so it may find the order delivered (5)
            if (o == null || !o.has("driver_userid") || !o.get("driver_userid").getAsString().equals(u.get("userid").getAsString())
                    || !inTransit(o) && !("3".equals(c.param("type")) && o.get("status").getAsInt() == 5)) {
                throw new Server.ApiError(2, "该订单不在运输中");
            }
            o.addProperty("current_lola", lola);
            return null;
        });

        s.route("/api/update/updateInfo", c -> s.state.get("version"));

        s.route("/api/agreement/agreementInfo", c -> {
            String title = c.require("title", "缺少文档名称");
            JsonObject doc = Server.find(s.list("documents"), "title", title);
            if (doc == null) throw new Server.ApiError(2, "没有这个文档：" + title);
            return doc.get("content");
        });

        s.route("/api/user/inviteInfo", c -> {
            JsonObject u = c.user();
            String userid = u.get("userid").getAsString();
            JsonObject rec = Server.find(s.list("invites"), "userid", userid);
            JsonObject a = new JsonObject();
            a.add("award_set", s.state.get("invite_award_set"));
            a.addProperty("invite_sum", rec == null ? 0 : rec.get("invite_sum").getAsInt());
            a.addProperty("invite_success", rec == null ? 0 : rec.get("invite_success").getAsInt());
            a.addProperty("award_total", rec == null ? "0" : rec.get("award_total").getAsString());
            a.addProperty("invite_url", c.base() + "/invite?userid=" + userid);
            a.addProperty("qrcode", rec == null ? "" : c.base() + "/files/" + rec.get("qrcode").getAsString());
            return a;
        });

        s.route("/api/feedback/feedbackSave", c -> {
            JsonObject u = c.user();
            String content = c.require("content", "请输入反馈内容");
            JsonObject f = new JsonObject();
            f.add("userid", u.get("userid"));
            f.addProperty("content", content);
            f.addProperty("time", System.currentTimeMillis() / 1000);
            s.list("feedbacks").add(f);
            return null;
        });
    }

    /** The driver as the app's UserBean sees it: without the password. */
    private static JsonObject profile(JsonObject d) {
        JsonObject p = d.deepCopy();
        p.remove("password");
        return p;
    }

    /** Orders in status 3 (to the loading point) or 4 (to the destination) are in transit. */
    private static boolean inTransit(JsonObject o) {
        int status = o.get("status").getAsInt();
        return status == 3 || status == 4;
    }

    /** The current_lola param, "lon,lat", checked to be two numbers. */
    private static String lola(Server.Call c) {
        String v = c.require("current_lola", "缺少位置");
        String[] p = v.split(",");
        try {
            if (p.length != 2) throw new NumberFormatException(v);
            Double.parseDouble(p[0]);
            Double.parseDouble(p[1]);
        } catch (NumberFormatException e) {
            throw new Server.ApiError(2, "位置格式错误");
        }
        return v;
    }
}

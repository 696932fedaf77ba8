/* Part of the replacement server (see Server.java): the endpoints of this part of the app. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Driver certification, secondary password, avatar and phone. State keys: "auth_details" (one
 * object per driver: "userid" plus the keys driverSubmit takes), "vehicle_tree" (the vehicle /
 * vehicle_type / license_plate tree), "secondary_passwords" ([{"userid", "password"}]).
 */
class AuthApi {

    /** The params driverSubmit requires, in the app's order, with the app's warnings. */
    private static final String[][] SUBMIT = {
            {"name", "请填写姓名"}, {"number", "请填写身份证号"},
            {"driving_licence", "请上传驾驶证主页"}, {"driving_licence_second", "请上传驾驶证副页"},
            {"head_portrait", "请先完成人脸识别"},
            {"driving_permit", "请上传行驶证主页"}, {"driving_permit_second", "请上传行驶证副页"},
            {"plate_number", "请填写车牌号"},
            {"vehicle", "请选择板车类型"}, {"vehicle_type", "请选择板车类型"}, {"license_plate", "请选择板车类型"},
            {"zr_insurance", "请填写承运人货物险金额"}, {"pic_zr_insurance", "请上传承运人货物险照片"},
            {"pic_jq_insurance", "请上传交强险图片"}, {"pic_sy_insurance", "请上传商业险图片"},
            {"zr_expires_time", "请选择承运人责任险到期时间"}, {"jq_expires_time", "请选择交强险到期时间"},
            {"sy_expires_time", "请选择商业险到期时间"}};

    static void register(Server s) {
        s.route("/api/auth/driverInfo", c -> authInfo(s, c, c.user()));

        s.route("/api/auth/driverRealmanSubmit", c -> {
            JsonObject user = c.user();
            JsonObject d = details(s, user);
            d.addProperty("name", c.require("name", "请填写姓名"));
            d.addProperty("number", idNumber(c));
            d.addProperty("head_portrait", c.require("head_portrait", "请先完成人脸识别"));
            user.addProperty("realman_status", 0);
            return authInfo(s, c, user);
        });

        s.route("/api/auth/driverSubmit", c -> {
            JsonObject user = c.user();
            int status = user.get("auth_status").getAsInt();
            if (status == 2 || status == 3) throw new Server.ApiError(2, status == 2 ? "认证审核中，请勿重复提交" : "您已完成认证");
            if (user.get("realman_status").getAsInt() == 1) throw new Server.ApiError(0, "请先完成人脸识别");
            JsonObject in = new JsonObject();
            for (String[] p : SUBMIT) in.addProperty(p[0], c.require(p[0], p[1]));
            in.addProperty("number", idNumber(c));
            JsonObject vehicle = child(s.list("vehicle_tree"), c.param("vehicle"), "vehicle_type");
            JsonObject type = vehicle == null ? null : child(vehicle.getAsJsonArray("vehicle_type"), c.param("vehicle_type"), "license_plate");
            JsonObject plate = type == null ? null : child(type.getAsJsonArray("license_plate"), c.param("license_plate"), null);
            if (plate == null) throw new Server.ApiError(0, "请选择板车类型");
            try {
                if (Double.parseDouble(in.get("zr_insurance").getAsString()) <= 0) throw new NumberFormatException();
            } catch (NumberFormatException e) {
                throw new Server.ApiError(0, "承运人货物险金额格式不正确");
            }
            for (String k : new String[]{"zr_expires_time", "jq_expires_time", "sy_expires_time"}) {
                if (!in.get(k).getAsString().matches("\\d{4}-\\d{2}-\\d{2}")) throw new Server.ApiError(0, "到期时间格式不正确");
            }
            JsonObject d = details(s, user);
            for (Map.Entry<String, JsonElement> e : in.entrySet()) d.add(e.getKey(), e.getValue());
            for (String k : new String[]{"vehicle", "vehicle_type", "license_plate"}) d.addProperty(k, c.intParam(k, 0));
            user.addProperty("auth_status", 2);
            return authInfo(s, c, user);
        });

        s.route("/api/auth/vehicleInfo", c -> {
            c.user();
            return s.list("vehicle_tree");
        });

        s.route("/api/user/decideSecondaryPassword", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("type", secondary(s, c.user()) == null ? "setSecondaryPassword" : "verifySecondaryPassword");
            return o;
        });

        s.route("/api/user/setSecondaryPassword", c -> {
            JsonObject user = c.user();
            String password = c.require("password", "请输入二级密码");
            if (!password.matches("\\d{6}")) throw new Server.ApiError(0, "二级密码须为6位数字");
            if (secondary(s, user) != null) throw new Server.ApiError(2, "您已设置过二级密码");
            JsonObject o = new JsonObject();
            o.add("userid", user.get("userid"));
            o.addProperty("password", password);
            s.list("secondary_passwords").add(o);
            return null;
        });

        s.route("/api/user/editAvatar", c -> {
            JsonObject user = c.user();
            user.addProperty("pic", c.require("pic", "请上传头像"));
            return null;
        });

        s.route("/api/user/editPhone", c -> {
            JsonObject user = c.user();
            String phone = c.require("phone", "请输入手机号");
            if (!phone.matches("1\\d{10}")) throw new Server.ApiError(0, "手机号格式不正确");
            JsonObject other = Server.find(s.list("drivers"), "phone", phone);
            if (other != null && other != user) throw new Server.ApiError(2, "该手机号已被使用");
            user.addProperty("phone", phone);
            user.addProperty("realPhone", phone);
            return null;
        });
    }

    /** The AuthBean of the driver: status, the checked name/number and the details. */
    private static JsonObject authInfo(Server s, Server.Call c, JsonObject user) {
        JsonObject d = details(s, user).deepCopy();
        d.remove("userid");
        for (Map.Entry<String, JsonElement> e : d.entrySet()) {
            // Seeded photos are files of this server, stored by path.
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().startsWith("/files/")) {
                d.addProperty(e.getKey(), c.base() + e.getValue().getAsString());
            }
        }
        JsonObject o = new JsonObject();
        o.add("auth_status", user.get("auth_status"));
        o.add("realman_status", user.get("realman_status"));
        o.addProperty("name", d.has("name") ? d.get("name").getAsString() : "");
        o.addProperty("number", d.has("number") ? d.get("number").getAsString() : "");
        o.add("details", d);
        return o;
    }

    /** The driver's stored details (made empty when missing). */
    private static JsonObject details(Server s, JsonObject user) {
        String id = user.get("userid").getAsString();
        JsonObject d = Server.find(s.list("auth_details"), "userid", id);
        if (d == null) {
            d = new JsonObject();
            d.add("userid", user.get("userid"));
            s.list("auth_details").add(d);
        }
        return d;
    }

    private static JsonObject secondary(Server s, JsonObject user) {
        return Server.find(s.list("secondary_passwords"), "userid", user.get("userid").getAsString());
    }

    private static String idNumber(Server.Call c) {
        String number = c.require("number", "请填写身份证号").toUpperCase();
        if (!number.matches("\\d{17}[\\dX]")) throw new Server.ApiError(0, "身份证号格式不正确");
        return number;
    }

    /** The node of the tree level with this id that has the next level (when named), else null. */
    private static JsonObject child(JsonArray level, String id, String next) {
        JsonObject o = level == null ? null : Server.find(level, "id", id);
        return o == null || (next != null && !o.has(next)) ? null : o;
    }
}

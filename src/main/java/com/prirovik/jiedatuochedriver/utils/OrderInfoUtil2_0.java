/*
 * buildAuthInfoMap fills an insertion-ordered map with the caller's four ids plus fixed auth
 * constants, and buildOrderParam turns any such map into one query-style string. The map from the
 * first can be passed straight to the second, so the keys in the string come out in the order they
 * were put.
 */
package com.prirovik.jiedatuochedriver.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the info string that Alipay's AuthTask takes: the auth parameters as key=value pairs,
 * the values URL-encoded, joined by '&'.
 */
public class OrderInfoUtil2_0 {

    public static Map<String, String> buildAuthInfoMap(String pid, String app_id, String target_id, String sign_type) {
        // LinkedHashMap keeps put order, so the joined string lists app_id first and sign_type
        // last, exactly as written below.
        Map<String, String> keyValues = new LinkedHashMap<>();
        keyValues.put("app_id", app_id);
        keyValues.put("pid", pid);
        keyValues.put("apiname", "com.alipay.account.auth");
        keyValues.put("method", "alipay.open.auth.sdk.code.get");
        keyValues.put("app_name", "mc");
        keyValues.put("biz_type", "openservice");
        keyValues.put("product_id", "APP_FAST_LOGIN");
        keyValues.put("scope", "kuaijie");
        keyValues.put("target_id", target_id);
        keyValues.put("auth_type", "AUTHACCOUNT");
        keyValues.put("sign_type", sign_type);
        return keyValues;
    }

    public static String buildOrderParam(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // A null value becomes an empty string, which yields "key=" instead of making
            // URLEncoder.encode throw on null.
            String value = e.getValue() == null ? "" : e.getValue();
            try {
                // Encoding turns a space into '+' and '&' or '=' into %26 and %3D, so a value
                // cannot break the pair list; keys are appended unencoded.
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException ignored) {
            }
            sb.append(e.getKey()).append('=').append(value);
        }
        return sb.toString();
    }
}

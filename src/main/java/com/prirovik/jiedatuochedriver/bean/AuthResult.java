/*
 * Splits the raw result map into separate fields in the constructor; after that the object only
 * offers getters.
 */
package com.prirovik.jiedatuochedriver.bean;

import android.text.TextUtils;

import java.util.Map;

/**
 * The answer of Alipay's AuthTask.authV2: resultStatus, memo and result, where result is
 * "success=true&result_code=200&auth_code=..&user_id=..&alipay_open_id=..".
 */
public class AuthResult {

    private String resultStatus;
    private String resultCode;
    private String authCode;
    private String userId;
    private String alipayOpenId;

    /**
     * A null map leaves every field null, and an empty "result" leaves every field except
     * resultStatus null.
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Keys other than the four matched below, such as success, are skipped, and a repeated key
        // keeps its last value.
        for (String pair : result.split("&")) {
            // Only the first '=' splits a pair, so "a=b=c" gives key a and value b=c; a pair
            // without any '=' is skipped.
            int i = pair.indexOf('=');
            if (i < 0) {
                continue;
            }
            String key = pair.substring(0, i);
            String value = pair.substring(i + 1);
            // With removeBrackets set, a value written as 200 inside double quotes becomes 200; a
            // single quote character on its own is left alone because its length is 1.
            if (removeBrackets && value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            } else if (key.equals("user_id")) {
                userId = value;
            } else if (key.equals("alipay_open_id")) {
                alipayOpenId = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }
}

/*
 * Parses a JSON string into one non-generic class, using a new Gson for each call.
 */
package com.dalriza.common.utils;

import com.google.gson.Gson;

/**
 * Json 转换
 */
public class JsonUtil {

    public static <T> T toBean(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }
}

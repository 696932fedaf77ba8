/*
 * Parses JSON from a stream reader into any Type, including generic ones, using one shared Gson
 * instance, which is thread-safe.
 */
package com.dalriza.common.http;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

/**
 * Gson 解析
 */
public class Convert {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(JsonReader reader, Type type) {
        return gson.fromJson(reader, type);
    }
}

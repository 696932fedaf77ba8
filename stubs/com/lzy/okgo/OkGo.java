/*
 * Stand-in for the OkGo library (com.lzy.okgo): builds GET/POST requests and hands the HTTP to one
 * shared OkHttp client. Callbacks: onStart on the main thread through a posted Runnable (so headers
 * added there are sent), the call and convertResponse on OkHttp's thread, then onSuccess or onError
 * and onFinish posted to the main thread. cancelTag cancels queued and running calls with that tag;
 * a cancelled call delivers nothing.
 */
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    private final OkHttpClient okHttpClient = new OkHttpClient();
    /** Requests whose onStart is posted but whose call is not made yet. */
    private final List<Request<?, ?>> pending = new ArrayList<>();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** A handler on the main thread, where the callbacks run. */
    public Handler getDelivery() {
        return new Handler(Looper.getMainLooper());
    }

    public synchronized void addPending(Request<?, ?> request) {
        pending.add(request);
    }

    public synchronized void removePending(Request<?, ?> request) {
        pending.remove(request);
    }

    public void cancelTag(Object tag) {
        if (tag == null) return;
        synchronized (this) {
            for (Request<?, ?> request : pending) {
                if (tag.equals(request.getTag())) request.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}

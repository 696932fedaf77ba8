/*
 * Stand-in for OkGo's base request (com.lzy.okgo.request.base.Request): url, tag, params and
 * headers, and execute(Callback), which runs the call through OkGo's shared OkHttp client.
 * Params and headers with a null value are not sent.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;

public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected final Map<String, String> headers = new LinkedHashMap<>();
    private volatile boolean canceled;

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params) {
        if (params != null) this.params.putAll(params);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public Object getTag() {
        return tag;
    }

    public void cancel() {
        canceled = true;
    }

    /** The OkHttp request for the params and headers set so far. */
    protected abstract okhttp3.Request generateRequest(Headers headers);

    public void execute(final Callback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        okGo.addPending(this);
        okGo.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                okGo.removePending(Request.this);
                if (canceled) return;
                callback.onStart(Request.this);
                Headers.Builder hb = new Headers.Builder();
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) hb.set(e.getKey(), e.getValue());
                }
                final Call call = okGo.getOkHttpClient().newCall(generateRequest(hb.build()));
                call.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call c, IOException e) {
                        // This is delivered after a single attempt. The OkGo library first retries
                        // a call that failed with a socket timeout, up to its retry count.
                        deliver(call, callback, new Response<T>(null, e, call));
                    }

                    @Override
                    public void onResponse(Call c, okhttp3.Response raw) {
                        Response<T> response;
                        try {
                            // Any code outside 200–299 becomes an error here before
                            // convertResponse runs. The OkGo library sends only 404 and codes of
                            // 500 and up straight to onError, and hands other codes, such as 401
                            // or 403, to convertResponse.
                            if (!raw.isSuccessful()) {
                                throw new IOException("HTTP " + raw.code() + " " + raw.message());
                            }
                            response = new Response<>(callback.convertResponse(raw), null, call);
                        } catch (Throwable t) {
                            response = new Response<>(null, t, call);
                        } finally {
                            raw.close();
                        }
                        deliver(call, callback, response);
                    }
                });
            }
        });
    }

    private void deliver(final Call call, final Callback<T> callback, final Response<T> response) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) return;
                if (response.getException() == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}

/*
 * Stand-in for OkGo's GetRequest (com.lzy.okgo.request.GetRequest): params go into the query.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest(Headers headers) {
        HttpUrl.Builder ub = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) ub.addQueryParameter(e.getKey(), e.getValue());
        }
        return new okhttp3.Request.Builder().url(ub.build()).headers(headers).tag(tag).get().build();
    }
}

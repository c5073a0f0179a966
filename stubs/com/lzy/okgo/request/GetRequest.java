/*
 * Stand-in for OkGo 2.x (com.lzy.okgo.request.GetRequest), not served by any registry:
 * a GET with query parameters, run at once (execute()) or in the background with a callback.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Unlike OkGo, this request adds no common headers or params set on OkGo and calls no onBefore or
 * onAfter hooks. An asynchronous result reaches the callback only through its deliverResponse or
 * deliverError.
 */
public class GetRequest {

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String cacheKey;

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest params(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    public GetRequest headers(HttpHeaders headers) {
        this.headers.putAll(headers);
        return this;
    }

    /** 缓存键；这里不做缓存，只记下 */
    public GetRequest cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    private Call newCall() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        Request.Builder request = new Request.Builder().url(builder.build()).get();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        return OkGo.getInstance().getOkHttpClient().newCall(request.build());
    }

    /** 同步请求 */
    public Response execute() throws IOException {
        return newCall().execute();
    }

    /** 异步请求，结果由回调在主线程收到 */
    public void execute(final AbsCallback<?> callback) {
        newCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.deliverError(call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                callback.deliverResponse(call, response);
            }
        });
    }
}

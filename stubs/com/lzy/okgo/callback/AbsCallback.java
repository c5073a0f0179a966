/*
 * Stand-in for OkGo 2.x (com.lzy.okgo.callback.AbsCallback), not served by any registry:
 * turns an okhttp3 response into T on the background thread (convertSuccess) and hands the
 * result, the progress and errors to the caller on the main thread.
 */
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    protected static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    public void deliverResponse(final Call call, final Response response) {
        try {
            if (!response.isSuccessful()) {
                throw new IllegalStateException("HTTP " + response.code());
            }
            final T result = convertSuccess(response);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(result, call, response);
                }
            });
        } catch (Exception e) {
            deliverError(call, response, e);
        } finally {
            response.close();
        }
    }

    public void deliverError(final Call call, final Response response, final Exception e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onError(call, response, e);
            }
        });
    }
}

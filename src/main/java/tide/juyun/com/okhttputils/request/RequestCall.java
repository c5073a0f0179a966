/*
 * Sends one prepared request asynchronously on the shared OkHttp client and posts the outcome to
 * the main-thread handler. A success delivers the body string. An invalid URL, a network failure,
 * a non-2xx code or a failed body read each deliver an error.
 */
package tide.juyun.com.okhttputils.request;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import tide.juyun.com.okhttputils.OkHttpUtils;
import tide.juyun.com.okhttputils.callback.StringCallback;

/**
 * 执行请求，结果回到主线程
 */
public class RequestCall {
	private Request request;
	private String url;

	public RequestCall(Request request, String url) {
		this.request = request;
		this.url = url;
	}

	public void execute(final StringCallback callback) {
		// A null request means the builder could not parse the URL. The error is posted rather
		// than thrown, and it reaches onError with a null Call.
		if (request == null) {
			final Exception e = new IllegalArgumentException("url is invalid: " + url);
			OkHttpUtils.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						callback.onError(null, e);
					}
				}
			});
			return;
		}
		OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				sendError(call, e, callback);
			}

			@Override
			public void onResponse(final Call call, Response response) {
				try {
					// Only codes 200 to 299 count as success; a 404 becomes an IOException naming
					// the code.
					if (!response.isSuccessful()) {
						sendError(call, new IOException("request failed, response's code is : " + response.code()), callback);
						return;
					}
					// The body is read on OkHttp's background thread, because string() performs
					// I/O; only the finished string crosses to the main thread.
					final String body = response.body().string();
					OkHttpUtils.getMainHandler().post(new Runnable() {
						@Override
						public void run() {
							if (callback != null) {
								callback.onResponse(call, body);
							}
						}
					});
				} catch (IOException e) {
					sendError(call, e, callback);
				} finally {
					// Closes the response on every path, including the error paths above.
					response.close();
				}
			}
		});
	}

	private void sendError(final Call call, final Exception e, final StringCallback callback) {
		OkHttpUtils.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onError(call, e);
				}
			}
		});
	}
}

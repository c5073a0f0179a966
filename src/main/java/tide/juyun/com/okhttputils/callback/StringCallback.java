/*
 * Two result hooks, one for errors and one for the body, both invoked on the main thread.
 */
package tide.juyun.com.okhttputils.callback;

import okhttp3.Call;

/**
 * 字符串结果回调，在主线程执行
 */
public abstract class StringCallback {

	public abstract void onError(Call call, Exception e);

	public abstract void onResponse(Call call, String response);
}

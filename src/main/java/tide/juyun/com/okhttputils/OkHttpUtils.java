/*
 * Holds two lazily created process-wide singletons: an OkHttpClient with a 10 s connect timeout
 * and 30 s read and write timeouts, and a Handler on the main looper that RequestCall uses to
 * deliver results.
 */
package tide.juyun.com.okhttputils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 网络请求的 OkHttpClient 与主线程 Handler
 */
public class OkHttpUtils {
	private static OkHttpClient mOkHttpClient;
	private static Handler mMainHandler;

	public static synchronized OkHttpClient getOkHttpClient() {
		if (mOkHttpClient == null) {
			mOkHttpClient = new OkHttpClient.Builder()
					.connectTimeout(10, TimeUnit.SECONDS)
					.readTimeout(30, TimeUnit.SECONDS)
					.writeTimeout(30, TimeUnit.SECONDS)
					.build();
		}
		return mOkHttpClient;
	}

	public static synchronized Handler getMainHandler() {
		if (mMainHandler == null) {
			mMainHandler = new Handler(Looper.getMainLooper());
		}
		return mMainHandler;
	}
}

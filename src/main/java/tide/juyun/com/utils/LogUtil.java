/*
 * Wraps android.util.Log behind a constant switch; String.valueOf logs a null message as "null",
 * and d uses the class's simple name as the tag.
 */
package tide.juyun.com.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {
	private static final boolean LOGGER = true;

	public static void i(String tag, String msg) {
		if (LOGGER)
			Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (LOGGER)
			Log.e(tag, String.valueOf(msg));
	}

	public static void d(Class<?> clazz, String msg) {
		if (LOGGER)
			Log.d(clazz.getSimpleName(), String.valueOf(msg));
	}
}

/*
 * Static helpers for string null checks, JSON sniffing, version comparison, starting activities
 * and formatting or parsing dates. Each date helper builds a new SimpleDateFormat with
 * Locale.CHINA through format, so no formatter is shared between calls. Parse failures in the
 * string-to-date helpers are swallowed and return an empty string, except stringToLong, which
 * passes ParseException to the caller.
 */
package tide.juyun.com.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tide.juyun.com.ui.activitys.VideoPlayerActivity;

/**
 * 常用工具：判空、日期格式、页面跳转等
 */
public class CommonUtils {

	public static boolean isNull(String str) {
		// The literal text "null" counts as empty too, as well as a null or zero-length string.
		return TextUtils.isEmpty(str) || "null".equals(str);
	}

	public static boolean isJsonFormat(String str) {
		// A JSON object is tried first and then a JSON array. Any parse error in both means false,
		// so a bare number or quoted string is rejected.
		try {
			new JSONObject(str);
			return true;
		} catch (Exception e) {
			try {
				new JSONArray(str);
				return true;
			} catch (Exception e1) {
				return false;
			}
		}
	}

	public static int dip2px(Context context, float dpValue) {
		// The 0.5f added before truncation rounds to the nearest pixel: 3dp at density 1.5 gives
		// 4.5 + 0.5 = 5.0, so 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static String getVersionName(Context context) {
		try {
			// A missing package or null versionName both give an empty string.
			String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return versionName == null ? "" : versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 按点分的各段比较版本号（段是数字时按数值比），a 新于 b 时大于 0
	 */
	public static int compareVersion(String a, String b) {
		// Surrounding whitespace is trimmed before splitting on dots, and each segment is trimmed
		// again below.
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			// A shorter version is padded with "0" segments, so "1.0" and "1" compare equal.
			String sa = i < pa.length ? pa[i].trim() : "0";
			String sb = i < pb.length ? pb[i].trim() : "0";
			int c;
			try {
				// Numeric segments compare by value, so "1.10" is newer than "1.9" (10 > 9). If
				// either segment is not a number, the two are compared as plain strings.
				c = Long.valueOf(sa).compareTo(Long.valueOf(sb));
			} catch (NumberFormatException e) {
				c = sa.compareTo(sb);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * 拨打电话
	 */
	public static void dail(Context context, String number) {
		// ACTION_DIAL only opens the dialer with the number filled in and places no call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		// NEW_TASK lets a non-activity context, such as the application, start the dialer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The bundle is optional. When it is null, the activity starts with no extras.
	 */
	public static void launchActivity(Context context, Class<?> clazz, Bundle bundle) {
		Intent intent = new Intent(context, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}

	/**
	 * 播放视频
	 */
	public static void startVideo(Context context, String videoAddress) {
		Intent intent = new Intent(context, VideoPlayerActivity.class);
		// The player reads the address from the "video" extra.
		intent.putExtra("video", videoAddress);
		context.startActivity(intent);
	}

	/*************************** 日期 ***************************/

	private static String format(String pattern, Date date) {
		// A new formatter on every call, because SimpleDateFormat keeps mutable state and is not
		// thread-safe. Locale.CHINA keeps the output form fixed whatever the device locale.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	// yyyy-MM-dd
	public static String getCurrentDate() {
		return format("yyyy-MM-dd", new Date());
	}

	// yyyy-MM-dd HH:mm:ss
	public static String getCurrentDate2() {
		return format("yyyy-MM-dd HH:mm:ss", new Date());
	}

	// 毫秒 -> yyyy-MM-dd HH:mm:ss
	public static String convertToTime(long time) {
		return format("yyyy-MM-dd HH:mm:ss", new Date(time));
	}

	// 毫秒 -> HH:mm:ss
	public static String getDateHMS(long time) {
		return format("HH:mm:ss", new Date(time));
	}

	// yyyy-MM-dd HH:mm:ss -> yyyy-MM-dd
	public static String convertLiveTime(String time) {
		try {
			// Text that does not parse as yyyy-MM-dd HH:mm:ss gives an empty string rather than an
			// exception.
			return format("yyyy-MM-dd", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time));
		} catch (Exception e) {
			return "";
		}
	}

	// yyyy-MM-dd HH:mm:ss -> HH:mm
	public static String getDateHM(String time) {
		try {
			return format("HH:mm", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 按格式把时间字符串转为毫秒时间戳
	 */
	public static long stringToLong(String strTime, String formatType) throws ParseException {
		// Parses in the device's default time zone; the result is epoch milliseconds.
		return new SimpleDateFormat(formatType, Locale.CHINA).parse(strTime).getTime();
	}
}

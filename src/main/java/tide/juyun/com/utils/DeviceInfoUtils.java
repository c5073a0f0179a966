/*
 * Static helpers that read device and app details from the platform: a settings ID, manufacturer
 * and model, screen pixels, manifest meta-data, carrier name, connection type and a system family
 * tag. Where the source is absent, the string methods return an empty string or a fallback instead
 * of null.
 */
package tide.juyun.com.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 设备信息
 */
public class DeviceInfoUtils {

	/**
	 * 设备唯一标识（ANDROID_ID）
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null setting becomes an empty string, so callers can concatenate without null checks.
		return id == null ? "" : id;
	}

	/**
	 * 机型
	 */
	public static String getDeviceInfo(Context context) {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/**
	 * 分辨率：宽x高
	 */
	public static String getResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Pixel sizes come from the resources' display metrics, formatted like 1080x1920.
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	/**
	 * 清单中 meta-data 配置的渠道名
	 */
	public static String getChannelName(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// get() returns an Object, so String.valueOf turns non-string meta-data, such as
			// numbers, into text; a missing bundle or key yields an empty string.
			if (info.metaData != null && info.metaData.get(key) != null) {
				return String.valueOf(info.metaData.get(key));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getSoftVersion(Context context) {
		return CommonUtils.getVersionName(context);
	}

	/**
	 * 运营商名称
	 */
	public static String getProvidersName(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String name = tm == null ? null : tm.getNetworkOperatorName();
		return name == null ? "" : name;
	}

	/**
	 * 网络类型：WIFI、MOBILE 或空
	 */
	public static String getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		// Any connected type other than Wi-Fi is reported as MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
	}

	/**
	 * 手机系统：sys_miui（小米）、sys_flyme（魅族）、sys_other
	 */
	public static String getSystem() {
		// First checks the manufacturer name case-insensitively, then looks for a substring in the
		// build display string; anything else is sys_other.
		if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
			return "sys_miui";
		}
		if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) {
			return "sys_flyme";
		}
		return "sys_other";
	}
}

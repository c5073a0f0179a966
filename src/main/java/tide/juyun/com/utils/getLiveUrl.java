/*
 * Builds a Base64 string from the URL-encoded channel and appid plus the current Unix time in
 * seconds, so the result changes from one second to the next.
 */
package tide.juyun.com.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 直播地址请求的校验串：Base64("channel=频道&appid=应用&time=秒级时间戳")
 */
public class getLiveUrl {

	public static String getLiveToken(String channel, String appid) throws UnsupportedEncodingException {
		String str = "channel=" + URLEncoder.encode(channel, "UTF-8")
				+ "&appid=" + URLEncoder.encode(appid, "UTF-8")
				+ "&time=" + System.currentTimeMillis() / 1000;
		// NO_WRAP keeps the output on one line, with no trailing newline.
		return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
	}
}

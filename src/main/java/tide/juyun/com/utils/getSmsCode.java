/*
 * Base64-encodes, without line breaks, a query of the URL-encoded phone and the current time in
 * whole seconds; a null phone makes URLEncoder throw.
 */
package tide.juyun.com.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 获取短信验证码时的校验串：Base64("phone=手机号&time=秒级时间戳")
 */
public class getSmsCode {

	public static String getCode(String phone) throws UnsupportedEncodingException {
		String str = "phone=" + URLEncoder.encode(phone, "UTF-8") + "&time=" + System.currentTimeMillis() / 1000;
		return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
	}
}

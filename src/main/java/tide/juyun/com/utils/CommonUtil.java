/*
 * Checks strings against an 11-digit pattern whose second digit is 3-9; null fails.
 */
package tide.juyun.com.utils;

/**
 * 手机号校验
 */
public class CommonUtil {

	/**
	 * 是否为 11 位手机号（1 开头）
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
	}
}

/*
 * True only for non-null, non-blank text other than the literal "null".
 */
package tide.juyun.com.utils;

/**
 * 字符串判空
 */
public class StringUtil {

	public static boolean isNotEmpty(String str) {
		return str != null && str.trim().length() > 0 && !"null".equals(str);
	}
}

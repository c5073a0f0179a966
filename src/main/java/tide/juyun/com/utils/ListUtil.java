/*
 * Null-safe collection checks: a null collection counts as empty, so isNotEmpty returns false for
 * it.
 */
package tide.juyun.com.utils;

import java.util.Collection;

/**
 * 集合判空
 */
public class ListUtil {

	public static boolean isEmpty(Collection<?> list) {
		return list == null || list.isEmpty();
	}

	public static boolean isNotEmpty(Collection<?> list) {
		return !isEmpty(list);
	}
}

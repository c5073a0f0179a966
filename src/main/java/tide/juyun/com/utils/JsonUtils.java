/*
 * Holds one shared Jackson ObjectMapper that ignores unknown JSON properties instead of failing.
 */
package tide.juyun.com.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * jackson 解析，忽略实体类中没有的字段
 */
public class JsonUtils {
	public static final ObjectMapper objectMapper = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
}

/*
 * A fluent base for request builders. It stores a URL, params and headers in insertion-ordered
 * maps. Each setter returns the builder cast to the subclass type T, so chained calls keep
 * subclass methods.
 */
package tide.juyun.com.okhttputils.builder;

import java.util.LinkedHashMap;
import java.util.Map;

import tide.juyun.com.okhttputils.request.RequestCall;

/**
 * 请求构建基类：地址、参数、请求头
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
	protected String url;
	protected Map<String, String> params = new LinkedHashMap<>();
	protected Map<String, String> headers = new LinkedHashMap<>();

	@SuppressWarnings("unchecked")
	public T url(String url) {
		this.url = url;
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T addParams(String key, String value) {
		// A repeated key overwrites the earlier value but keeps its original position; null values
		// are allowed.
		params.put(key, value);
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T params(Map<String, String> params) {
		// A null map is ignored; otherwise its entries are merged in and override existing keys.
		if (params != null) {
			this.params.putAll(params);
		}
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T addHeader(String key, String value) {
		headers.put(key, value);
		return (T) this;
	}

	public abstract RequestCall build();
}

/*
 * Builds a GET request by merging the collected params into the URL's query string and copying the
 * headers. A null or unparseable URL yields a RequestCall without a request, which reports an
 * error when executed.
 */
package tide.juyun.com.okhttputils.builder;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

import tide.juyun.com.okhttputils.request.RequestCall;

/**
 * GET 请求：参数拼接到地址上
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

	@Override
	public RequestCall build() {
		HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
		if (httpUrl == null) {
			return new RequestCall(null, url);
		}
		HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// setQueryParameter replaces a same-named parameter already in the URL; null values
			// are sent as empty strings.
			urlBuilder.setQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
		}
		Request.Builder builder = new Request.Builder().url(urlBuilder.build()).get();
		for (Map.Entry<String, String> entry : headers.entrySet()) {
			builder.header(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
		}
		return new RequestCall(builder.build(), url);
	}
}

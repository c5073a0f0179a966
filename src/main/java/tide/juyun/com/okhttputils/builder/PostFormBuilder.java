/*
 * Builds a POST request. The body is URL-encoded form fields when no files were added, and
 * multipart/form-data when at least one file was, with params sent as text parts and each file as
 * a file part. Headers are copied as in GetBuilder, and a null or unparseable URL yields a
 * RequestCall without a request.
 */
package tide.juyun.com.okhttputils.builder;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import tide.juyun.com.okhttputils.request.RequestCall;

/**
 * POST 表单请求，带文件时为 multipart
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
	private List<FileInput> files = new ArrayList<>();

	public PostFormBuilder addFile(String name, String filename, File file) {
		files.add(new FileInput(name, filename, file));
		return this;
	}

	@Override
	public RequestCall build() {
		HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
		if (httpUrl == null) {
			return new RequestCall(null, url);
		}
		RequestBody body;
		// The presence of any file switches the whole body to multipart.
		if (files.isEmpty()) {
			FormBody.Builder formBuilder = new FormBody.Builder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				formBuilder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
			}
			body = formBuilder.build();
		} else {
			MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
			for (Map.Entry<String, String> entry : params.entrySet()) {
				multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
			}
			for (FileInput input : files) {
				// The type is guessed from the filename extension, so "a.png" gives image/png;
				// unknown extensions fall back to application/octet-stream.
				String type = URLConnection.guessContentTypeFromName(input.filename);
				MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
				// The file's bytes are read when the request body is written, so the file must
				// still exist at send time.
				multipartBuilder.addFormDataPart(input.name, input.filename, RequestBody.create(mediaType, input.file));
			}
			body = multipartBuilder.build();
		}
		Request.Builder builder = new Request.Builder().url(httpUrl).post(body);
		for (Map.Entry<String, String> entry : headers.entrySet()) {
			// header() replaces any earlier value for the same name; null values become empty
			// strings.
			builder.header(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
		}
		return new RequestCall(builder.build(), url);
	}

	/**
	 * One pending file part: the form field name, the filename sent to the server, and the source
	 * file.
	 */
	private static class FileInput {
		String name;
		String filename;
		File file;

		FileInput(String name, String filename, File file) {
			this.name = name;
			this.filename = filename;
			this.file = file;
		}
	}
}

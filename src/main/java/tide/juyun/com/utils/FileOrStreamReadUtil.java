/*
 * Reads a cached text file from the app cache directory, named by the hex MD5 of a URL, and
 * returns its UTF-8 contents, or an empty string when the file is missing or unreadable.
 */
package tide.juyun.com.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 读取以地址命名的缓存文件
 */
public class FileOrStreamReadUtil {

	/**
	 * 缓存目录下以 md5(url) 命名的文件内容，没有时返回 ""
	 */
	public static String getCacheFile(String url, Context context) {
		File file = new File(context.getCacheDir(), md5(url));
		if (!file.exists()) {
			return "";
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			// The buffer is sized to the file length, the loop reads until it is full or the
			// stream ends, and only the bytes actually read are decoded.
			byte[] bytes = new byte[(int) file.length()];
			int off = 0;
			while (off < bytes.length) {
				int n = in.read(bytes, off, bytes.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
			return new String(bytes, 0, off, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private static String md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(str).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Each byte is masked to 0-255 and printed as two lowercase hex digits, giving a
				// 32-character name.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Falls back to the string's hashCode if MD5 or UTF-8 is unavailable; String.valueOf
			// turns a null url into "null".
			return String.valueOf(String.valueOf(str).hashCode());
		}
	}
}

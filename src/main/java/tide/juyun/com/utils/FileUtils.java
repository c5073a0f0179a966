/*
 * Shrinks an image file to at most MAX_SIZE pixels on its longer side and saves it as a JPEG,
 * falling back to the original file when decoding or writing fails, and deletes a single file by
 * path.
 */
package tide.juyun.com.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片文件压缩与删除
 */
public class FileUtils {
	// 压缩后的最大边长
	private static final int MAX_SIZE = 1280;

	/**
	 * 把 path 的图片缩小并以 jpeg 保存到 compressPath，失败时返回原文件
	 */
	public static File compressFile(String path, String compressPath) {
		// The first decode reads only the image bounds and allocates no pixels, so the sample size
		// can be chosen before the real decode.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// Doubles the sample size until both sides fit. A 4000x3000 image needs 4: 4000/2 = 2000
		// is still too big, 4000/4 = 1000 fits. If the bounds were not read, outWidth is -1 and
		// the loop is skipped.
		while (options.outWidth / inSampleSize > MAX_SIZE || options.outHeight / inSampleSize > MAX_SIZE) {
			inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// A file that cannot be decoded is returned as-is, and no output file is created.
		if (bitmap == null) {
			return new File(path);
		}
		File outFile = new File(compressPath);
		if (outFile.getParentFile() != null && !outFile.getParentFile().exists()) {
			outFile.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(outFile);
			// The output is a JPEG at quality 80, whatever the source format.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			return outFile;
		} catch (Exception e) {
			e.printStackTrace();
			return new File(path);
		} finally {
			// The decoded bitmap is used only here, so it is recycled on both success and failure.
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public static void delFile(String path) {
		if (path == null) {
			return;
		}
		File file = new File(path);
		// Only regular files are deleted. A directory path or a missing path does nothing.
		if (file.isFile()) {
			file.delete();
		}
	}
}

/*
 * Prepares images for upload in two steps. First a file is decoded, downsampled by powers of two
 * until its longer side is at most 1280. Then the bitmap is JPEG-encoded at falling quality until
 * it fits in 200 KB or quality reaches 10, and the result is written into Constants.CACHE_DIR.
 */
package tide.juyun.com.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import tide.juyun.com.constants.Constants;

/**
 * 上传前压缩图片
 */
public class ImageFactory {
    private static final int MAX_SIDE = 1280;// 压缩后的最长边
    private static final int MAX_BYTES = 200 * 1024;// 压缩后的文件大小上限

    /**
     * 按尺寸采样读取图片，最长边不超过 MAX_SIDE
     */
    public static Bitmap getCompressBtimap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the image size without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Example: for a 4000×3000 image, 4000/2 = 2000 is still over 1280, while 4000/4 = 1000 is
        // not, so sampleSize is 4 and the result is about 1000×750.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 按质量压缩成 JPEG 写入缓存目录，返回压缩后文件的路径
     */
    public static String getCompressPath(Bitmap bitmap, File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Tries quality 90, 80 and so on down to 10; at 10 the result is written even if it is
        // still over the limit.
        while (out.size() > MAX_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The name is derived from the source file's name, so compressing another file with the
        // same name overwrites this copy.
        File compressed = new File(Constants.CACHE_DIR + "compress_" + file.getName());
        compressed.getParentFile().mkdirs();
        FileOutputStream fos = new FileOutputStream(compressed);
        try {
            out.writeTo(fos);
        } finally {
            fos.close();
        }
        return compressed.getAbsolutePath();
    }
}

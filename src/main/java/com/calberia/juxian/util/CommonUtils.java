/*
 * Static helpers for input checks, network and package queries, dp conversion, the soft keyboard,
 * and bitmap work. onCompressImage first decodes only the bounds to pick a power-of-two sample
 * size. It then decodes the image, lowers JPEG quality until the bytes fit the KB limit, and
 * writes the copy under ConstantValues.TAKE_PICTURE_PATH. It falls back to the source path when
 * decoding or saving fails. saveFile overwrites a single debug text file on external storage.
 */
package com.calberia.juxian.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class CommonUtils {

    private static final String TAG = "CommonUtils";

    public static boolean isNull(String str) {
        // Only the exact text "null" counts as empty; " null " with spaces is non-blank after trim
        // and is not equal to "null", so it returns false.
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }

    /**
     * 打印请求参数
     */
    public static void getRequestParameters(RequestParams params, String tag) {
        LogUtils.i(tag, params.toString());
    }

    // 手机号码
    public static boolean isMobileNO(String phone) {
        // Needs exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits. A null
        // phone returns false instead of throwing.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    // 密码是6-20位的字母和数字
    public static boolean isPasswordNo(String password) {
        // Allows only ASCII letters and digits; any other character fails the match.
        return password != null && password.matches("^[A-Za-z0-9]{6,20}$");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a null active network both count as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isInstalledApp(Context context, String packageName) {
        try {
            // The package counts as installed exactly when this lookup does not throw
            // NameNotFoundException; flags 0 requests no extra package data.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package lookup fails, the result is an empty string rather than
            // null.
            return "";
        }
    }

    public static boolean isServiceWork(Context context, String serviceName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Checks at most 100 running services and needs an exact, case-sensitive match on the full
        // class name; a service outside the returned list reads as not running.
        List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(100);
        for (ActivityManager.RunningServiceInfo info : list) {
            if (info.service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // plus 0.5 gives 5 instead of 4.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static void showSoftInput(Activity activity, EditText editText) {
        // Focus is moved to the field first so the keyboard opens for this EditText.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 裁剪成圆形图片
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        // The output side is the shorter edge, so the circle fits inside both dimensions.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // The circle is drawn first; SRC_IN then keeps only the source pixels that land where the
        // circle is opaque.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Centers the square crop: for 300x200, size is 200, left is 50 and top is 0, so the
        // source rect is (50,0)-(250,200).
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    /**
     * 缩小成列表缩略图
     */
    public static Bitmap bigBitmapToSmall(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int max = 200;
        // Images already within 200x200 are returned as the same instance, not scaled.
        if (width <= max && height <= max) {
            return bitmap;
        }
        // Scales the longer side down to 200 and keeps the aspect ratio: 800x400 gives scale 0.25
        // and a 200x100 result. Math.max(1, ...) keeps a very thin image from rounding to 0, which
        // createScaledBitmap rejects.
        float scale = (float) max / Math.max(width, height);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale)), true);
    }

    /**
     * 压缩图片，返回压缩后文件路径
     *
     * @param maxSize 最大体积(KB)
     */
    public static String onCompressImage(String path, int reqWidth, int reqHeight, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // Doubles the sample size while the next halving would still reach either requested edge.
        // For 4000x3000 with 1000x1000, 4000/2 ≥ 1000 gives 2, 4000/4 ≥ 1000 gives 4, and at 8
        // both edges fall below, so it stops at 4 (1000x750). A non-positive requested size skips
        // sampling.
        while (reqWidth > 0 && reqHeight > 0
                && (options.outWidth / (inSampleSize * 2) >= reqWidth || options.outHeight / (inSampleSize * 2) >= reqHeight)) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file that can't be decoded returns its original path unchanged.
        if (bitmap == null) {
            return path;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Sizes are compared in whole KB, so up to 1023 extra bytes pass. Quality goes 100, 90 and
        // so on down to 10, and stops there even if the data is still over maxSize.
        while (baos.toByteArray().length / 1024 > maxSize && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        File dir = new File(ConstantValues.TAKE_PICTURE_PATH);
        // The mkdirs result is not checked; if it fails, opening the file throws an IOException
        // that is caught below and returns the source path.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond timestamp gives each compressed copy a new name, so earlier copies are
        // not overwritten.
        File file = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
        } catch (IOException e) {
            LogUtils.e(TAG, "压缩图片保存失败", e);
            return path;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * 保存推流调试信息
     */
    public static void saveFile(String content) {
        // Returns silently when external storage isn't mounted.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "juxian");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            // The stream is opened without append, so each call replaces the previous file
            // content.
            fos = new FileOutputStream(new File(dir, "debug_info.txt"));
            fos.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

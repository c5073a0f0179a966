/*
 * Downloads an APK over HTTP on a background thread and hands it to the system package installer.
 * downLoadAndInstallApk picks the target file, stores the context in a static field, and starts a
 * thread that runs download and then installApk, or posts DOWNLOAD_ERROR to the caller's Handler
 * when download returns null. download streams the response to disk and posts progress percentages
 * and a success message to the same Handler. All state lives in static fields, so the context must
 * be set by downLoadAndInstallApk before download or installApk use it.
 */
package com.calberia.juxian.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownLoadUtil {
    /**
     * 保存的文件
     */
    private static File file = null;

    /**
     * 下载出错
     */
    public static final int DOWNLOAD_ERROR = 0x0f;
    /**
     * 下载进度变化
     */
    private static final int DOWNLOAD_UPDATE = 0x00;
    /**
     * 下载成功,弹出提示框安装文件
     */
    private static final int DOWNLOAD_SUCESS = 0x01;
    /**
     * 显示下载进度
     */
    private static int progress = 0;
    public static Context context;    //上下文
    /**
     * Last progress value sent to the handler; it is reset to 0 after a full read so the next
     * download starts its throttling from zero.
     */
    private static int pre_progress=0;
    /**
     * Ensures DOWNLOAD_SUCESS is sent at most once per read loop when progress reaches 100.
     */
    private static boolean commplete=false;
    /**
     * 下载文件
     *
     * @param apk
     * @param savePath 保存的文件路径
     * @return
     */
    public static File download(final Handler handler, String apk, String savePath) {

        File downLoadFile = null;
            try {
                int downloadTotal = 0;

                DefaultHttpClient client = new DefaultHttpClient();

                HttpGet get = new HttpGet(apk);

                HttpResponse response = client.execute(get);

                HttpEntity entity = response.getEntity();

                InputStream inStream = entity.getContent();

                Message msg = new Message();
                msg.what = DOWNLOAD_UPDATE;

                // Holds -1 or 0 when the server sends no length; progress then stays 0 and success
                // is posted only after the loop ends.
                int needToDownloadTotal = (int) entity.getContentLength();

                downLoadFile = new File(savePath);
                FileOutputStream fos = new FileOutputStream(downLoadFile);
                byte[] bytes = new byte[1024];
                int temp;
                while ((temp = inStream.read(bytes)) != -1) {
                    fos.write(bytes, 0, temp);
                    downloadTotal += temp;
                    // An obtained Message keeps what 0, the same value as DOWNLOAD_UPDATE, so the
                    // handler sees it as a progress update.
                    Message msg1 = Message.obtain();
                    // The long cast keeps downloadTotal * 100 from overflowing an int on large
                    // files; for example, 5120 of 10240 bytes gives 512000 / 10240 = 50.
                    progress = needToDownloadTotal > 0
                            ? (int) ((long) downloadTotal * 100 / needToDownloadTotal)
                            : 0;
                    msg1.obj = progress;
                   // Sends only when progress rises by at least 3 points, e.g. 0 then 3 then 6,
                   // which limits handler traffic.
                   if(progress>pre_progress+2) {
                       pre_progress=progress;
                      handler.sendMessage(msg1);
                   }
                    if(progress==100&&!commplete) {
                        commplete = true;
                        handler.sendEmptyMessage(DOWNLOAD_SUCESS);
                    }
                }
                if (needToDownloadTotal <= 0) {
                    handler.sendEmptyMessage(DOWNLOAD_SUCESS);
                }
                commplete=false;
                pre_progress=0;
                fos.flush();
                fos.close();
            } catch (Exception e) {
                // Runs on the worker thread, using the context stored by downLoadAndInstallApk.
                ToastUtils.displayCenterToast(context,"下载失败，请重新下载");

                downLoadFile = null;
            }
        return downLoadFile;
    }

    /**
     * 下载更新最新版本
     *
     * @param apkURL
     * @param context
     */
    public static void downLoadAndInstallApk(final String apkURL, Context context, final Handler handler) {
        DownLoadUtil.context = context;
        // From API 24 the file goes in the app's cache directory; older versions use external
        // storage, which Uri.fromFile can expose to the installer.
        file = new File(Build.VERSION.SDK_INT >= 24 ? context.getCacheDir() : Environment.getExternalStorageDirectory(), "Juxc_new.apk");
        //如果目标文件已经存在，则删除
        if (file.exists()) {
            file.delete();
            file = new File(Build.VERSION.SDK_INT >= 24 ? context.getCacheDir() : Environment.getExternalStorageDirectory(), "Juxc_new.apk");
        }
        // Captured as a final local so the anonymous Runnable can read it.
        final int msgWhat = DOWNLOAD_ERROR;
        new Thread(new Runnable() {
            public void run() {
                // The network read runs off the calling thread; the result replaces the static
                // file, becoming null on failure.
                file = download(handler, apkURL, file.getAbsolutePath());

                if (file != null) {
                    // 安装程序
                    installApk(file);
                } else {
                    Message msg = new Message();
                    msg.what = msgWhat;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 调用安装程序安装新版本
     *
     * @param file
     */
    private static void installApk(File file) {
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK allows starting the installer from a non-activity context; the read grant lets
        // it open the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // 7.0 起安装包放在应用自己的缓存里，经 FileProvider 交给安装程序（别的应用改不了它）
        intent.setDataAndType(Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file) : Uri.fromFile(file),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}

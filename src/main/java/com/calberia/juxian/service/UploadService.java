/*
 * Uploads a local video to the server in fixed-size chunks on a background thread, starting as
 * soon as the object is constructed. The thread computes the chunk count, grabs a thumbnail frame,
 * then posts each listed chunk as a multipart request in list order. It reports start, per-chunk
 * progress and the failed chunk numbers to the listener on the main thread. Chunk numbers are
 * 1-based strings: allTrunks gives the full set for a new video, and a failed list can be passed
 * back in to send only those chunks.
 */
package com.calberia.juxian.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.calberia.juxian.Manager.UploadManager2;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播动态视频的分段续传，创建即开始上传，进度交给UploadManager2
 */
public class UploadService {

    private static final String TAG = "UploadService";
    // 每段大小
    private static final long BLOCK_SIZE = 151L * 1024 * 16;

    /**
     * 分段上传的进度回调（在主线程）
     */
    public interface UploadListener {
        void onUploadStart(int id, Bitmap videoFrame);

        void onUploadProgress(int id, int progress);

        void onUploadFinish(int id, List<String> failedTrunks);
    }

    /**
     * Bound to the main looper, so every listener callback runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param truckId  视频id
     * @param filePath 本地视频文件
     * @param trunks   要上传的分段号（从1开始）
     */
    public UploadService(Context context, int truckId, String filePath, List<String> trunks) {
        // The public constructor uploads to the dynamic-video URL, sends the session under
        // "sessionid" and reports to the UploadManager2 singleton.
        this(context, truckId, filePath, trunks, Constants.URL_UP_DYNAMIC_VIDEO, "sessionid", UploadManager2.getInstance());
    }

    protected UploadService(Context context, final int truckId, final String filePath, List<String> trunks,
                            final String url, final String sessionKey, final UploadListener listener) {
        // Read on the calling thread before the worker starts.
        final String session = LoginUtils.getUserSession(context);
        // Copied so that changes to the caller's list cannot affect the loop on the worker thread.
        final List<String> trunkList = new ArrayList<>(trunks);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(filePath);
                // Ceiling division with a minimum of one chunk. Example: BLOCK_SIZE is 151*1024*16
                // = 2,473,984 bytes, so a 5,000,000-byte file gives 3 chunks and an empty file
                // gives 1.
                int total = (int) Math.max(1, (file.length() + BLOCK_SIZE - 1) / BLOCK_SIZE);
                final Bitmap frame = getVideoFrame(filePath);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUploadStart(truckId, frame);
                    }
                });
                final List<String> failed = new ArrayList<>();
                // Chunks not in the list count as already done. Example: total 3 with chunks "2"
                // and "3" to send starts at 1, then reports 66 and 100.
                int done = total - trunkList.size();
                for (String trunk : trunkList) {
                    if (uploadTrunk(url, sessionKey, session, truckId, Integer.parseInt(trunk), total, file)) {
                        done++;
                        // Progress is at least 1, so the first success never reads as 0%.
                        final int progress = Math.max(1, done * 100 / total);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onUploadProgress(truckId, progress);
                            }
                        });
                    } else {
                        // A failed chunk does not stop the loop; later chunks are still attempted.
                        failed.add(trunk);
                    }
                }
                // Always posted after the loop, with an empty list when every chunk succeeded.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUploadFinish(truckId, failed);
                    }
                });
            }
        }).start();
    }

    /**
     * 新视频要上传的全部分段号（从1开始）
     */
    public static List<String> allTrunks(String filePath) {
        // Uses the same rounding as the worker, so these numbers match the total it sends.
        long total = Math.max(1, (new File(filePath).length() + BLOCK_SIZE - 1) / BLOCK_SIZE);
        List<String> trunks = new ArrayList<>();
        for (int i = 1; i <= total; i++) {
            trunks.add("" + i);
        }
        return trunks;
    }

    private boolean uploadTrunk(String url, String sessionKey, String session, int id, int trunk, int total, File file) {
        RequestParams params = new RequestParams(url);
        params.setMultipart(true);
        params.addBodyParameter(sessionKey, session);
        params.addBodyParameter("id", id + "");
        params.addBodyParameter("trunk", trunk + "");
        params.addBodyParameter("total", total + "");
        try {
            params.addBodyParameter("file", readTrunk(file, trunk), getMimeType(file), file.getName());
            String result = x.http().postSync(params, String.class);
            LogUtils.i(TAG, "分段上传 请求地址:" + url + " 第" + trunk + "/" + total + "段\n请求结果:" + result);
            JSONObject json = new JSONObject(result);
            // Success means "status" is 200, or, when there is no "status", "code" is 200. Any
            // exception, such as a read error or a reply that is not JSON, counts as a failure.
            return json.optInt("status", json.optInt("code")) == 200;
        } catch (Throwable e) {
            LogUtils.e(TAG, "第" + trunk + "段上传失败:" + e);
            return false;
        }
    }

    // 读取第trunk段（从1开始）
    private static byte[] readTrunk(File file, int trunk) throws IOException {
        // Example with 2,473,984-byte chunks and a 5,000,000-byte file: chunk 3 starts at
        // 4,947,968 and reads the remaining 52,032 bytes, and a chunk past the end gets an empty
        // array.
        long offset = (trunk - 1) * BLOCK_SIZE;
        byte[] data = new byte[(int) Math.max(0, Math.min(BLOCK_SIZE, file.length() - offset))];
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            raf.seek(offset);
            raf.readFully(data);
        } finally {
            raf.close();
        }
        return data;
    }

    private static String getMimeType(File file) {
        String name = file.getName();
        // Looks up the lowercased text after the last dot; when the map knows no type for it,
        // video/mp4 is used.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        return type != null ? type : "video/mp4";
    }

    // 视频第一帧作缩略图
    private static Bitmap getVideoFrame(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            // A file the retriever cannot open gives a null frame instead of stopping the upload,
            // and onUploadStart then receives null.
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                LogUtils.e(TAG, "释放MediaMetadataRetriever失败:" + e);
            }
        }
    }
}

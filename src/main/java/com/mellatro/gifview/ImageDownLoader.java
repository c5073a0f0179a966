/*
 * Loads bitmaps by URL through a memory cache shared by every instance, falling back to a
 * background download. On a cache hit the bitmap is returned at once and the listener is not
 * called. On a miss the method returns null, and the listener later gets the bitmap, or null on
 * failure, on the main thread.
 */
package com.mellatro.gifview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片下载：内存缓存中有则直接返回，否则在后台下载，完成后在主线程回调
 */
public class ImageDownLoader {

	public interface onImageLoaderListener {
		void onImageLoader(Bitmap bitmap, String url);
	}

	/**
	 * Capacity is an eighth of the maximum heap in bytes, because sizeOf counts bytes. With a 256
	 * MB maximum the cache holds 32 MB, and a 100x100 ARGB_8888 bitmap costs 400 x 100 = 40,000
	 * bytes.
	 */
	private static LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};
	/**
	 * Each instance owns its own two download threads.
	 */
	private ExecutorService mImageThreadPool = Executors.newFixedThreadPool(2);
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Context mContext;

	public ImageDownLoader(Context context) {
		mContext = context;
	}

	/**
	 * 有缓存时返回图片，没有时返回 null 并开始下载
	 */
	public Bitmap downloadImage(final String url, final onImageLoaderListener listener) {
		Bitmap bitmap = mMemoryCache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		mImageThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap result = getBitmapFormUrl(url);
				// Failed results are not cached, so the next request for that URL downloads again.
				if (result != null) {
					mMemoryCache.put(url, result);
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onImageLoader(result, url);
					}
				});
			}
		});
		return null;
	}

	private Bitmap getBitmapFormUrl(String url) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(10 * 1000);
			con.setReadTimeout(10 * 1000);
			InputStream in = con.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}
}

/*
 * Glide loading helpers that bypass the memory and disk caches and use the same app logo as
 * placeholder and error image, plus a helper that builds a list repeating one ImageView.
 */
package tide.juyun.com.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mellatro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Glide 图片加载
 */
public class ImageUtils {

	/**
	 * 不缓存加载（图片地址不变、内容会更新的图）
	 */
	public static void GildeWithNoCache(Context context, String url, ImageView imageView) {
		Glide.with(context)
				.load(url)
				.skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.placeholder(R.mipmap.logo_jushi)
				.error(R.mipmap.logo_jushi)
				.into(imageView);
	}

	/**
	 * 不缓存加载，低分辨率屏幕用 RGB_565 解码省内存
	 */
	public static void GildeWithNoCacheByDpi(Context context, String url, ImageView imageView) {
		// Screens above DENSITY_HIGH get ARGB_8888. DENSITY_HIGH and below get RGB_565, which uses
		// two bytes per pixel and has no alpha.
		DecodeFormat format = context.getResources().getDisplayMetrics().densityDpi > DisplayMetrics.DENSITY_HIGH
				? DecodeFormat.PREFER_ARGB_8888 : DecodeFormat.PREFER_RGB_565;
		Glide.with(context)
				.load(url)
				.asBitmap()
				.format(format)
				.skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.placeholder(R.mipmap.logo_jushi)
				.error(R.mipmap.logo_jushi)
				.into(imageView);
	}

	/**
	 * 图片预览的原始 ImageView 列表：每张图都对应同一个被点击的 ImageView
	 */
	public static List<ImageView> wrapOriginImageViewListSign(int size, ImageView imageView) {
		// The list holds the same reference size times, and a size of 0 or less gives an empty
		// list. Every entry is identical, so any index maps back to the one clicked view.
		List<ImageView> list = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			list.add(imageView);
		}
		return list;
	}
}

/*
 * Holds app-wide flags and storage paths; the two full path constants are built from the external
 * storage root once, when Constants is first loaded.
 */
package tide.juyun.com.constants;

import android.os.Environment;

import tide.juyun.com.http.NetApi;

/**
 * 常量
 */
public class Constants {
	// 加载页是否显示标题栏
	public static boolean ISHASHEAD = true;
	// 加载页标题栏是否显示返回键
	public static boolean ISHASHEADBACK = true;
	// 拍照/裁剪图片保存目录
	public static final String TAKE_PICTURE_PATH = Environment.getExternalStorageDirectory() + "/tide/picture/";
	// 缓存目录
	public static final String CACHE_DIR = Environment.getExternalStorageDirectory() + "/tide/cache/";
	// 上传图片的临时目录（外部存储根目录下）
	public static final String CACHE_DIR_UPLOADING_IMG = "/tide/uploading_img/";

	/**
	 * 第三方登录
	 */
	public static class Third {
		/**
		 * Fixed from getHomeURL() when Third is first used, so it follows any BASIC_URL assigned
		 * before that moment.
		 */
		public static final String URL = NetApi.getHomeURL() + "third_login";
	}
}

/*
 * Static helpers shared across the app, most of them reaching the application instance through
 * getContext and stored settings through SharePreUtil. The request builders attach a fixed version
 * header, a site param and the stored session_id, used both as a token header and a session param.
 * Response parsing writes the last error message into the static errmsg, so readers must check it
 * right after getErrcode on the same thread. The image loaders all start from the one shared
 * mOptions. The popup helpers dim the activity window, which stays dimmed until a dismiss listener
 * or closePopWindowRelative restores it.
 */
package tide.juyun.com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mellatro.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.Map;
import java.util.regex.Matcher;

import tide.juyun.com.app.MyApplication;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.builder.GetBuilder;
import tide.juyun.com.okhttputils.builder.PostFormBuilder;

/**
 * 通用工具：上下文、网络请求、json 解析、图片加载、屏幕与软键盘等
 */
public class Utils {
	// 最近一次 getErrcode 解析出的错误信息
	public static String errmsg = "";

	/**
	 * Bound to the main looper, so anything posted through it runs on the UI thread whichever
	 * thread posts it.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Shared base options: a placeholder logo while loading, for an empty URL and on failure;
	 * memory and disk caching; and RGB_565 at 2 bytes per pixel instead of 4. The other loaders
	 * clone these and change only what differs.
	 */
	private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.logo_jushi)
			.showImageForEmptyUri(R.mipmap.logo_jushi)
			.showImageOnFail(R.mipmap.logo_jushi)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	/**
	 * Uses the application instance, so helpers that keep the context do not hold an activity. It
	 * needs the application to be created first.
	 */
	public static Context getContext() {
		return MyApplication.getInstance();
	}

	/**
	 * Inflates with no parent, so the root's layout_ attributes are not applied until the view is
	 * added somewhere.
	 */
	public static View inflate(int id) {
		return View.inflate(getContext(), id, null);
	}

	/**
	 * Runs at once on the main thread, otherwise it is queued. The caller may therefore see the
	 * runnable finish before this returns or after.
	 */
	public static void runOnUiThread(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			mHandler.post(runnable);
		}
	}

	public static void showToast(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/*************************** 网络请求 ***************************/

	/**
	 * GET 请求，带公共参数 site 和 session
	 */
	public static GetBuilder OkhttpGet() {
		// No-arg form: application context and no extra params.
		return OkhttpGet(null, getContext());
	}

	public static GetBuilder OkhttpGet(Map<String, String> params, Context context) {
		// An empty session is sent when none is stored, for example before login.
		return OkhttpGetNoSession()
				.addParams("session", SharePreUtil.getString(context, "session_id", ""))
				.params(params);
	}

	/**
	 * GET 请求，不带 session
	 */
	public static GetBuilder OkhttpGetNoSession() {
		// The token header carries the same stored session_id that OkhttpGet adds as the session
		// param.
		return new GetBuilder()
				.addHeader("version", "1")
				.addHeader("token", getToken())
				.addParams("site", "53");
	}

	/**
	 * POST 表单请求，带公共参数 site 和 session
	 */
	public static PostFormBuilder OkhttpPost() {
		return OkhttpPost(null, getContext());
	}

	public static PostFormBuilder OkhttpPost(Map<String, String> params, Context context) {
		// Repeats the GET defaults plus session instead of sharing code, so changing a common
		// header or param means editing both builders.
		return new PostFormBuilder()
				.addHeader("version", "1")
				.addHeader("token", getToken())
				.addParams("site", "53")
				.addParams("session", SharePreUtil.getString(context, "session_id", ""))
				.params(params);
	}

	/**
	 * 链接是否在本站或 pageUrl 所在的主机上：只有这些主机可以带上 userid 和 session
	 */
	public static boolean isSessionHost(String url, String pageUrl) {
		// Uri.getHost is null for relative or malformed URLs, which are treated as not allowed.
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		// Hosts compare case-insensitively against the home URL's host or the current page's host.
		// A link to another host returns false even if its path matches.
		return host.equalsIgnoreCase(Uri.parse(NetApi.getHomeURL()).getHost())
				|| (!TextUtils.isEmpty(pageUrl) && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost()));
	}

	/**
	 * 登录后刷新链接里的登录参数：已有的 userid 换成现在登录的，session 换成现在的（没有就加上）
	 */
	public static String replaceUserSession(String url) {
		String session = SharePreUtil.getString(getContext(), "session_id", "");
		// ([?&]) keeps the separator through $1, and the value is replaced up to the next & or #.
		// quoteReplacement stops $ or \ in the stored value from being read as group references. A
		// URL without userid gets none added.
		url = url.replaceAll("([?&])userid=[^&#]*", "$1userid=" + Matcher.quoteReplacement(SharePreUtil.getString(getContext(), "userid", "")));
		// An existing session value is replaced in place, as with userid. Example:
		// p?userid=5&session=a becomes p?userid=9&session=b.
		if (url.matches(".*[?&]session=.*")) {
			return url.replaceAll("([?&])session=[^&#]*", "$1session=" + Matcher.quoteReplacement(session));
		}
		// With no session param present, one is appended after an & separator.
		return url + "&session=" + session;
	}

	/**
	 * 换掉列表上次绑定时加的点击监听（记在以列表自己 id 为键的 tag 里），复用的行不会一次点击跳转多次
	 */
	public static void replaceItemTouchListener(RecyclerView recyclerView, RecyclerView.OnItemTouchListener listener) {
		// The tag key is the list's own id. setTag with an int key must get an id from the app's
		// resources, so the RecyclerView needs one.
		Object old = recyclerView.getTag(recyclerView.getId());
		if (old instanceof RecyclerView.OnItemTouchListener) {
			recyclerView.removeOnItemTouchListener((RecyclerView.OnItemTouchListener) old);
		}
		// Remove comes before add, so a list bound again keeps exactly one of these listeners and
		// one tap does not fire several handlers.
		recyclerView.addOnItemTouchListener(listener);
		// Records the new listener so the next call can find and remove it.
		recyclerView.setTag(recyclerView.getId(), listener);
	}

	public static String getToken() {
		return SharePreUtil.getString(getContext(), "session_id", "");
	}

	/**
	 * 返回的状态码，1 为成功；同时记下错误信息 errmsg
	 */
	public static int getErrcode(String json) {
		// A JSON body without status gives -1, the same as unparseable input. Example:
		// {"status":1,"msg":"ok"} returns 1 and sets errmsg to "ok".
		try {
			JSONObject object = new JSONObject(json);
			errmsg = getMessage(object);
			return object.optInt("status", -1);
		} catch (Exception e) {
			// errmsg is set on failure too, so it never holds a message from an earlier response.
			errmsg = "数据解析错误";
			return -1;
		}
	}

	public static String getErrMsg(String json) {
		try {
			return getMessage(new JSONObject(json));
		} catch (Exception e) {
			return "数据解析错误";
		}
	}

	/**
	 * Prefers message and falls back to msg. optString returns "" for a missing key, so with
	 * neither key the result is "".
	 */
	private static String getMessage(JSONObject object) {
		String message = object.optString("message");
		return message.length() > 0 ? message : object.optString("msg");
	}

	/**
	 * A missing key, a non-numeric value and bad JSON all give 0, which callers cannot tell apart
	 * from a real 0.
	 */
	public static int getOtherMeg(String json, String key) {
		try {
			return new JSONObject(json).optInt(key);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Missing key or bad JSON gives "".
	 */
	public static String getOtherMegString(String json, String key) {
		try {
			return new JSONObject(json).optString(key);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Uses a new Gson per call. Malformed JSON raises Gson's exception to the caller.
	 */
	public static <T> T fromJson(String json, Class<T> clazz) {
		return new Gson().fromJson(json, clazz);
	}

	/*************************** 登录状态 ***************************/

	public static void setLoginStatus(boolean isLogin) {
		// A boolean under "login_state". It is separate from the stored session, so the two are
		// changed independently.
		SharePreUtil.saveBoolean(getContext(), "login_state", isLogin);
	}

	/**
	 * Defaults to false when nothing was ever saved.
	 */
	public static boolean getLoginStatus() {
		return SharePreUtil.getBoolean(getContext(), "login_state", false);
	}

	/*************************** 图片加载 ***************************/

	public static void loadingImage(ImageView imageView, String url) {
		ImageLoader.getInstance().displayImage(url, imageView, mOptions);
	}

	public static void loadingImageNoCache(ImageView imageView, String url) {
		// Clones the base options, keeping the placeholders and RGB_565, but turns both caches
		// off, so each call fetches the image again.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cloneFrom(mOptions)
				.cacheInMemory(false)
				.cacheOnDisk(false)
				.build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	public static void loadingImage8888(ImageView imageView, String url) {
		// Keeps caching but decodes at ARGB_8888 for full colour, at twice the memory per pixel.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cloneFrom(mOptions)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/**
	 * 高分辨率屏幕用 ARGB_8888，其余用 RGB_565
	 */
	public static void loadingImageByDpi(Context context, ImageView imageView, String url) {
		// DENSITY_HIGH is 240, so a 320dpi screen gets ARGB_8888 and a 240dpi one gets RGB_565.
		if (context.getResources().getDisplayMetrics().densityDpi > DisplayMetrics.DENSITY_HIGH) {
			loadingImage8888(imageView, url);
		} else {
			loadingImage(imageView, url);
		}
	}

	/**
	 * 用户头像：不缓存，头像修改后立即显示
	 */
	public static void loadingImageUserIcon(ImageView imageView, String url) {
		// Skipping the cache lets a new avatar uploaded under the same URL show at once.
		loadingImageNoCache(imageView, url);
	}

	public static boolean compressBitmap2file(Bitmap bitmap, String path) {
		File file = new File(path);
		// Missing parent folders are created first. A path without a parent skips this.
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Returns compress's own result; a stream error gives false. The bitmap is not
			// recycled and stays owned by the caller.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/*************************** 缓存 ***************************/

	/**
	 * 缓存大小（字节）
	 */
	public static long getCacheSize() {
		// Internal and external cache folders are summed. A missing external folder is null and
		// adds 0.
		long size = getFolderSize(getContext().getCacheDir());
		size += getFolderSize(getContext().getExternalCacheDir());
		return size;
	}

	public static void clearCache() {
		// The isInited check skips the in-memory image cache when the loader was never set up.
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (imageLoader.isInited()) {
			imageLoader.clearMemoryCache();
		}
		// Only the contents are deleted; the cache folders themselves remain.
		deleteFolderFile(getContext().getCacheDir());
		deleteFolderFile(getContext().getExternalCacheDir());
	}

	/**
	 * Recursive total of file lengths. A null or missing file counts 0, and a folder that cannot
	 * be listed adds nothing.
	 */
	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	private static void deleteFolderFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		// Children are deleted depth-first, so subfolders are empty before their own delete; the
		// folder passed in is kept.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					deleteFolderFile(f);
				}
				f.delete();
			}
		}
	}

	/**
	 * 格式化大小：B、KB、MB、GB
	 */
	public static String getFormatSize(double size) {
		// Each step divides by 1024. Values under 1024 bytes keep the raw double, so 500 gives
		// "500.0B".
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return size + "B";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			// Two decimals with half-up rounding: 1536 bytes is 1.5 KB, shown as "1.50KB".
			return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}
		return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
	}

	/*************************** 屏幕 ***************************/

	public static int dip2px(float dip) {
		// Uses the application context's density and the same nearest-pixel rounding as dp2px.
		float density = getContext().getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}

	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * scaledDensity includes the user's font scale, so the same sp gives more pixels with larger
	 * system fonts.
	 */
	public static int sp2px(Context context, float sp) {
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 底部虚拟按键栏的高度
	 */
	public static int getVirtualBarHeight(Context context) {
		// The bar height is the full display height minus the height available to apps.
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics real = new DisplayMetrics();
		// getRealMetrics counts the whole display, including system bars.
		windowManager.getDefaultDisplay().getRealMetrics(real);
		DisplayMetrics visible = new DisplayMetrics();
		// getMetrics leaves out the area taken by system decorations such as the navigation bar.
		windowManager.getDefaultDisplay().getMetrics(visible);
		// Example: 2340 real minus 2214 usable gives 126. Math.max keeps the result at 0 when
		// nothing is excluded.
		return Math.max(0, real.heightPixels - visible.heightPixels);
	}

	/**
	 * 透明状态栏，内容延伸到状态栏下
	 *
	 * @param useThemeColor 状态栏使用主题色，否则透明
	 * @param lightText     状态栏使用浅色文字，否则深色文字
	 */
	public static void setStatusBar(Activity activity, boolean useThemeColor, boolean lightText) {
		// Does nothing before Lollipop.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// These flags let content draw under the status bar while keeping insets stable.
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			// The light-status-bar flag gives dark icons and needs Marshmallow. Without it, or
			// below M, the icons stay light.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !lightText) {
				option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}
			// Sets the flags outright rather than ORing, so other flags set earlier on the decor
			// view are cleared.
			activity.getWindow().getDecorView().setSystemUiVisibility(option);
			// Theme colour or transparent, depending on useThemeColor.
			activity.getWindow().setStatusBarColor(useThemeColor
					? ContextCompat.getColor(activity, R.color.main_blue) : Color.TRANSPARENT);
		}
	}

	/**
	 * 状态栏文字颜色
	 *
	 * @param useDark true 深色文字，false 浅色文字
	 */
	public static void setStatusTextColor(boolean useDark, Activity activity) {
		// From Marshmallow up, only the light-status-bar bit is changed, and the other flags are
		// kept.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decorView = activity.getWindow().getDecorView();
			// Reading the current flags first keeps the layout flags from setStatusBar or the
			// three-argument form.
			int option = decorView.getSystemUiVisibility();
			if (useDark) {
				option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			} else {
				option &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}
			decorView.setSystemUiVisibility(option);
		} else if ("sys_miui".equals(DeviceInfoUtils.getSystem())) {
			StatusBarUtil.MIUISetStatusBarLightMode(activity.getWindow(), useDark);
		} else if ("sys_flyme".equals(DeviceInfoUtils.getSystem())) {
			StatusBarUtil.FlymeSetStatusBarLightMode(activity.getWindow(), useDark);
		}
	}

	/**
	 * 状态栏文字颜色，transparent 为 true 时状态栏透明、内容延伸到状态栏下
	 */
	public static void setStatusTextColor(boolean useDark, boolean transparent, Activity activity) {
		if (transparent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			View decorView = activity.getWindow().getDecorView();
			// ORs in the layout flags, so flags already present survive.
			decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
		}
		// Runs after the transparency flags, so the light-status-bar bit is applied on top of
		// them.
		setStatusTextColor(useDark, activity);
	}

	/**
	 * 选中的 tab 文字加粗
	 */
	public static void setTabTextStyle(TabLayout tabLayout, boolean selected, int position) {
		// The null check rejects an out-of-range position before the view tree is indexed.
		TabLayout.Tab tab = tabLayout.getTabAt(position);
		if (tab == null) {
			return;
		}
		// Relies on the TabLayout's first child being a LinearLayout strip that holds one view per
		// tab, in tab order.
		View tabView = ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(position);
		// Only a LinearLayout tab view is searched; anything else is left unchanged. Every
		// TextView directly inside it is switched.
		if (tabView instanceof LinearLayout) {
			LinearLayout layout = (LinearLayout) tabView;
			for (int i = 0; i < layout.getChildCount(); i++) {
				if (layout.getChildAt(i) instanceof TextView) {
					((TextView) layout.getChildAt(i)).setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
				}
			}
		}
	}

	/*************************** 软键盘 ***************************/

	public static void hideSoftInput(Context context, View view) {
		// The view supplies the window token, so it must be attached to a window. A null view or a
		// missing service does nothing.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void toggleSoftInput(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Shows the keyboard when it is hidden, and otherwise hides it, unless it was forced
			// open.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/*************************** 弹窗 ***************************/

	/**
	 * 弹窗显示时的公共设置：可获取焦点、点外部关闭、背景变暗，关闭时恢复背景
	 *
	 * @param animType 2 为底部弹出动画
	 */
	public static void popwindowReativeOperation(final Activity activity, PopupWindow window, int animType) {
		// Focusable plus outside-touchable lets a tap outside dismiss the window and gives it key
		// focus.
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		// Only 2 selects an animation. Other values keep the window's current animation style.
		if (animType == 2) {
			window.setAnimationStyle(R.style.bottom_up_down_style);
		}
		// The activity dims as soon as this is called, so call it when the popup is actually
		// shown. Otherwise the screen stays dimmed until closePopWindowRelative runs.
		setBackgroundAlpha(activity, 0.5f);
		// Replaces any dismiss listener already set on the window. The dismiss restores full
		// brightness.
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setBackgroundAlpha(activity, 1f);
			}
		});
	}

	public static void closePopWindowRelative(Activity activity, PopupWindow window) {
		if (window != null && window.isShowing()) {
			window.dismiss();
		}
		// Restores brightness even when the window is null or already closed, so a popup that was
		// never shown does not leave the activity dimmed.
		setBackgroundAlpha(activity, 1f);
	}

	private static void setBackgroundAlpha(Activity activity, float alpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		// The changed attributes take effect only when set back on the window.
		activity.getWindow().setAttributes(lp);
	}

	/*************************** 其他 ***************************/

	/**
	 * 是否有未授予的权限
	 */
	public static boolean checkPermissionStrings(Context context, String[] permissions) {
		// Stops at the first permission not granted. An empty array gives false.
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 半角转全角，避免 TextView 中英文混排时提前换行
	 */
	public static String ToDBC(String input) {
		// Null gives an empty string rather than an exception.
		if (input == null) {
			return "";
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// A plain space (32) becomes the ideographic space 12288.
			if (c[i] == 32) {
				c[i] = (char) 12288;
			} else if (c[i] > 32 && c[i] < 127) {
				// Printable ASCII 33 to 126 moves into the full-width range by adding 65248. For
				// example, 'A' (65) becomes 65313. Other characters are kept.
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}

	/**
	 * 是否全为英文字母或数字（不含汉字）
	 */
	public static boolean test(String str) {
		// At least one ASCII letter, digit or space. Null or empty gives false, and any other
		// character, including CJK, fails the whole match.
		return str != null && str.matches("[a-zA-Z0-9 ]+");
	}

	/**
	 * 截去地址中从 sign 参数开始的部分，如 ...?a=1&userid=2 -> ...?a=1
	 */
	public static String getSubStringBySign(String url, String sign) {
		if (url == null || sign == null) {
			return url;
		}
		// Only the first occurrence of sign is used, wherever it appears, even outside the query.
		int index = url.indexOf(sign);
		if (index < 0) {
			return url;
		}
		String sub = url.substring(0, index);
		// Trims every trailing ? or & left before sign. Example: p?userid=2 with sign userid gives
		// p.
		while (sub.endsWith("?") || sub.endsWith("&")) {
			sub = sub.substring(0, sub.length() - 1);
		}
		return sub;
	}
}

/*
 * Static helpers that colour the status bar or make it translucent, look up its height, and set
 * dark status bar icons through two vendor-specific window mechanisms reached by reflection. The
 * colouring methods act only on API 21 and above, and setColor darkens the chosen colour with an
 * overlay computed in calculateStatusColor. setTranslucentForImageView lays content out under the
 * status bar and pushes a chosen view down by the bar height to compensate.
 */
package tide.juyun.com.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏颜色、透明状态栏、状态栏文字颜色
 */
public class StatusBarUtil {
	// 默认状态栏透明度
	private static final int DEFAULT_STATUS_BAR_ALPHA = 112;

	public static void setColor(Activity activity, int color) {
		setColor(activity, color, DEFAULT_STATUS_BAR_ALPHA);
	}

	/**
	 * 设置状态栏颜色
	 *
	 * @param statusBarAlpha 叠加在颜色上的黑色透明度 0 - 255
	 */
	public static void setColor(Activity activity, int color, int statusBarAlpha) {
		// Below API 21 nothing changes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = activity.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// The colour is pre-blended with black, so the bar is opaque rather than translucent.
			window.setStatusBarColor(calculateStatusColor(color, statusBarAlpha));
		}
	}

	/**
	 * 图片延伸到状态栏下，needOffsetView 下移状态栏的高度
	 */
	public static void setTranslucentForImageView(Activity activity, View needOffsetView) {
		setTranslucentForImageView(activity, DEFAULT_STATUS_BAR_ALPHA, needOffsetView);
	}

	public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		Window window = activity.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE keeps the
		// insets from changing as the bars show or hide.
		window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		// Here the bar itself is translucent black, unlike the opaque blend in setColor.
		window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
		if (needOffsetView != null && needOffsetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
			// Adds to the existing margin, so each call on the same view pushes it down by another
			// bar height.
			lp.topMargin += getStatusBarHeight(activity);
			needOffsetView.setLayoutParams(lp);
		}
	}

	public static int getStatusBarHeight(Context context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// A missing resource yields 0.
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}

	/**
	 * 小米 MIUI 状态栏深色文字
	 */
	public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
		if (window == null) {
			return false;
		}
		try {
			// This class and field exist only on some builds; elsewhere the lookup throws and
			// false is returned.
			Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			int darkModeFlag = field.getInt(layoutParams);
			Method extraFlagField = window.getClass().getMethod("setExtraFlags", int.class, int.class);
			// setExtraFlags takes a value and a mask, with the flag as the mask: dark sets the bit
			// and light clears it.
			extraFlagField.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 魅族 Flyme 状态栏深色文字
	 */
	public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
		if (window == null) {
			return false;
		}
		try {
			WindowManager.LayoutParams lp = window.getAttributes();
			// getDeclaredField with setAccessible reaches fields that may not be public; on builds
			// without them the lookup throws and false is returned.
			Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
			Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
			darkFlag.setAccessible(true);
			meizuFlags.setAccessible(true);
			int bit = darkFlag.getInt(null);
			int value = meizuFlags.getInt(lp);
			// Only the dark-icon bit changes; every other bit in the field is kept.
			value = dark ? (value | bit) : (value & ~bit);
			meizuFlags.setInt(lp, value);
			// The changed attributes are written back so the window applies them.
			window.setAttributes(lp);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 颜色叠加一层黑色透明度
	 */
	private static int calculateStatusColor(int color, int alpha) {
		// Alpha 0 returns the colour unchanged, including its own alpha byte; otherwise the result
		// is always fully opaque.
		if (alpha == 0) {
			return color;
		}
		// Each channel is scaled by 1 - alpha/255 and rounded. With alpha 112, a is 143/255, so a
		// red of 255 becomes 143 and white turns into 0xFF8F8F8F.
		float a = 1 - alpha / 255f;
		int red = (int) (((color >> 16) & 0xff) * a + 0.5);
		int green = (int) (((color >> 8) & 0xff) * a + 0.5);
		int blue = (int) ((color & 0xff) * a + 0.5);
		return 0xff << 24 | red << 16 | green << 8 | blue;
	}
}

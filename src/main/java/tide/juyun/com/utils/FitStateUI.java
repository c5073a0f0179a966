/*
 * On API 23 and above, switches the status bar to an opaque white background with dark icons;
 * earlier versions are left unchanged.
 */
package tide.juyun.com.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：白色状态栏、深色文字（6.0 及以上）
 */
public class FitStateUI {

	public static void setImmersionStateMode(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Translucent status must be cleared and bar backgrounds enabled for setStatusBarColor
			// to take effect.
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			activity.getWindow().setStatusBarColor(Color.WHITE);
			View decorView = activity.getWindow().getDecorView();
			// ORs the flag into the existing flags, so other system UI settings are kept.
			decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}
}

/*
 * Keeps three int values in static fields set through static setters, and reads the status bar
 * height from the platform's dimension resources.
 */
package tide.juyun.com.bean.event;

import android.content.Context;

/**
 * 屏幕尺寸信息
 */
public class SystemConfig {
    private static int hight;
    private static int width;
    private static int top;

    public static void setHight(int hight) {
        SystemConfig.hight = hight;
    }

    public static void setWidth(int width) {
        SystemConfig.width = width;
    }

    public static void setTop(int top) {
        SystemConfig.top = top;
    }

    /**
     * 状态栏高度
     */
    public static int getStatusHeight(Context context) {
        // getIdentifier returns 0 when no resource of that name exists, which the next line turns
        // into a height of 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}

/*
 * Converts dp values to pixels using the display density.
 */
package tide.juyun.com.ui.view.photoview;

import android.content.Context;

public class NormalUtil {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds: 3dp at density 1.5 is 4.5, giving 5.
        return (int) (dpValue * scale + 0.5f);
    }
}

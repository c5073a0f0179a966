/*
 * Resizes a view's existing layout params so the width follows the screen width and the height
 * follows that width by a ratio. Each method reads view.getLayoutParams(), writes width and height
 * into that same object and returns it, so the view's params change in place. The view must
 * already have params. The typed variants also need params of the matching LinearLayout or
 * RelativeLayout class, or the cast throws ClassCastException. Margin variants subtract amounts
 * passed through CommonUtils.dip2px from ScreenUtil.getScreenWidth; ratio variants scale the
 * screen width directly.
 */
package tide.juyun.com.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LayoutParamUtils {
    public static ViewGroup.LayoutParams getViewGroupParam(Context context, View view, int marginleft, int marginright, int padding, int papdingCount, double ratio) {
        ViewGroup.LayoutParams para;
        para = view.getLayoutParams();
        // Width is the screen width minus the left margin, the right margin and padding times
        // papdingCount; the padding product is formed before conversion, so padding 10 with count
        // 3 converts 30 once.
        para.width = ScreenUtil.getScreenWidth(context) - CommonUtils.dip2px(context, marginleft) - CommonUtils.dip2px(context, marginright) - CommonUtils.dip2px(context, padding * papdingCount);
        // The int cast truncates toward zero: a 1000 px width with ratio 0.5625 gives a height of
        // 562.
        para.height = (int) (para.width * ratio);
        return para;
    }

    public static ViewGroup.LayoutParams getViewGroupParam(Context context, View view, double windth_rationToScrenn, double ratioself) {
        ViewGroup.LayoutParams para;
        para = view.getLayoutParams();
        // A width ratio of 0.5 on a 1080 px screen gives 540.
        para.width = (int) (ScreenUtil.getScreenWidth(context) * windth_rationToScrenn);
        // A TextView and its subclasses keep the height they already had; only their width
        // changes.
        if (view instanceof TextView)//有的view我们不能改变其高度
        {

        } else {
            para.height = (int) (para.width * ratioself);
        }
        return para;
    }

    public static LinearLayout.LayoutParams getLinearLayoutParam(Context context, View view, int marginleft, int marginright, int padding, int papdingCount, double ratio) {
        LinearLayout.LayoutParams para;
        para = (LinearLayout.LayoutParams) view.getLayoutParams();
        para.width = ScreenUtil.getScreenWidth(context) - CommonUtils.dip2px(context, marginleft) - CommonUtils.dip2px(context, marginright) - CommonUtils.dip2px(context, padding * papdingCount);
        para.height = (int) (para.width * ratio);
        // This variant also forces a 5 dp right margin; getLinearLayoutParamByWidth is otherwise
        // the same calculation without it.
        para.rightMargin = CommonUtils.dip2px(context, 5.0F);
        return para;
    }

    public static LinearLayout.LayoutParams getLinearLayoutParamByWidth(Context context, View view, int marginleft, int marginright, int padding, int papdingCount, double ratio) {
        LinearLayout.LayoutParams para;
        para = (LinearLayout.LayoutParams) view.getLayoutParams();
        para.width = ScreenUtil.getScreenWidth(context) - CommonUtils.dip2px(context, marginleft) - CommonUtils.dip2px(context, marginright) - CommonUtils.dip2px(context, padding * papdingCount);
        para.height = (int) (para.width * ratio);
        return para;
    }

    public static LinearLayout.LayoutParams getLinearLayoutParam(Context context, View view, double windth_rationToScrenn, double ratioself) {
        LinearLayout.LayoutParams para;
        para = (LinearLayout.LayoutParams) view.getLayoutParams();
        para.width = (int) (ScreenUtil.getScreenWidth(context) * windth_rationToScrenn);
        para.height = (int) (para.width * ratioself);
        return para;
    }

    public static RelativeLayout.LayoutParams getRelativeLayoutParam(Context context, View view, int marginleft, int marginright, int padding, int papdingCount, double ratio) {
        RelativeLayout.LayoutParams para;
        para = (RelativeLayout.LayoutParams) view.getLayoutParams();
        para.width = ScreenUtil.getScreenWidth(context) - CommonUtils.dip2px(context, marginleft) - CommonUtils.dip2px(context, marginright) - CommonUtils.dip2px(context, padding * papdingCount);
        para.height = (int) (para.width * ratio);
        return para;
    }

    public static RelativeLayout.LayoutParams getRelativeLayoutParam(Context context, View view, double windth_rationToScrenn, double ratioself) {
        RelativeLayout.LayoutParams para;
        para = (RelativeLayout.LayoutParams) view.getLayoutParams();
        para.width = (int) (ScreenUtil.getScreenWidth(context) * windth_rationToScrenn);
        para.height = (int) (para.width * ratioself);
        return para;
    }
}

/*
 * A RelativeLayout subclass with only the two standard constructors; it behaves like
 * RelativeLayout but is a distinct type.
 */
package tide.juyun.com.ui.view.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 标题栏使用的 RelativeLayout
 */
public class ColorRelativeLayout extends RelativeLayout {

    public ColorRelativeLayout(Context context) {
        super(context);
    }

    public ColorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * A TextView subclass with only the two standard constructors; it adds no behaviour but gives a
 * distinct type.
 */
package tide.juyun.com.ui.view.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 标题文字使用的 TextView
 */
public class ColorTextView extends TextView {

    public ColorTextView(Context context) {
        super(context);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

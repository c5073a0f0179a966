/*
 * Plain RelativeLayout with the two standard constructors and no behavior beyond its parent's.
 */
package tide.juyun.com.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 点赞飘动效果的容器
 */
public class FlutteringLayout extends RelativeLayout {

    public FlutteringLayout(Context context) {
        super(context);
    }

    public FlutteringLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * A NestedScrollView whose interception of drag moves can be switched off, so a child list gets
 * MOVE events directly while the flag is false.
 */
package tide.juyun.com.ui.view.nested;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭拦截的 NestedScrollView：needScroll 为 false 时不拦截触摸，由里面的列表滚动
 */
public class JudgeNestedScrollView extends NestedScrollView {
    private boolean mNeedScroll = true;

    public JudgeNestedScrollView(Context context) {
        super(context);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedScroll(boolean needScroll) {
        mNeedScroll = needScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only MOVE is filtered; DOWN, UP and other actions still pass through the superclass, so
        // the view never starts a drag but keeps its normal handling of the rest.
        if (!mNeedScroll && ev.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}

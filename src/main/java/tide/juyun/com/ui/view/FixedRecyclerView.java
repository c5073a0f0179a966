/*
 * Provides a RecyclerView with nested scrolling disabled and MyItemAnimator installed, which
 * reports upward scrolling as possible whenever the first child's top is above the view even if
 * the base class says otherwise, and can zero all item animation durations.
 */
package tide.juyun.com.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;

import tide.juyun.com.utils.MyItemAnimator;

/**
 * 重写{@link RecyclerView#canScrollVertically(int)}：向上方向时，
 * 第一个子View顶部超出可见区域也视为可以滚动
 */
public class FixedRecyclerView extends RecyclerView {
    public FixedRecyclerView(Context context) {
        super(context);
        this.setNestedScrollingEnabled(false);
        setItemAnimator(new MyItemAnimator());
    }

    public FixedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setNestedScrollingEnabled(false);
        setItemAnimator(new MyItemAnimator());
    }

    public FixedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setNestedScrollingEnabled(false);
        setItemAnimator(new MyItemAnimator());
    }

    @Override
    public boolean canScrollVertically(int direction) {
        boolean result = true;
        // check if scrolling up
        if (direction < 1) {
            boolean original = super.canScrollVertically(direction);
            // Example: base says false but the first child's top is -30, so true is returned; an
            // empty list returns the base value.
            if (!original && getChildAt(0) != null && getChildAt(0).getTop() < 0) {
                return true;
            } else {
                return original;
            }
        } else {
            result = super.canScrollVertically(direction);
        }
        return result;
    }

    // 关闭默认动画
    public void closeDefaultAnimator() {
        getItemAnimator().setAddDuration(0);
        getItemAnimator().setChangeDuration(0);
        getItemAnimator().setMoveDuration(0);
        getItemAnimator().setRemoveDuration(0);

        ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
    }

}

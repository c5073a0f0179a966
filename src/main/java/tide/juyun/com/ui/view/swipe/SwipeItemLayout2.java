/*
 * A ViewGroup for list rows that lays out its first child at full width and the remaining children
 * in a row to its right, revealing them by scrolling its own content horizontally. mMenuWidth, the
 * summed width of those trailing children, is computed in onMeasure and bounds every scroll.
 * onInterceptTouchEvent claims horizontal drags, onTouchEvent follows them, and on release the row
 * animates fully open or closed. The nested OnSwipeItemTouchListener, added to a RecyclerView,
 * closes other open rows when a new touch begins.
 */
package tide.juyun.com.ui.view.swipe;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 侧滑菜单列表项：第一个子控件是内容，其余子控件是排在右侧的菜单，左滑露出菜单
 */
public class SwipeItemLayout2 extends ViewGroup {
    /**
     * Summed measured width of all children after the first, and the largest allowed scrollX; 0
     * when there is only content.
     */
    private int mMenuWidth;
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;

    public SwipeItemLayout2(Context context) {
        this(context, null);
    }

    public SwipeItemLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        View content = getChildAt(0);
        // Content is forced to the row's exact width, and its measured height becomes the row
        // height.
        measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        int height = content.getMeasuredHeight();
        mMenuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            // Each menu may be at most as wide as the row and is stretched to the content height.
            measureChild(menu, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            mMenuWidth += menu.getMeasuredWidth();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children sit side by side from x=0, so menus start beyond the right edge and show
            // only once scrollX is positive.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    public boolean isOpen() {
        // Any positive scroll counts as open, including a partly dragged row.
        return getScrollX() > 0;
    }

    public void open() {
        // Animates the scrollX property by name over 200 ms.
        ObjectAnimator.ofInt(this, "scrollX", mMenuWidth).setDuration(200).start();
    }

    public void close() {
        ObjectAnimator.ofInt(this, "scrollX", 0).setDuration(200).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                // A drag starts in either direction once the move exceeds the touch slop and is
                // more horizontal than vertical. The parent list is then told not to intercept.
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child consumed the DOWN; returning true keeps this row receiving
                // the gesture.
                mDownX = mLastX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left raises scrollX by the same amount. At scrollX 40, a move
                // from x 300 to 280 gives 60, which is then clamped to [0, mMenuWidth].
                int scrollX = (int) (getScrollX() + mLastX - event.getX());
                scrollTo(Math.max(0, Math.min(mMenuWidth, scrollX)), 0);
                mLastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Snaps at the halfway point: with a 200px menu, a release at 101 opens and a
                // release at 100 closes.
                if (getScrollX() > mMenuWidth / 2) {
                    open();
                } else {
                    close();
                }
                return true;
        }
        return true;
    }

    /**
     * 列表的触摸监听：按下某项时关闭其它已打开的项，这次按下只用于关闭
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        public OnSwipeItemTouchListener(Context context) {
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Only DOWN is inspected; later events of the gesture are never intercepted here.
            if (e.getAction() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            View touched = rv.findChildViewUnder(e.getX(), e.getY());
            boolean closed = false;
            for (int i = 0; i < rv.getChildCount(); i++) {
                View child = rv.getChildAt(i);
                // Every open row other than the one under the finger is closed; the touched row is
                // left as it is.
                if (child != touched && child instanceof SwipeItemLayout2 && ((SwipeItemLayout2) child).isOpen()) {
                    ((SwipeItemLayout2) child).close();
                    closed = true;
                }
            }
            // Returning true makes the RecyclerView intercept the gesture, so the item under the
            // finger does not get this DOWN and the empty onTouchEvent drops the rest.
            return closed;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}

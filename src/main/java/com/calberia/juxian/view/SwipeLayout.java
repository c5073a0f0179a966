/*
 * Row container that slides left to reveal a delete view placed past its right edge. A horizontal
 * drag beyond the touch slop takes the gesture from the children, and the content scrolls to
 * follow the finger. On release the row snaps open or shut; a tap closes an open row or otherwise
 * reports a click. All rows share SwipeLayoutManager, so touching or opening one row closes any
 * other open row.
 */
package com.calberia.juxian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 左滑露出删除按钮的条目：第一个子视图是内容，第二个是删除按钮
 */
public class SwipeLayout extends FrameLayout {

    public interface OnSwipeLayoutClickListener {
        void onClick();
    }

    private View contentView;
    private View deleteView;
    private final int touchSlop;
    private float downX, downY;
    /**
     * Scroll offset when the finger went down, so a drag can continue from an already open
     * position.
     */
    private int downScrollX;
    private boolean dragging;
    private OnSwipeLayoutClickListener onSwipeLayoutClickListener;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Requires content as child 0 and the delete view as child 1; with fewer children the
        // layout and scroll code fails on null.
        contentView = getChildAt(0);
        deleteView = getChildAt(1);
    }

    public View getContentView() {
        return contentView;
    }

    public View getDeleteView() {
        return deleteView;
    }

    public void setOnSwipeLayoutClickListener(OnSwipeLayoutClickListener listener) {
        onSwipeLayoutClickListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 删除按钮放在内容右侧
        int width = getWidth();
        // FrameLayout first places the delete view at the left; moving it to start at the view's
        // width hides it until the content scrolls.
        deleteView.layout(width, 0, width + deleteView.getMeasuredWidth(), getHeight());
    }

    private void open() {
        SwipeLayoutManager manager = SwipeLayoutManager.getInstance();
        if (manager.getOpenInstance() != this) {
            manager.closeOpenInstance();
        }
        scrollTo(deleteView.getMeasuredWidth(), 0);
        manager.setOpenInstance(this);
    }

    void close() {
        scrollTo(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragging(event);
                break;
            default:
                break;
        }
        // Once checkDragging sets dragging, intercepting sends the rest of the gesture to
        // onTouchEvent instead of to the children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                checkDragging(event);
                if (dragging) {
                    // Moving the finger left raises the scroll. With a 200 px delete view,
                    // starting closed and moving from x=300 to x=180 gives 120, and the clamp
                    // keeps the result within 0..200.
                    int x = downScrollX + (int) (downX - event.getX());
                    scrollTo(Math.max(0, Math.min(deleteView.getMeasuredWidth(), x)), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Past half the delete width the row snaps open, so 120 > 100 opens; otherwise
                    // it closes.
                    if (getScrollX() > deleteView.getMeasuredWidth() / 2) {
                        open();
                    } else {
                        close();
                    }
                } else if (getScrollX() != 0) {
                    close();
                } else if (onSwipeLayoutClickListener != null) {
                    onSwipeLayoutClickListener.onClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                close();
                return true;
            default:
                return true;
        }
    }

    private void startTouch(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        downScrollX = getScrollX();
        dragging = false;
        SwipeLayoutManager manager = SwipeLayoutManager.getInstance();
        if (manager.getOpenInstance() != null && manager.getOpenInstance() != this) {
            manager.closeOpenInstance();
        }
    }

    private void checkDragging(MotionEvent event) {
        float dx = Math.abs(event.getX() - downX);
        float dy = Math.abs(event.getY() - downY);
        // Only mainly horizontal motion counts, so vertical swipes stay with the parent list; once
        // a drag starts, the parent is told not to intercept.
        if (!dragging && dx > touchSlop && dx > dy) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }
}

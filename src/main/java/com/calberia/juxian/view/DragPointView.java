package com.calberia.juxian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * 可拖走清除的未读数红点：拖出一定距离后松手即清除
 */
public class DragPointView extends TextView {

    public interface OnDragListencer {
        void onDragOut();
    }

    private OnDragListencer dragListencer;
    private final int touchSlop;
    private float downX, downY;
    private boolean dragging;

    public DragPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragListencer(OnDragListencer listener) {
        dragListencer = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (dragging || Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    setTranslationX(dx);
                    setTranslationY(dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    double distance = Math.hypot(getTranslationX(), getTranslationY());
                    setTranslationX(0);
                    setTranslationY(0);
                    dragging = false;
                    // 拖出超过自身大小的三倍即清除
                    if (event.getAction() == MotionEvent.ACTION_UP
                            && distance > 3 * Math.max(getWidth(), getHeight()) && dragListencer != null) {
                        dragListencer.onDragOut();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}

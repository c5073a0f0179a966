/*
 * A ListView that feeds every touch event to a GestureDetector before normal handling and reports
 * horizontal flings as left or right to an OnFlingListener. The list keeps scrolling normally
 * because onTouchEvent always passes the event on to super.
 */
package tide.juyun.com.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 能识别左右快速滑动的 ListView：横向甩动时回调，纵向照常滚动
 */
public class HSlidableListView extends ListView {
    private GestureDetector mGestureDetector;
    private OnFlingListener mOnFlingListener;

    public interface OnFlingListener {
        void onLeftFling();

        void onRightFling();
    }

    public HSlidableListView(Context context) {
        this(context, null);
    }

    public HSlidableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The first event can be null when the down event was not seen; with no listener
                // there is nothing to report.
                if (e1 == null || mOnFlingListener == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                // 横向距离明显大于纵向才算左右滑动
                if (Math.abs(dx) > Math.abs(e2.getY() - e1.getY()) * 2 && Math.abs(velocityX) > Math.abs(velocityY)) {
                    // A negative dx means the finger moved left.
                    if (dx < 0) {
                        mOnFlingListener.onLeftFling();
                    } else {
                        mOnFlingListener.onRightFling();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnFlingListener(OnFlingListener onFlingListener) {
        mOnFlingListener = onFlingListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}

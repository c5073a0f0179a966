/*
 * RelativeLayout that takes over a drag once it moves past the touch slop. On release it reports
 * the displacement along the dominant axis to a LayoutScrollListner. onInterceptTouchEvent records
 * the down point and takes the gesture from the children on a large move. onTouchEvent then gets
 * the rest of the gesture and makes the call on ACTION_UP. Both methods use the same down
 * coordinates.
 */
package tide.juyun.com.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 能识别横向/纵向滑动的 RelativeLayout：手指抬起时按主要方向回调滑动距离
 */
public class MyRelativeLayout extends RelativeLayout {
    private LayoutScrollListner mListener;
    private float mDownX;
    private float mDownY;
    private int mTouchSlop;

    public interface LayoutScrollListner {
        void scrollByY(int dis);

        void scrollByX(int dis);
    }

    public MyRelativeLayout(Context context) {
        this(context, null);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLayoutScrollListner(LayoutScrollListner listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Recorded here because once a child takes the down event, onTouchEvent never sees it,
            // and the release calculation needs this point.
            mDownX = ev.getX();
            mDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // 明显的滑动交给自己处理
            return Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop;
        }
        // Down events and small moves stay with the children, so taps on child views still work.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                // Returning true when no child took the down event keeps the rest of the gesture
                // coming here.
                return true;
            case MotionEvent.ACTION_UP:
                int dx = (int) (event.getX() - mDownX);
                int dy = (int) (event.getY() - mDownY);
                // Only drags longer than the slop are reported. The longer axis wins and ties go
                // to Y: dx -120 and dy 30 with slop 16 call scrollByX(-120).
                if (mListener != null && Math.max(Math.abs(dx), Math.abs(dy)) > mTouchSlop) {
                    if (Math.abs(dx) > Math.abs(dy)) {
                        mListener.scrollByX(dx);
                    } else {
                        mListener.scrollByY(dy);
                    }
                }
                return true;
            default:
                // All other actions are consumed too, so the gesture is not handed back partway
                // through.
                return true;
        }
    }
}

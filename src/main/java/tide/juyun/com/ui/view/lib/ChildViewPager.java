/*
 * A ViewPager that advances one page every five seconds, wrapping to the first page after the
 * last, and keeps parents from stealing horizontal drags. A Handler reposts taskAutoShow after
 * each step, and touches cancel the pending step while releasing restarts it. A drag counts as
 * horizontal when its x movement beats a third of its y movement, and the result goes to the
 * parent and an optional container through requestDisallowInterceptTouchEvent. It can also size
 * its height to its tallest child.
 */
package tide.juyun.com.ui.view.lib;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动轮播
 */
public class ChildViewPager extends ViewPager {
    /**
     * Divisor applied to vertical movement: a move of 10 px across and 24 px down counts as
     * horizontal, since 24 / 3 = 8 is less than 10.
     */
    private static final int RANGE = 3;
    /**
     * 是否自动轮播
     */
    public boolean autoShow = true;
    private boolean isHeightWrapContent = false;

    Handler handler = new Handler();
    float lastX, lastY;
    float xDistance;
    float yDistance;

    /**
     * It stops rescheduling itself when autoShow is false or no adapter is set. With 4 pages,
     * moving on from index 3 gives 4, which is reset to 0.
     */
    private Runnable taskAutoShow = new Runnable() {
        @Override
        public void run() {
            if (autoShow) {
                int currentImgIndex = getCurrentItem();
                currentImgIndex++;
                if (getAdapter() != null) {
                    if (currentImgIndex >= getAdapter().getCount()) {
                        currentImgIndex = 0;
                    }
                    setCurrentItem(currentImgIndex);
                    startAutoShow();
                }
            }
        }
    };

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Optional outer container that is told during interception whether it may intercept.
     */
    ViewGroup containerView;
    OnSingleTouchListener onSingleTouchListener;

    public ViewGroup getContainerView() {
        return containerView;
    }

    /**
     * 设置父容器,防止父容器跟随图片滑动
     *
     * @param container
     */
    public void setContainerView(ViewGroup container) {
        containerView = container;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each attached child is measured with an unspecified height, and the tallest result
        // becomes an exact height, so pages of 120, 180 and 150 px give 180.
        if (isHeightWrapContent) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child == null) {
                    break;
                }
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                if (h > height) {
                    height = h;
                }
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置高度是否自动适应<br>
     * 当ChildViewPager在ListView里面时,需要设置为true<br>
     *
     * @param isHeightWrapContent
     */
    public void setHeightWrapContent(boolean isHeightWrapContent) {
        this.isHeightWrapContent = isHeightWrapContent;
    }

    /**
     * 开始自动滑动<br>
     * ps:必须在setAdapter之后执行才有效<br>
     */
    public void startAutoShow() {
        // Removing first keeps at most one pending step, so repeated calls restart the five-second
        // delay instead of stacking steps.
        handler.removeCallbacks(taskAutoShow);
        autoShow = true;
        handler.postDelayed(taskAutoShow, 5000);
    }

    public void destory() {
        // Clearing the flag stops taskAutoShow from rescheduling and stops dispatchTouchEvent from
        // restarting the timer.
        autoShow = false;
        if (handler != null && taskAutoShow != null) {
            handler.removeCallbacks(taskAutoShow);
        }
    }

    /**
     * Last direction decision; it is kept across events, so actions other than down and move reuse
     * it.
     */
    boolean disallowIntercept = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both distances accumulate absolute movement over the whole gesture and are reset
                // on each down.
                xDistance = yDistance = 0f;

                // 记录起点
                lastX = ev.getX();
                lastY = ev.getY();
                // 不能拦截事件
                break;

            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                xDistance += Math.abs(curX - lastX);
                yDistance += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;

                // The decision uses distances accumulated since down, whereas onTouchEvent
                // compares only the latest step.
                if (xDistance > yDistance / RANGE) {
                    disallowIntercept = true;
                    break;
                }
                disallowIntercept = false;
                break;

        }
        if (containerView != null)
            // 横向滑动时禁止父容器拦截事件
            containerView.requestDisallowInterceptTouchEvent(disallowIntercept);

        // Whether this pager itself intercepts is still left to ViewPager; only the container's
        // permission changes here.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // 父容器不拦截事件,为了防止父容器Fragment左右滑动切换
        boolean result = true;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:// 纪录起点
                lastX = ev.getX();
                lastY = ev.getY();
                // Requesting on down keeps the parent from intercepting before any direction is
                // known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:// 根据触摸方向判断是否拦截父容器的事件
                if (Math.abs(ev.getX() - lastX) > Math.abs(ev.getY() - lastY) / RANGE) {
                    result = true;
                } else {
                    result = false;
                }
                lastX = ev.getX();
                lastY = ev.getY();
                // 当上下滑动时，所有的事件交给父容器处理
                getParent().requestDisallowInterceptTouchEvent(result);
                // 继续交给ViewPager处理滑动
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            default:
                // The move case has no break and falls through to here, so every action ends in
                // ViewPager's handling and its return value overwrites result. The direction check
                // only affects the parent request.
                result = super.onTouchEvent(ev);
                break;
        }

        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While auto-play is on, down and move cancel the pending step, and up or cancel restarts
        // the five-second timer.
        if (autoShow) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    handler.removeCallbacks(taskAutoShow);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startAutoShow();
                    break;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    public int getCurrentIndex() {
        return getCurrentItem();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);

        // Jumps to page 0 only when the new adapter has pages.
        if (adapter != null && adapter.getCount() > 0) {
            setCurrentItem(0);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        // Expects an adapter to be set. With 5 pages a request for 7 becomes 2, and with 0 pages
        // the index passes through unchanged.
        int count = getAdapter().getCount();
        if (count != 0)
            item = item % getAdapter().getCount();

        super.setCurrentItem(item);
    }

    public interface OnSingleTouchListener {
        void onSingleTouch(View v);
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

}

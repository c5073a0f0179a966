/*
 * Wraps an Activity's content in a FrameLayout where an edge swipe drags the page right and can
 * finish the Activity. bindActivity must be called first: it moves the decor view's first child
 * into this layout and puts this layout in its place. onInterceptTouchEvent decides whether a
 * gesture that began within EDGE_DP of the left edge is a horizontal drag. onTouchEvent then
 * translates the content and, on release, animates it either off-screen, finishing the Activity,
 * or back to 0.
 */
package tide.juyun.com.ui.view.slideback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 右滑返回：从屏幕左边缘向右拖动页面，超过三分之一宽度松手即关闭 Activity，否则弹回
 */
public class SlidingLayout extends FrameLayout {
    private static final int EDGE_DP = 24;// 左边缘可触发的宽度
    private static final int ANIM_DURATION = 200;

    private Activity mActivity;
    private View mContentView;
    private int mTouchSlop;
    private int mEdgeSize;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public SlidingLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Edge width in pixels; 24dp at density 3 gives 72px.
        mEdgeSize = (int) (EDGE_DP * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 把 Activity 的根视图放进本布局
     */
    public void bindActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        mContentView = decorView.getChildAt(0);
        decorView.removeView(mContentView);
        addView(mContentView);
        decorView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // The gesture is claimed only if it started in the edge strip, moved right beyond
                // the touch slop, and moved more horizontally than vertically. Leftward and
                // vertical drags stay with the children.
                if (mDownX < mEdgeSize && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mContentView == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A DOWN arrives here when no child takes it; accepting it only inside the edge
                // keeps the later events of that gesture coming to this layout.
                return mDownX < mEdgeSize;
            case MotionEvent.ACTION_MOVE:
                // Translation follows the finger from the down point and is clamped at 0, so
                // dragging left never moves the page past its resting place.
                mContentView.setTranslationX(Math.max(0, event.getX() - mDownX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // On a 1080px-wide layout, a release beyond 360px slides the page out.
                if (mContentView.getTranslationX() > getWidth() / 3f) {
                    mContentView.animate().translationX(getWidth()).setDuration(ANIM_DURATION)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mActivity.finish();
                                    // Zero animations suppress the window transition, since the
                                    // page has already slid away.
                                    mActivity.overridePendingTransition(0, 0);
                                }
                            }).start();
                } else {
                    // Clears any finishing listener that an earlier animation may have left on
                    // this view's animator.
                    mContentView.animate().translationX(0).setDuration(ANIM_DURATION).setListener(null).start();
                }
                return true;
        }
        return true;
    }
}

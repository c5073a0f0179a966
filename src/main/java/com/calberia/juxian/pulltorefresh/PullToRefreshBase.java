/*
 * Vertical container that stacks a hidden header label, the scrollable child and a hidden footer
 * label, and turns an overscroll drag into a refresh. The child sits in a frame wrapper that takes
 * the remaining height. onInterceptTouchEvent takes over a drag once it passes the touch slop in a
 * direction where the subclass reports its child at the edge. onTouchEvent then updates the
 * matching label and, on release past the threshold, enters the refreshing state and calls the
 * listener. The caller ends that state with onRefreshComplete, and until then every touch goes to
 * the child. Subclasses supply the child and the two edge checks.
 */
package com.calberia.juxian.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新、上拉加载更多的容器：头部、可刷新的视图、尾部
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    // 拖动距离与手指移动距离之比
    private static final float FRICTION = 2.0f;

    public enum Mode {
        // 下拉刷新
        PULL_FROM_START,
        // 上拉加载更多
        PULL_FROM_END
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final T mRefreshableView;
    protected final FrameLayout mRefreshableViewWrapper;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final int mTouchSlop;
    /**
     * Pull needed to trigger, 60dp; after FRICTION the finger must travel twice that. Example: at
     * density 3 this is 180px, so 360px of finger movement.
     */
    private final int mRefreshDistance;

    /**
     * Set by each intercepted drag and by setRefreshing. getLoadingLayout uses it to pick header
     * or footer, and callers read it to tell a refresh from a load-more.
     */
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    /**
     * True from startRefreshing until onRefreshComplete; while true, no drag is intercepted or
     * handled.
     */
    private boolean mRefreshing;
    private boolean mIsBeingDragged;
    /**
     * Y of the last ACTION_DOWN seen in onInterceptTouchEvent; both the drag direction and the
     * pull distance are measured from it.
     */
    private float mInitialMotionY;
    private OnRefreshListener<T> mOnRefreshListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);

        mHeaderLayout = new LoadingLayout(context, "下拉刷新", "松开刷新", "正在刷新...");
        mFooterLayout = new LoadingLayout(context, "上拉加载更多", "松开加载更多", "正在加载...");
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        addView(mHeaderLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    // 可刷新视图是否已滚动到顶部
    protected abstract boolean isReadyForPullStart();

    // 可刷新视图是否已滚动到底部
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getCurrentMode() {
        return mCurrentMode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * 设置头部(includeStart)、尾部(includeEnd)的提示文字
     */
    public LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // The proxy holds references to the chosen layouts, so its setters change their stored
        // labels. The visible text changes only at the next state call, because only those calls
        // set it.
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        if (includeStart) {
            proxy.layouts.add(mHeaderLayout);
        }
        if (includeEnd) {
            proxy.layouts.add(mFooterLayout);
        }
        return proxy;
    }

    /**
     * 显示头部并刷新
     */
    public final void setRefreshing(boolean doScroll) {
        // Ignored while a refresh is already running, so the listener is not called twice;
        // otherwise it always uses the header.
        if (!mRefreshing) {
            mCurrentMode = Mode.PULL_FROM_START;
            startRefreshing();
        }
    }

    /**
     * Hides both labels, whichever mode was active.
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeaderLayout.reset();
        mFooterLayout.reset();
    }

    private void startRefreshing() {
        mRefreshing = true;
        // The listener runs synchronously here, after the label shows the refreshing text.
        getLoadingLayout(mCurrentMode).refreshing();
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    private LoadingLayout getLoadingLayout(Mode mode) {
        return mode == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false during a refresh leaves every touch to the child.
        if (mRefreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive diff means the finger moved down. A downward drag needs the child at
                // its top and an upward drag needs it at its bottom; otherwise the child keeps
                // scrolling.
                float diff = event.getY() - mInitialMotionY;
                if (diff > mTouchSlop && isReadyForPullStart()) {
                    mCurrentMode = Mode.PULL_FROM_START;
                    mIsBeingDragged = true;
                } else if (diff < -mTouchSlop && isReadyForPullEnd()) {
                    mCurrentMode = Mode.PULL_FROM_END;
                    mIsBeingDragged = true;
                }
                break;
            // Up, cancel and any other action end the drag.
            default:
                mIsBeingDragged = false;
                break;
        }
        // Once this returns true, Android routes the remaining events of the gesture to
        // onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRefreshing || !mIsBeingDragged) {
            return false;
        }
        // The absolute value is divided by FRICTION; the direction is already fixed by the mode.
        float distance = Math.abs(event.getY() - mInitialMotionY) / FRICTION;
        LoadingLayout layout = getLoadingLayout(mCurrentMode);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (distance >= mRefreshDistance) {
                    layout.releaseToRefresh();
                } else {
                    layout.pullToRefresh();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                // A release past the threshold refreshes, and a shorter one just hides the label.
                // Cancel is handled like release, so a cancelled long pull also refreshes.
                if (distance >= mRefreshDistance) {
                    startRefreshing();
                } else {
                    layout.reset();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * 头部、尾部的提示
     */
    static class LoadingLayout extends TextView {
        private CharSequence pullLabel;
        private CharSequence releaseLabel;
        private CharSequence refreshingLabel;

        LoadingLayout(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
            super(context);
            pullLabel = pull;
            releaseLabel = release;
            refreshingLabel = refreshing;
            // 12dp vertical padding. The label starts GONE, so it takes no space until a drag
            // begins.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(0, padding, 0, padding);
            setGravity(Gravity.CENTER);
            setVisibility(GONE);
        }

        void pullToRefresh() {
            setText(pullLabel);
            setVisibility(VISIBLE);
        }

        void releaseToRefresh() {
            setText(releaseLabel);
            setVisibility(VISIBLE);
        }

        void refreshing() {
            setText(refreshingLabel);
            setVisibility(VISIBLE);
        }

        void reset() {
            setVisibility(GONE);
        }
    }

    /**
     * 同时设置多个头部、尾部的提示文字
     */
    public static class LoadingLayoutProxy {
        /**
         * Filled by getLoadingLayoutProxy with the header, the footer or both.
         */
        private final List<LoadingLayout> layouts = new ArrayList<>();

        public void setPullLabel(CharSequence label) {
            for (LoadingLayout layout : layouts) {
                layout.pullLabel = label;
            }
        }

        public void setReleaseLabel(CharSequence label) {
            for (LoadingLayout layout : layouts) {
                layout.releaseLabel = label;
            }
        }

        public void setRefreshingLabel(CharSequence label) {
            for (LoadingLayout layout : layouts) {
                layout.refreshingLabel = label;
            }
        }
    }
}

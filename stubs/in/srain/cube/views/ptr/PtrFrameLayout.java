/*
 * Stand-in for the ultra-pull-to-refresh fork with load-more (in.srain.cube.views.ptr.PtrFrameLayout);
 * the served ultra-ptr 1.0.11 has no load-more, so the whole package is this stand-in.
 * Wraps one content view: pulling it down past the header height * ratio starts a refresh
 * (PtrHandler.onRefreshBegin), pulling it up starts a load-more (PtrDefaultHandler2.onLoadMoreBegin);
 * a status line above / below the content says what happens; refreshComplete() moves it back.
 */
package in.srain.cube.views.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PtrFrameLayout extends FrameLayout {

    private static final String[] HEADER_TEXT = {"下拉刷新", "释放立即刷新", "正在刷新..."};
    private static final String[] FOOTER_TEXT = {"上拉加载更多", "释放立即加载", "正在加载..."};
    private static final int PULL = 0, RELEASE = 1, LOADING = 2;

    /**
     * The header and footer are TextViews that the layout builds itself, whereas the library's
     * PtrFrameLayout draws no header of its own and takes it from a child view or setHeaderView.
     */
    protected final TextView mHeaderView;
    protected final TextView mFooterView;
    private View mContent;
    private PtrHandler mPtrHandler;
    private float mResistance = 1.7f;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private int mDurationToClose = 200;
    private boolean mPullToRefresh = false;
    private boolean mKeepHeaderWhenRefresh = true;

    private final int mHeaderHeight;
    private final int mTouchSlop;
    private float mDownY;
    private float mOffset;
    private int mPullDirection; // 1 下拉, -1 上拉, 0 无
    private int mBusy;          // 1 刷新中, -1 加载中, 0 空闲
    private ValueAnimator mAnimator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderView = addStatusView(Gravity.TOP, -mHeaderHeight);
        mFooterView = addStatusView(Gravity.BOTTOM, mHeaderHeight);
    }

    private TextView addStatusView(int gravity, int translation) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTranslationY(translation);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight, gravity));
        return view;
    }

    /**
     * Any number of children is accepted and the last one that is not a status view becomes the
     * content, whereas the library takes a header and a content child, by id or by order, and
     * throws if there are more than two.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                mContent = child;
            }
        }
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    public void setResistance(float resistance) {
        mResistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    public void setDurationToClose(int duration) {
        mDurationToClose = duration;
    }

    /** true：拉到位置就开始；false：松手才开始 */
    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keepOrNot) {
        mKeepHeaderWhenRefresh = keepOrNot;
    }

    public boolean isRefreshing() {
        return mBusy == 1;
    }

    public void autoRefresh() {
        if (mBusy == 0 && mPtrHandler != null) {
            start(1);
        }
    }

    /** 刷新或加载结束，内容回到原位 */
    public void refreshComplete() {
        mBusy = 0;
        // The close uses mDurationToClose, whereas the library has a separate duration for closing
        // the header after a refresh (1000 ms by default).
        animateTo(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPullDirection = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            detectPull(ev);
        }
        return mPullDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPullDirection == 0) {
                    detectPull(ev);
                }
                if (mPullDirection != 0) {
                    float offset = (ev.getY() - mDownY) / mResistance;
                    moveTo(mPullDirection > 0 ? Math.max(0, offset) : Math.min(0, offset));
                    if (overThreshold() && mPullToRefresh) {
                        start(mPullDirection);
                    } else {
                        showStatus(mPullDirection, overThreshold() ? RELEASE : PULL);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPullDirection != 0) {
                    if (overThreshold()) {
                        start(mPullDirection);
                    } else {
                        animateTo(0);
                    }
                    mPullDirection = 0;
                }
                return true;
            default:
                return true;
        }
    }

    private void detectPull(MotionEvent ev) {
        if (mBusy != 0 || mPtrHandler == null || mContent == null) {
            return;
        }
        float dy = ev.getY() - mDownY;
        if (dy > mTouchSlop && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView)) {
            mPullDirection = 1;
        } else if (dy < -mTouchSlop && mPtrHandler instanceof PtrDefaultHandler2
                && ((PtrDefaultHandler2) mPtrHandler).checkCanDoLoadMore(this, mContent, mFooterView)) {
            mPullDirection = -1;
        }
    }

    private boolean overThreshold() {
        return Math.abs(mOffset) >= mHeaderHeight * mRatioOfHeaderHeightToRefresh;
    }

    private void start(int direction) {
        mBusy = direction;
        mPullDirection = 0;
        showStatus(direction, LOADING);
        animateTo(mKeepHeaderWhenRefresh ? direction * mHeaderHeight : 0);
        if (direction > 0) {
            mPtrHandler.onRefreshBegin(this);
        } else {
            ((PtrDefaultHandler2) mPtrHandler).onLoadMoreBegin(this);
        }
    }

    private void showStatus(int direction, int state) {
        if (direction > 0) {
            showHeaderText(HEADER_TEXT[state]);
        } else {
            mFooterView.setText(FOOTER_TEXT[state]);
        }
    }

    protected void showHeaderText(String text) {
        mHeaderView.setText(text);
    }

    private void moveTo(float offset) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        setOffset(offset);
    }

    private void setOffset(float offset) {
        mOffset = offset;
        if (mContent != null) {
            mContent.setTranslationY(offset);
        }
        mHeaderView.setTranslationY(offset - mHeaderHeight);
        mFooterView.setTranslationY(offset + mHeaderHeight);
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(mDurationToClose);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }
}

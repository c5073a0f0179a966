/*
 * Reports horizontal scroll position of a HorizontalScrollView as reaching the left end, the right
 * end, or a middle range, through one listener set from outside. The screen width read at
 * construction sets where the middle range begins. Each scroll change recomputes the furthest
 * scroll offset from the first child's measured width and tests the ends before the middle.
 */
package tide.juyun.com.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

/**
 * 监听左右滑动的HorizontalScrollView
 */
public class ListnerHoriScrooview extends HorizontalScrollView {

    /**
     * Default display width in pixels, read once at construction.
     */
    private int mScreenWidth = 0;
    private Context mContext;

    public ListnerHoriScrooview(Context context) {
        super(context);
        mContext = context;
        initData();
    }

    public ListnerHoriScrooview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initData();
    }

    public ListnerHoriScrooview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initData();
    }

    private void initData() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mScreenWidth = wm.getDefaultDisplay().getWidth();
    }

    /**
     * Define outside used callback.
     */
    OnScrollLeftOrRightListner listner;

    /**
     * Add a callback method.
     *
     * @param mListner
     */
    public void setOnScrollLeftOrRightListner(OnScrollLeftOrRightListner mListner) {
        listner = mListner;
    }

    /**
     * Override HorizontalScrollView method.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Furthest scroll offset: child width minus viewport width; requires a first child.
        int maxScrollX = getChildAt(0).getMeasuredWidth() - getMeasuredWidth();

        //滑至最左侧
        if (getScrollX() == 0) {
            if (listner != null) {
                listner.onMostLeft();
            }
        }
        //滑至最右侧
        else if (getScrollX() == maxScrollX) {
            if (listner != null) {
                listner.onMostRight();
            }
        }
        //滑动至中间地带
        else if (getScrollX() > mScreenWidth / 5 && getScrollX() < maxScrollX) {
            if (listner != null) {
                listner.onMiddle();
            }
        }
    }

    public interface OnScrollLeftOrRightListner {
        void onMostLeft();  //滑到最左边

        void onMostRight(); //滑到最右边

        void onMiddle();    //非最左边也非最右边
    }
}

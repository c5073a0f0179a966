/*
 * Adds a rubber-band effect to a ScrollView by translating its first child instead of scrolling.
 * Once the view cannot scroll further in the drag direction, finger movement shifts the child at
 * DRAG_RATIO, and on release or cancel the child animates back to 0 over BOUNCE_DURATION ms. The
 * platform overscroll effect is turned off, and the touch listener replaces any existing one.
 */
package tide.juyun.com.ui.view.scroll;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 给 ScrollView 加上越界回弹：滚到顶部或底部后继续拖动，内容按阻尼跟随，松手弹回
 */
public class OverScrollDecoratorHelper {
    private static final float DRAG_RATIO = 0.5f;// 阻尼：内容移动距离与手指移动距离之比
    private static final int BOUNCE_DURATION = 300;

    public static void setUpOverScroll(final ScrollView scrollView) {
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            // Updated on every move, so dy is measured per event and not from DOWN.
            private float mLastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View content = scrollView.getChildAt(0);
                if (content == null) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dy = event.getY() - mLastY;
                        mLastY = event.getY();
                        float translation = content.getTranslationY();
                        boolean atTop = !scrollView.canScrollVertically(-1);
                        boolean atBottom = !scrollView.canScrollVertically(1);
                        // Elastic mode starts when the child is already displaced, or when pulling
                        // down at the top or up at the bottom. A 40px downward move at the top
                        // shifts the child 20px.
                        if (translation != 0 || (atTop && dy > 0) || (atBottom && dy < 0)) {
                            float next = translation + dy * DRAG_RATIO;
                            // 不越过原位往回拖
                            if ((translation > 0 && next < 0) || (translation < 0 && next > 0)) {
                                next = 0;
                            }
                            content.setTranslationY(next);
                            // Moves are consumed only while the child is displaced, so once it
                            // returns to 0 the ScrollView resumes normal scrolling.
                            return next != 0;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (content.getTranslationY() != 0) {
                            content.animate().translationY(0).setDuration(BOUNCE_DURATION).start();
                        }
                        break;
                }
                return false;
            }
        });
    }
}

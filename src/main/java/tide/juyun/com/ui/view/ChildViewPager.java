/*
 * A ViewPager that advances one page every 3 seconds through a Handler and wraps back to the first
 * page; touching it pauses the rotation and lifting the finger restarts it. It intercepts every
 * touch for itself and asks its parent not to intercept, so swipes move this pager rather than an
 * enclosing scroller. A release close to the press point counts as a tap and goes to
 * OnSingleTouchListener instead of the pager. The timer Runnable reposts itself through
 * startAutoShow, which always removes the pending copy first.
 */
package tide.juyun.com.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 在广播图中的轮播Viewpager
 *
 */
public class ChildViewPager extends ViewPager {

	/**
	 * 首先当点下的时候 或者滚动的时候 暂停首部轮播 抬起的时候 启动首部轮播
	 *
	 * 创建变量，判断轮播是否启动还是关闭
	 */

	PointF downP = new PointF();
	PointF curP = new PointF();

	/**
	 * Checked each time the timer fires; once destory sets it to false, the next tick does nothing
	 * and posts no further tick.
	 */
	public boolean autoShow = true;

	Handler handler = new Handler();
	OnSingleTouchListener onSingleTouchListener;

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChildViewPager(Context context) {
		super(context);

	}

	/**
	 * 始终拦截触摸事件，交给自身处理
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true means child page views never get touch events; taps reach callers only
		// through onSingleTouch.
		return true;
	}

	/**
	 * 启动轮播
	 */
	public void startAutoShow() {
		// Removing first keeps at most one pending tick, even when startAutoShow is called
		// repeatedly.
		handler.removeCallbacks(taskAutoShow);
		autoShow = true;
		handler.postDelayed(taskAutoShow, 3 * 1000);
	}

	public void destory() {
		autoShow = false;
	}

	/**
	 * 自动轮播的事件
	 */
	private Runnable taskAutoShow = new Runnable() {

		@Override
		public void run() {

			if (autoShow) {
				// Example: with 4 pages and the current page at 3, the index becomes 4, hits the
				// count and wraps to 0.
				int currentImgIndex = getCurrentItem();
				currentImgIndex++;
				// Without an adapter the tick returns without reposting, so rotation stops until
				// startAutoShow is called again.
				if (getAdapter() == null) {
					System.out.println("getAdapter() == null");
				} else {
					if (currentImgIndex >= getAdapter().getCount()) {
						currentImgIndex = 0;
					}
					setCurrentItem(currentImgIndex);
					startAutoShow();

				}
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean result = true;

		curP.x = event.getX();
		curP.y = event.getY();
		/**
		 * 当点在pager中的时候，暂停轮播
		 */
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			handler.removeCallbacks(taskAutoShow);
			downP.x = event.getX();
			downP.y = event.getY();
			// Keeps an enclosing scrolling parent from taking over the gesture while this pager is
			// being touched or dragged.
			getParent().requestDisallowInterceptTouchEvent(true);
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			handler.removeCallbacks(taskAutoShow);

			getParent().requestDisallowInterceptTouchEvent(true);
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			startAutoShow();
			// A tap means the release is less than 10 px from the press on both axes, for example
			// a press at (100,50) and release at (105,52). The event is then consumed without
			// reaching super, so the page does not move.
			if (Math.abs(downP.x - curP.x) < 10
					&& Math.abs(downP.y - curP.y) < 10) {
				onSingleTouch(ChildViewPager.this);
				return result;
			}

		}

		result = super.onTouchEvent(event);

		return result;
	}

	/**
	 * 获得当前的索引
	 *
	 * @return
	 */
	public int getCurrentIndex() {
		return getCurrentItem();
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);

		// Resets to the first page whenever a non-empty adapter is attached.
		if (adapter != null && adapter.getCount() > 0) {
			setCurrentItem(0);
		}
	}

	/**
	 * 设置当前索引
	 */
	@Override
	public void setCurrentItem(int item) {

		// Wraps any index into range with modulo, for example 7 with 5 pages gives 2; the raw
		// index is passed through only when the adapter is empty.
		int count = 0;
		count = getAdapter().getCount();
		if (count == 0) {
			super.setCurrentItem(item);
		} else {
			super.setCurrentItem(item % getAdapter().getCount());
		}

	}

	public void onSingleTouch(View v) {
		if (onSingleTouchListener != null) {
			onSingleTouchListener.onSingleTouch(v);
		}
	}

	public interface OnSingleTouchListener {
		void onSingleTouch(View v);
	}

	public void setOnSingleTouchListener(
			OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}
}

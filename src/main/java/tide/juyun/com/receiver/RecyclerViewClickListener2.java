/*
 * Watches a RecyclerView's touch events with a GestureDetector and reports single taps and long
 * presses on the child under the finger, together with its adapter position. It never intercepts,
 * so scrolling and the children's own touch handling continue as usual.
 */
package tide.juyun.com.receiver;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView 条目点击/长按
 */
public class RecyclerViewClickListener2 implements RecyclerView.OnItemTouchListener {
	private GestureDetector mGestureDetector;
	private OnItemClickListener mListener;

	public interface OnItemClickListener {
		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);
	}

	public RecyclerViewClickListener2(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
		mListener = listener;
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
				// A tap on empty space between items finds no child and is not reported.
				if (childView != null && mListener != null) {
					// The position can be RecyclerView.NO_POSITION (-1) for an item that is being
					// removed.
					mListener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
					return true;
				}
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
				if (childView != null && mListener != null) {
					mListener.onItemLongClick(childView, recyclerView.getChildAdapterPosition(childView));
				}
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		// Every event is fed in here because this listener never intercepts, so its own
		// onTouchEvent below is never called.
		mGestureDetector.onTouchEvent(e);
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}
}

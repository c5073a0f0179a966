/*
 * ListView form of the pull-to-refresh container. It builds an internal ListView with a
 * non-clickable placeholder header and checks the top and bottom edges on the first and last
 * visible children. When scrolling stops with the last row on screen, it calls the last-item
 * listener. Empty views are placed in the same wrapper as the list and passed through to
 * ListView's own empty-view handling.
 */
package com.calberia.juxian.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calberia.juxian.pulltorefresh.internal.EmptyViewMethodAccessor;

/**
 * 可下拉刷新、上拉加载更多的ListView。列表带一个头部占位，点击位置从1开始。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private View mEmptyView;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    /**
     * Updated on every scroll callback and read when scrolling stops.
     */
    private boolean mLastItemVisible;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new InternalListView(context);
        listView.setId(android.R.id.list);
        // Because the header occupies position 0, the top edge check below looks at the header
        // rather than the first data row.
        listView.addHeaderView(new FrameLayout(context), null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Firing only when the scroll settles gives one callback per fling rather than one
                // per scroll frame.
                if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible && mOnLastItemVisibleListener != null) {
                    mOnLastItemVisibleListener.onLastItemVisible();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with rows 0-9 of 10 on screen, 0 + 10 >= 10, so the last item counts as
                // visible.
                mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
            }
        });
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        // With no child views laid out there is nothing to scroll, so a pull is allowed.
        if (listView.getChildCount() == 0) {
            return true;
        }
        // At the top when position 0 is shown and its top has not scrolled above the top padding.
        return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        int count = listView.getCount();
        if (listView.getChildCount() == 0) {
            return true;
        }
        View last = listView.getChildAt(listView.getChildCount() - 1);
        // At the bottom when the last position is shown and its bottom sits within the bottom
        // padding.
        return listView.getLastVisiblePosition() == count - 1 && last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    /**
     * 空视图放在列表所在的布局中，列表为空时显示
     */
    public void setEmptyView(View emptyView) {
        if (mEmptyView != null) {
            mRefreshableViewWrapper.removeView(mEmptyView);
        }
        if (emptyView != null) {
            // A view can have only one parent, so the view is detached from any previous parent
            // before it is added to the wrapper.
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            mRefreshableViewWrapper.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Remembered so the next call can remove it from the wrapper.
        mEmptyView = emptyView;
        ((EmptyViewMethodAccessor) getRefreshableView()).setEmptyViewInternal(emptyView);
    }

    /**
     * Its setEmptyView sends callers outward through the wrapper logic, while setEmptyViewInternal
     * reaches ListView's own implementation. Without this split the two methods would call each
     * other endlessly.
     */
    class InternalListView extends ListView implements EmptyViewMethodAccessor {

        InternalListView(Context context) {
            super(context);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshListView.this.setEmptyView(emptyView);
        }
    }
}

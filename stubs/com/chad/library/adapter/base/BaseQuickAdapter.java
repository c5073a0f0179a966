/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseQuickAdapter),
 * not served by any registry. A RecyclerView.Adapter that inflates the layout id it is given and binds
 * each item through the subclass's convert(helper, item); one header layout and one footer layout
 * (each holding the views added to it), a "loading" row that asks the RequestLoadMoreListener for the
 * next page, and an optional fade-in of newly shown rows.
 */
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;
    protected static final String TAG = BaseQuickAdapter.class.getSimpleName();

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private View mLoadMoreFailedView;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private int mPageSize = -1;
    private boolean mNextLoadEnable = false;
    private boolean mLoadingMoreEnable = false;
    private boolean mOpenAnimationEnable = false;
    private int mLastAnimatedPosition = -1;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    // ---------- 数据 ----------

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** 刷新：换成新数据，加载更多重新可用 */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        if (mRequestLoadMoreListener != null && mPageSize != -1) {
            mNextLoadEnable = true;
        }
        mLoadingMoreEnable = false;
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    /** 加载更多：追加一页 */
    public void addData(List<T> newData) {
        mData.addAll(newData);
        mLoadingMoreEnable = false;
        notifyDataSetChanged();
    }

    // ---------- 加载更多 ----------

    public void openLoadMore(int pageSize) {
        mPageSize = pageSize;
        mNextLoadEnable = true;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        mRequestLoadMoreListener = listener;
    }

    /** 没有更多了：去掉加载行，不再请求 */
    public void loadComplete() {
        mNextLoadEnable = false;
        mLoadingMoreEnable = false;
        notifyDataSetChanged();
    }

    /** 加载失败：底部显示"加载失败，点击重试"，点击后再次加载 */
    public void showLoadMoreFailedView() {
        loadComplete();
        if (mLoadMoreFailedView == null) {
            TextView failedView = newRowText(mContext, "加载失败，点击重试");
            failedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeFooterView(mLoadMoreFailedView);
                    mNextLoadEnable = true;
                    notifyDataSetChanged();
                }
            });
            mLoadMoreFailedView = failedView;
        }
        removeFooterView(mLoadMoreFailedView);
        addFooterView(mLoadMoreFailedView);
    }

    private boolean isLoadMore() {
        return mNextLoadEnable && mPageSize != -1 && mRequestLoadMoreListener != null
                && mData.size() >= mPageSize;
    }

    // ---------- 头部 / 底部 ----------

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newFixedLayout(header.getContext());
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void removeAllHeaderView() {
        if (mHeaderLayout != null) {
            mHeaderLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newFixedLayout(footer.getContext());
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    public void removeFooterView(View footer) {
        if (mFooterLayout != null) {
            mFooterLayout.removeView(footer);
            notifyDataSetChanged();
        }
    }

    public void removeAllFooterView() {
        if (mFooterLayout != null) {
            mFooterLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    /** 没有头部时为 null */
    public LinearLayout getHeaderLayout() {
        return getHeaderLayoutCount() > 0 ? mHeaderLayout : null;
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout != null && mHeaderLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout != null && mFooterLayout.getChildCount() > 0 ? 1 : 0;
    }

    private static LinearLayout newFixedLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    // ---------- 动画 ----------

    public void openLoadAnimation() {
        mOpenAnimationEnable = true;
    }

    public void closeLoadAnimation() {
        mOpenAnimationEnable = false;
    }

    // ---------- RecyclerView.Adapter ----------

    @Override
    public int getItemCount() {
        // No empty view is counted here; the library's adapter can also show a view set with
        // setEmptyView as its only row while there is no data.
        return getHeaderLayoutCount() + mData.size() + (isLoadMore() ? 1 : 0) + getFooterLayoutCount();
    }

    /** 头部、数据、加载行、底部；子类改了 getItemCount 时多出的位置也算数据 */
    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int loading = isLoadMore() ? 1 : 0;
        int dataEnd = getItemCount() - getFooterLayoutCount() - loading;
        if (position < dataEnd) {
            return getDefItemViewType(position - headers);
        }
        return position == dataEnd && loading == 1 ? LOADING_VIEW : FOOTER_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    public boolean isFixedViewType(int type) {
        return type == HEADER_VIEW || type == LOADING_VIEW || type == FOOTER_VIEW;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case HEADER_VIEW:
                return new BaseViewHolder(detach(mHeaderLayout));
            case FOOTER_VIEW:
                return new BaseViewHolder(detach(mFooterLayout));
            case LOADING_VIEW:
                // The loading row is a plain centered TextView with fixed text, where the library
                // inflates a loading layout that includes a progress bar.
                return new BaseViewHolder(newRowText(mContext, "正在加载..."));
            default:
                return onCreateDefViewHolder(parent, viewType);
        }
    }

    private static TextView newRowText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected BaseViewHolder createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return new BaseViewHolder(mLayoutInflater.inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
                break;
            case LOADING_VIEW:
                if (!mLoadingMoreEnable) {
                    mLoadingMoreEnable = true;
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
                break;
            default:
                convert(holder, getItem(position - getHeaderLayoutCount()));
                break;
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (mOpenAnimationEnable && !isFixedViewType(holder.getItemViewType()) && position > mLastAnimatedPosition) {
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
            mLastAnimatedPosition = position;
        }
    }
}

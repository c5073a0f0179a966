/*
 * Fragment base that wraps its page in a LoadingPage and forwards the page's callbacks to the
 * fragment. Those callbacks are load, success view, empty hint text and image, empty-click and
 * finish. Loading starts through subShow in one of two ways. onCreateView shows at once when the
 * fragment is already visible to the user. Otherwise lazyLoad shows once the activity is created
 * and a visible hint has arrived, with isFirst allowing that path a single time. The head and
 * back-button helpers act on the LoadingPage only once it exists.
 */
package tide.juyun.com.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellatro.R;

import tide.juyun.com.ui.view.LoadingPage;

/**
 * 基类网络Fragment
 */
public abstract class LazyNetworkSuperFragment extends Fragment {
    private static final String Tag = "LazyNetworkSuperFragment";
    private LoadingPage mLoadingPage;
    private OnSubEmptyClickInterface mOnSubEmptyClickInterface;
    private String hintContent;
    private int imageResource;
    protected boolean isVisible = false;
    private boolean isPrepared = false;
    private boolean isFirst = true;//是否第一次加载


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from the base class, so isVisible mirrors what Fragment stored.
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // isPrepared turns true only here, so a visible hint that arrives before the activity is
        // created does not show yet.
        isPrepared = true;
        lazyLoad();
    }

    protected void lazyLoad() {
        // Example: a hint of true arrives first and does nothing, since isPrepared is false.
        // onActivityCreated then shows the page and clears isFirst, so later hints are ignored.
        if (isPrepared && isVisible && isFirst) {
            subShow();
            isFirst = false;
        }
    }

    protected void onInvisible() {
    }

    /**
     * 是否隐藏头部，子类可以重写
     */
    public abstract void isSubHideHead();

    /**
     * 子类视图
     */
    public abstract View onCreateSubSuccessedView();

    /**
     * 子类加载
     */
    public abstract LoadingPage.ResultState onSubLoad();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The anonymous LoadingPage delegates every decision back to this fragment.
        mLoadingPage = new LoadingPage(getActivity()) {
            @Override
            public boolean getLoadVisible() {
                return true;
            }

            @Override
            public View onCreateSuccessedView() {
                return LazyNetworkSuperFragment.this.onCreateSubSuccessedView();
            }


            @Override
            public LoadingPage.ResultState onLoad() {
                return LazyNetworkSuperFragment.this.onSubLoad();
            }

            @Override
            public String setEmptyHintText() {
                return LazyNetworkSuperFragment.this.getEmptyHintText();
            }

            @Override
            public int setEmtptyHintImage() {
                return LazyNetworkSuperFragment.this.getEmptyHintImage();
            }

            @Override
            public void finish() {
                // Finishing the page finishes the whole host activity.
                LazyNetworkSuperFragment.this.getActivity().finish();
            }

            @Override
            public void onEmptyClick() {
                // An empty-page click does nothing unless a listener was set through
                // onSetSubEmptyClick.
                if (mOnSubEmptyClickInterface != null) {
                    mOnSubEmptyClickInterface.onSubEmptyClick();
                }
            }
        };

        // The subclass sets head visibility before the page is first shown.
        isSubHideHead();
        // Shows at once when already visible to the user; this path does not check or clear
        // isFirst.
        if (getUserVisibleHint()) {
            subShow();
        }
        return mLoadingPage;
    }

    /**
     * 设置数据为空的监听接口
     */
    public void onSetSubEmptyClick(OnSubEmptyClickInterface mOnSubEmptyClickInterface) {
        this.mOnSubEmptyClickInterface = mOnSubEmptyClickInterface;
    }

    /**
     * 无数据显示文本
     */
    public String getEmptyHintText() {
        // A null hint falls back to the default not-found text.
        return hintContent != null ? hintContent : "抱歉，该页面不存在";
    }

    /**
     * 无数据显示图片
     */
    public int getEmptyHintImage() {
        // An image id of 0 means no custom image, so the default no_data image is used.
        return imageResource != 0 ? imageResource : R.mipmap.no_data;
    }

    /**
     * 设置空页提示文字
     */
    public void setEmptyHintText(String hintContent) {
        this.hintContent = hintContent;
    }

    /**
     * 子类是否隐藏头部
     *
     * @param isHideHead 是否隐藏头部
     */
    public void subHideHead(boolean isHideHead) {
        // Does nothing before onCreateView has created the page.
        if (mLoadingPage != null) {
            if (isHideHead) {
                mLoadingPage.hideHead();
            } else {
                mLoadingPage.showHead();
            }
        }
    }

    /**
     * 子类是否隐藏头部返回
     *
     * @param isHideHeadBack 是否隐藏头部返回
     */
    public void subHideHeadBack(boolean isHideHeadBack) {
        if (mLoadingPage != null) {
            if (isHideHeadBack) {
                mLoadingPage.hideHeadBack();
            } else {
                mLoadingPage.showHeadBack();
            }
        }
    }

    /**
     * 加载loadingPage
     */
    public void subShow() {
        if (mLoadingPage != null) {
            mLoadingPage.show();
        }
    }

    /**
     * 修改loadingPage页面
     */
    public void changeStatePage(LoadingPage.ResultState resultState) {
        // mLoadingPage is used unguarded here, so onCreateView must have run first.
        mLoadingPage.changeStatePage(resultState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /***
     * 点击空页面的回传接口
     */
    public interface OnSubEmptyClickInterface {
        void onSubEmptyClick();
    }
}

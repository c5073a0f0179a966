/*
 * A Fragment base class that wraps a subclass's content in a LoadingPage. onCreateView builds an
 * anonymous LoadingPage and forwards its callbacks to the subclass hooks: loading, the success
 * view, the success callback and the empty-state hint text and image. It stores the page, calls
 * isSubHideHead, and then shows the page. The header, back-button and state-switch methods act on
 * that stored page, so they only take effect once onCreateView has run.
 */
package tide.juyun.com.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellatro.R;

import tide.juyun.com.ui.view.LoadingPage;

public abstract class NetworkSuperFragment extends Fragment {


    /**
     * Null until onCreateView assigns it; before that, subShow and the header toggles silently do
     * nothing.
     */
    private LoadingPage mLoadingPage;

    /**
     * 此方法用于创建加载成功后的视图
     *
     * @return
     */
    public abstract View onCreateSubSuccessedView();

    /**
     * 此方法用于加载数据并返回加载结果
     *
     * @return
     */
    public abstract LoadingPage.ResultState onSubLoad();

    /**
     * Called after mLoadingPage is assigned, so a subclass can call subHideHead or subHideHeadBack
     * here and have them applied.
     */
    public abstract void isSubHideHead();

    /**
     * 用于创建视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        setLoadVisible();

        // Each override only delegates to a method of this fragment, so subclasses customise the
        // page by overriding those methods rather than LoadingPage itself.
        mLoadingPage = new LoadingPage(getActivity()) {
            @Override
            public boolean getLoadVisible() {
                return setLoadVisible();
            }

            @Override
            public View onCreateSuccessedView() {
                return onCreateSubSuccessedView();
            }

            @Override
            public void onSuccessed() {
                onSubSuccessed();
            }

            @Override
            public ResultState onLoad() {
                return onSubLoad();
            }

            @Override
            public String setEmptyHintText() {
                return getEmptyHintText();
            }

            @Override
            public int setEmtptyHintImage() {
                return getEmptyHintImage();
            }

            // Closes the whole host activity, not just this fragment.
            @Override
            public void finish() {
                getActivity().finish();
            }

            @Override
            public void onEmptyClick() {
                // The listener is optional; if onSetSubEmptyClick was never called, an empty-page
                // click has no effect.
                if (mOnSubEmptyClickInterface != null) {
                    mOnSubEmptyClickInterface.onSubEmptyClick();
                }
            }
        };
        // Header settings are applied before subShow so the page is displayed in its configured
        // state.
        isSubHideHead();
        subShow();
        return mLoadingPage;
    }


    /**
     * 是否显示(默认显示)
     */
    public boolean setLoadVisible() {
        return true;
    }


    public interface OnSubEmptyClickInterface {
        public void onSubEmptyClick();
    }

    private NetworkSuperFragment.OnSubEmptyClickInterface mOnSubEmptyClickInterface;

    /**
     * 设置空白页点击监听
     **/
    public void onSetSubEmptyClick(NetworkSuperFragment.OnSubEmptyClickInterface onEmptyClickInterface) {
        this.mOnSubEmptyClickInterface = onEmptyClickInterface;
    }

    /**
     * 获取空白页提示语
     */
    public String getEmptyHintText() {
        // A null hint means none was set, so the fixed default text is used.
        return hintContent != null ? hintContent : "暂无相关数据";
    }

    private String hintContent;
    private int imageResource;

    /**
     * 获取空白页提示图片
     */
    public int getEmptyHintImage() {
        // Zero means no image was set, so it falls back to R.mipmap.no_data.
        return imageResource != 0 ? imageResource : R.mipmap.no_data;
    }

    /**
     * 设置空白页提示语
     *
     */
    public void setEmptyHintText(String hintContent) {
        this.hintContent = hintContent;
    }

    /**
     * 设置空白页提示图片
     *
     */
    public void setEmptyHintImage(int imageResource) {
        this.imageResource = imageResource;
    }

    /**
     * 网络加载成功
     */
    public void onSubSuccessed() {
    }

    /**
     * 是否需要头部
     */
    public void subHideHead(boolean isHideHead) {
        if (mLoadingPage != null) {
            if (isHideHead) {
                mLoadingPage.hideHead();
            } else {
                mLoadingPage.showHead();
            }
        }
    }

    /**
     * 是否隐藏头部返回按钮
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
     * 显示加载页
     */
    public void subShow() {
        if (mLoadingPage != null) {
            mLoadingPage.show();
        }
    }

    /**
     * 切换加载页状态
     */
    public void changeStatePage(LoadingPage.ResultState resultState) {
        // Unlike the other page methods there is no null check, so this must only be called after
        // onCreateView.
        mLoadingPage.changeStatePage(resultState);
    }
}

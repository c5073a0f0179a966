/*
 * Activity base that puts a LoadingPage in as its whole content and forwards the page's callbacks
 * to the activity. Those callbacks are load, success view, success, empty hint, empty-click and
 * finish. onCreate follows a fixed order. It builds the page and wires the error-back button. It
 * lets the subclass set head visibility, starts loading with subShow, sets the page as content and
 * only then calls initStatusbar. The subclass supplies the data load, the success view, the finish
 * behaviour and the status bar setup.
 */
package tide.juyun.com.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.mellatro.R;

import tide.juyun.com.ui.view.LoadingPage;

/**
 * 基类网络Activity
 */
public abstract class NetworkSuperActivity extends FragmentActivity {
    private LoadingPage mLoadingPage;
    protected Context mContext;
    protected Bundle mSavedInstanceState;
    private OnSubEmptyClickInterface mOnSubEmptyClickInterface;
    private String hintContent;
    /**
     * Public; 0 means no custom image, so getEmptyHintImage falls back to the default.
     */
    public int imageResource;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mContext = this;
        mLoadingPage = new LoadingPage(this) {
            @Override
            public boolean getLoadVisible() {
                return true;
            }

            @Override
            public View onCreateSuccessedView() {
                return NetworkSuperActivity.this.onCreateSubSuccessedView();
            }

            @Override
            public void onSuccessed() {
                // Lets subclasses react after a successful load; the default does nothing.
                NetworkSuperActivity.this.onSubSuccessed();
            }

            @Override
            public ResultState onLoad() {
                return NetworkSuperActivity.this.onSubLoad();
            }

            @Override
            public String setEmptyHintText() {
                return NetworkSuperActivity.this.getEmptyHintText();
            }

            @Override
            public int setEmtptyHintImage() {
                return NetworkSuperActivity.this.getEmptyHintImage();
            }

            @Override
            public void finish() {
                // The page's finish goes to onSubFinish, not straight to Activity.finish.
                NetworkSuperActivity.this.onSubFinish();
            }

            @Override
            public void onEmptyClick() {
                if (mOnSubEmptyClickInterface != null) {
                    mOnSubEmptyClickInterface.onSubEmptyClick();
                }
            }
        };
        // The LoadingPage's layout must contain iv_error_back; pressing it always finishes this
        // activity.
        mLoadingPage.findViewById(R.id.iv_error_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkSuperActivity.this.finish();
            }
        });

        // Head visibility is applied before the first show so the first state already uses it.
        isSubHideHead();
        // Loading starts before the page is attached as content.
        subShow();
        setContentView(mLoadingPage);

        initStatusbar();

    }

    /**
     * 设置状态栏，在setContentView之后调用
     */
    public abstract void initStatusbar();

    /**
     * 是否隐藏头部子类可以进行重写
     */
    public abstract void isSubHideHead();

    /**
     * 子类return view成功的View
     */
    public abstract View onCreateSubSuccessedView();

    /**
     * 成功后回调
     */
    public void onSubSuccessed() {
    }

    ;

    /**
     * 子类加载
     */
    public abstract LoadingPage.ResultState onSubLoad();

    /***
     * 基类自带finish
     */
    public abstract void onSubFinish();


    /**
     * 设置数据为空的监听接口
     */
    public void onSetSubEmptyClick(OnSubEmptyClickInterface mOnSubEmptyClickInterface) {
        this.mOnSubEmptyClickInterface = mOnSubEmptyClickInterface;
    }

    /**
     * 无数据显示图片
     */
    public int getEmptyHintImage() {
        return imageResource != 0 ? imageResource : R.mipmap.no_data;
    }

    /**
     * 无数据显示文本
     */
    public String getEmptyHintText() {
        // A null hint falls back to the default no-data text.
        return hintContent != null ? hintContent : "暂无相关数据";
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
        // Does nothing if the LoadingPage has not been created.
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
        // Starts or restarts the LoadingPage cycle; does nothing before onCreate has built the
        // page.
        if (mLoadingPage != null) {
            mLoadingPage.show();
        }
    }

    /***
     * 点击空页面的回传接口
     */
    public interface OnSubEmptyClickInterface {
        void onSubEmptyClick();
    }
}

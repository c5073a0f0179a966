/*
 * Fragment base that loads page data with a blocking OkHttp GET when its LoadingPage asks for it,
 * then inflates and binds the success view. onSubLoad may stop at the login check. Otherwise it
 * sends version and token headers to setUrl() and keeps the response body in string. The
 * subclass's onSubLoadFirst then turns that body into the final LoadingPage state.
 * onCreateSubSuccessedView inflates setLayoutId(), binds ButterKnife and runs the four init hooks
 * in order. setUserVisibleHint also feeds a one-shot lazyFetchData guard.
 */
package tide.juyun.com.base;

import android.content.Context;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import tide.juyun.com.ui.view.LoadingPage;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.Utils;

public abstract class LazyNetworkBaseFragment extends LazyNetworkSuperFragment {

    private static final String tag = "NetworkBaseFragment";
    /**
     * Static, so it is shared by every instance and replaced on each load.
     */
    protected static OkHttpClient client;
    protected String string;
    protected View rootView;
    //    错误类型
    protected LoadingPage.ResultState state = null;
    protected Unbinder unbinder;
    protected Context mContext;
    protected boolean needLogin = false;
    private boolean isViewPrepared;
    private boolean hasFetchData;
    private final String TAG = getClass().getSimpleName();

    public abstract int setLayoutId();

    public abstract void init();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    public abstract LoadingPage.ResultState onSubLoadFirst();

    public abstract String setUrl();


    @Override
    public LoadingPage.ResultState onSubLoad() {
        // A fragment that needs login and has a logged-out user makes no request and returns
        // onSubLoadNotLogged(), which is STATE_UNLOAD by default.
        if (needLogin && !Utils.getLoginStatus()) {
            return onSubLoadNotLogged();
        } else {
            client = new OkHttpClient();
            client.newBuilder().connectTimeout(3, TimeUnit.SECONDS);
            String url = setUrl();
            if (url != null) {
                Request.Builder bulider = new Request.Builder().url(url)
                        .addHeader("version", "1")
                        .addHeader("token", Utils.getToken());
                Request request = bulider.build();
                // Preset to error, so a non-successful response or a null body ends as
                // STATE_ERROR.
                state = LoadingPage.ResultState.STATE_ERROR;
                try {
                    // execute() blocks until the response arrives or an IOException is thrown.
                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        string = response.body().string();
                        if (string != null) {
                            // A body of exactly "Access Denied" is an error; any other body goes
                            // to onSubLoadFirst, which can read it from string.
                            if ("Access Denied".equals(string)) {
                                state = LoadingPage.ResultState.STATE_ERROR;
                            } else {
                                state = onSubLoadFirst();
                            }
                        }
                    }
                } catch (IOException e) {
                    state = LoadingPage.ResultState.STATE_ERROR;
                    e.printStackTrace();
                }
            } else {
                state = LoadingPage.ResultState.STATE_ERROR;
            }
            return state;
        }
    }


    @Override
    public View onCreateSubSuccessedView() {
        // Uses the context saved in onAttach.
        rootView = View.inflate(mContext, setLayoutId(), null);
        unbinder = ButterKnife.bind(this, rootView);
        init();
        initView();
        initData();
        initListener();
        return rootView;
    }

    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        LogUtil.d(getClass(), "------>onAttach");
        if (mContext != null) {
            this.mContext = mContext;
        } else {
            this.mContext = getActivity();
        }
    }


    @SuppressWarnings("unchecked")
    public <T> T findView(int id) {
        // Searches rootView, so it only works after the success view has been created.
        return (T) rootView.findViewById(id);
    }

    public void showToast(CharSequence text) {
        Utils.showToast(mContext, text);
    }

    public LoadingPage.ResultState onSubLoadNotLogged() {
        return LoadingPage.ResultState.STATE_UNLOAD;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder stays null if the success view was never built.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected void lazyFetchData() {
        Log.v(TAG, getClass().getName() + "------>lazyFetchData");
    }

    /**
     * All three guards must pass, and hasFetchData makes lazyFetchData run at most once per
     * instance.
     */
    private void lazyFetchDataIfPrepared() {
        if (!getUserVisibleHint()) {
            return;
        }

        if (hasFetchData) {
            return;
        }

        if (!isViewPrepared) {
            return;
        }

        hasFetchData = true;
        lazyFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The superclass call runs LazyNetworkSuperFragment's visibility handling, and with it
        // lazyLoad, before this class's own guard.
        super.setUserVisibleHint(isVisibleToUser);

        Log.v(TAG, getClass().getName() + "------>isVisibleToUser = " + isVisibleToUser);
        if (isVisibleToUser) {
            lazyFetchDataIfPrepared();
        }
    }
}

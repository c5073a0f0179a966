/*
 * Fragment base that loads page data with a blocking OkGo GET for its LoadingPage and then builds
 * the success view. onSubLoad may stop at the login check. Otherwise it sends version and token
 * headers, an optional session parameter and a fixed site parameter to setUrl(). It keeps the body
 * in string and lets onSubLoadFirst decide the state. onCreateSubSuccessedView inflates
 * setLayoutId() with the context saved in onAttach, binds ButterKnife and runs the four init hooks
 * in order. setUserVisibleHint also feeds a one-shot lazyFetchData guard.
 */
package tide.juyun.com.base;

import android.content.Context;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import tide.juyun.com.ui.view.LoadingPage;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;

public abstract class NetworkBaseFragment extends NetworkSuperFragment {
    private static final String tag = "NetworkBaseFragment";
    protected static OkHttpClient client;
    protected String string;
    protected View rootView;
    protected Unbinder unbinder;
    protected Context mContext;
    //    错误类型
    public LoadingPage.ResultState state = null;
    /**
     * The field gates the whole request, while the needLogin() method below only controls the
     * session parameter.
     */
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
            HttpHeaders headers = new HttpHeaders();
            headers.put("version", "1");
            headers.put("token", Utils.getToken());
            Map<String, String> params = new HashMap<>();
            // needLogin() returns true by default, so the session from the "session_id" preference
            // is sent unless a subclass overrides it.
            if (needLogin()) {
                params.put("session", SharePreUtil.getString(mContext, "session_id", ""));
            }
            params.put("site", "53");
            String url = setUrl();
            // Only null is rejected here, so an empty URL is still passed to OkGo.
            if (url != null) {
                try {
                    OkGo.getInstance();
                    Response response = OkGo.<String>get(url)
                            .headers(headers)
                            .params(params)
                            .cacheKey(url)
                            .execute();
                    // state is not reset first, so a non-successful response or a null body
                    // returns the previous state, null on the first load.
                    if (response.isSuccessful()) {
                        string = response.body().string();
                        if (string != null) {
                            // A body of exactly "Access Denied" is an error; any other body goes
                            // to onSubLoadFirst through string.
                            if ("Access Denied".equals(string)) {
                                this.state = LoadingPage.ResultState.STATE_ERROR;
                            } else {
                                this.state = onSubLoadFirst();
                            }
                        }
                    }
                } catch (IOException e) {
                    this.state = LoadingPage.ResultState.STATE_ERROR;
                    e.printStackTrace();
                }
            } else {
                this.state = LoadingPage.ResultState.STATE_ERROR;
            }
            return this.state;
        }
    }

    public boolean needLogin() {
        return true;
    }

    @Override
    public View onCreateSubSuccessedView() {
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
        // Prefers the context passed in and falls back to the host activity when it is null.
        if (mContext != null) {
            this.mContext = mContext;
        } else {
            this.mContext = getActivity();
        }
    }



    @SuppressWarnings("unchecked")
    public <T> T findView(int id) {
        // Searches rootView, so it works only after the success view exists.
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
     * All three guards must pass, and hasFetchData limits lazyFetchData to one call per instance.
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
        // The superclass call runs the parent's visibility handling before this guard.
        super.setUserVisibleHint(isVisibleToUser);

        Log.v(TAG, getClass().getName() + "------>isVisibleToUser = " + isVisibleToUser);
        if (isVisibleToUser) {
            lazyFetchDataIfPrepared();
        }
    }
}

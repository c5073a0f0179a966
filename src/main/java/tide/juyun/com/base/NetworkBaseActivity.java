/*
 * Activity base that loads page data with a blocking OkGo GET, then builds the success view and
 * runs the subclass hooks. onSubLoad sends version and token headers plus session and site
 * parameters to setUrl(), caching under the URL. It keeps the body in string for onSubLoadFirst,
 * which decides the state. onCreateSubSuccessedView inflates setLayoutId(), binds ButterKnife to
 * that view and applies the status bar. It then calls init, initView, initData and initListener in
 * order.
 */
package tide.juyun.com.base;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.mellatro.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import tide.juyun.com.ui.view.LoadingPage;
import tide.juyun.com.utils.FitStateUI;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.StatusBarUtil;
import tide.juyun.com.utils.Utils;

public abstract class NetworkBaseActivity extends NetworkSuperActivity {
    protected OkHttpClient client;
    protected String string;
    protected View rootView;
    protected Unbinder unbinder;
    //    错误类型
    protected LoadingPage.ResultState state = null;
    protected Activity mContext;

    @Override
    public LoadingPage.ResultState onSubLoad() {
        HttpHeaders headers = new HttpHeaders();
        headers.put("version", "1");
        headers.put("token", Utils.getToken());
        Map<String, String> params = new HashMap<>();
        // The session comes from the "session_id" preference and is empty when none is stored.
        params.put("session", SharePreUtil.getString(this, "session_id", ""));
        params.put("site", "53");
        String url = setUrl();
        // A null or empty URL gives STATE_ERROR without any request.
        if (!TextUtils.isEmpty(url)) {
            try {
                OkGo.getInstance();
                Response response = OkGo.<String>get(url)
                        .headers(headers)
                        .params(params)
                        .cacheKey(url)
                        .execute();
                // state is not reset first, so a non-successful response returns whatever state
                // held before, null on the first load.
                if (response.isSuccessful()) {
                    string = response.body().string();
                    // A body of exactly "Access Denied" is an error; any other body is handed to
                    // onSubLoadFirst through string.
                    if ("Access Denied".equals(string)) {
                        state = LoadingPage.ResultState.STATE_ERROR;
                    } else {
                        state = onSubLoadFirst();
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

    @Override
    public View onCreateSubSuccessedView() {
        rootView = View.inflate(this, setLayoutId(), null);
        // Binds against rootView, the inflated view returned to the LoadingPage, not the
        // activity's content.
        unbinder = ButterKnife.bind(this, rootView);
        // This field hides NetworkSuperActivity's mContext and is set only here, so it is null
        // until the success view is built.
        mContext = this;

        // Same choice as in BaseActivity. The other mode only colours the bar when no user-defined
        // bar is wanted. Otherwise API 23+ gets immersive mode and older devices get the colour,
        // with errors ignored.
        if (needOtherstatusbarSet()) {
            if (!needUserDefinedStatusBar()) {
                StatusBarUtil.setColor(mContext, getResources().getColor(R.color.main_title_word_color));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                FitStateUI.setImmersionStateMode(mContext);
            } else {
                try {
                    StatusBarUtil.setColor(mContext, getResources().getColor(R.color.main_title_word_color));
                } catch (Exception e) {
                }
            }
        }

        init();
        initView();
        initData();
        initListener();
        return rootView;
    }

    /**
     * 是否需要使用自定义状态栏
     */
    public boolean needUserDefinedStatusBar() {
        return false;
    }

    // 是否使用另一种状态栏设置方式
    public boolean needOtherstatusbarSet() {
        return false;
    }


    public abstract void init();

    public abstract int setLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    public abstract LoadingPage.ResultState onSubLoadFirst();

    public abstract String setUrl();

    @SuppressWarnings("unchecked")
    public <T> T findView(int id) {
        // Searches rootView, so it is valid only after onCreateSubSuccessedView.
        return (T) rootView.findViewById(id);
    }

    public void showToast(CharSequence text) {
        Utils.showToast(this, text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

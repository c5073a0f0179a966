/*
 * Base for fragments that fetch JSON through xUtils and show loading, success and failure on a
 * LoadingView. A subclass sets activity, then calls initLoadingView from onCreateView, which wires
 * up retry and runs the first reload. The subclass's reload sends its request through request.
 * That method passes only code-200 responses to an OnResultListener and calls onRequestFinished
 * after every request ends.
 */
package com.calberia.juxian.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calberia.juxian.R;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.view.LoadingView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 带加载状态（LoadingView）的页面：请求失败显示加载失败，点击重新加载；code不是200时提示message
 */
public abstract class LoadingBaseFragment extends Fragment {

    /**
     * Computed for each instance from the runtime class, so log lines name the concrete subclass.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Activity activity;
    protected LoadingView loadingView;

    /**
     * 请求结果code为200时回调
     */
    protected interface OnResultListener {
        void onResult(JSONObject jsonObject) throws JSONException;
    }

    /**
     * 取加载状态控件，点“加载失败”时重新加载，并开始加载
     */
    protected void initLoadingView(View view) {
        // The given view must contain a LoadingView with id loading_view. Otherwise loadingView is
        // null and the next line fails.
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        // The first load starts right away, so the subclass's own views and adapters must be set
        // up before this call.
        reload();
    }

    /**
     * 首次加载，或点“加载失败”后重新加载
     */
    protected abstract void reload();

    protected void request(final RequestParams params, final OnResultListener listener) {
        CommonUtils.getRequestParameters(params, TAG + "请求参数：");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, "请求地址:" + params.getUri() + "\n请求结果:" + result);
                // Marked successful before parsing, so the view leaves the loading state even when
                // the code is not 200 or parsing fails.
                loadingView.loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing code reads as 0 and is treated as an error. If message is also
                    // missing, getString throws and the error is only printed.
                    if (jsonObject.optInt("code") != 200) {
                        ToastUtils.displayToast(activity, jsonObject.getString("message"));
                        return;
                    }
                    listener.onResult(jsonObject);
                } catch (JSONException e) {
                    // JSON errors, including those thrown inside the listener, are only printed,
                    // and the screen keeps its previous content.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server errors switch the view to the failed state, and clicking that
                // state calls reload.
                loadingView.loadFailed();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so subclasses can stop
                // refresh animations here.
                onRequestFinished();
            }
        });
    }

    /**
     * 请求结束（成功或失败）
     */
    protected void onRequestFinished() {
    }
}

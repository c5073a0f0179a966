/*
 * Fetches two task counts from the server, shows them, and links each to its own screen. onCreate
 * finds the views, starts the count request and then wires the clicks. The request callback later
 * writes into the count text views found in initViews, so those views must exist before
 * requestTaskCounts runs. The back icon closes the screen, and the two layouts open
 * AssignXuanTiActivity or XuanTiCheckActivity. The progress dialog field is shared between the
 * request path and dismissProgressDialog, which closes it either on the not-logged-in path or when
 * a sent request ends.
 */
package com.calberia.juxian.activity.mycenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.view.PagerSlidingTabStrip;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class XuantiManagerActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView titleText;
    private TextView backIcon;
    /**
     * Held so the anonymous request callback and the helper calls can pass the activity as a
     * context.
     */
    private XuantiManagerActivity activity = this;
    private String logTag = "MyTaskActivity";
    private TextView myTaskNumText;
    private TextView assignTaskNumText;
    /**
     * Both counts start at 0 and change only when a reply with code 200 is parsed.
     */
    private int myTaskCount = 0;
    private int assignTaskCount = 0;

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ProgressDialog progressDialog;
    private LinearLayout assignTaskLayout;
    private LinearLayout myTaskLayout;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_xuanti_manager);
        initViews();
        // Must follow initViews because the response handler writes into myTaskNumText and
        // assignTaskNumText.
        requestTaskCounts();
        // Must also follow initViews, since it sets listeners on views that are null until found
        // there.
        bindClickListeners();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.my_top_title);
        titleText.setText("选题管理");
        backIcon = (TextView) findViewById(R.id.my_top_back);
        backIcon.setTypeface(IconfontUtils.getTypeface(activity));
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        assignTaskLayout = (LinearLayout) findViewById(R.id.ll_assigntsk);
        myTaskLayout = (LinearLayout) findViewById(R.id.ll_mytask);
        myTaskNumText = (TextView) findViewById(R.id.tv_mytask_num);
        assignTaskNumText = (TextView) findViewById(R.id.tv_assigntask_num);
    }

    private void bindClickListeners() {
        backIcon.setOnClickListener(this);
        myTaskLayout.setOnClickListener(this);
        assignTaskLayout.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.my_top_back) {
            finish();
        } else if (viewId == R.id.ll_assigntsk) {
            startActivity(new Intent(activity, AssignXuanTiActivity.class));
        } else if (viewId == R.id.ll_mytask) {
            startActivity(new Intent(activity, XuanTiCheckActivity.class));
        }
    }

    private void requestTaskCounts() {
        progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "加载中...", false);
        RequestParams params = new RequestParams(Constants.URL_XAUNTI_NUM);
        params.setConnectTimeout(10000);
        // With no login no request is sent, so onFinished never runs; the dialog created just
        // above is closed here instead, after the toast.
        if (!LoginUtils.isLogin(activity)) {
            ToastUtils.displayToast(activity, "您尚未登录");
            dismissProgressDialog();
        } else {
            String sessionId = LoginUtils.getUserSession(activity);
            LoginUtils.getUserToken(activity);
            params.addBodyParameter("sessionid", sessionId);
            CommonUtils.getRequestParameters(params, logTag + "活动列表");
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override public void onSuccess(String result) { handleResponse((String) result); }

                public void handleResponse(String response) {
                    LogUtils.i(logTag, "请求地址:" + Constants.URL_XAUNTI_NUM + "\n请求结果:" + response.toString());
                    try {
                        JSONObject rootObject = new JSONObject(response.toString());
                        // The message is read before the code is checked, so a reply without a
                        // message key throws here even when the code is 200.
                        String message = rootObject.getString("message");
                        // optInt yields 0 when code is absent or not numeric, so such replies take
                        // the else branch and toast the message. Any JSONException is only
                        // printed, which leaves the counts and their text as they were.
                        if (rootObject.optInt("code") == 200) {
                            JSONObject result = rootObject.getJSONObject("result");
                            // number2 feeds the my-task count and number1 the assign count. For
                            // example, a result of {"number1":3,"number2":5} makes the my-task
                            // text "(5)" and the assign text "(3)".
                            myTaskCount = result.getInt("number2");
                            assignTaskCount = result.getInt("number1");
                            myTaskNumText.setText("(" + myTaskCount + ")");
                            assignTaskNumText.setText("(" + assignTaskCount + ")");
                        } else {
                            ToastUtils.displayToast(activity, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A network failure is logged and toasted only; the dialog is still closed by
                // onFinished.
                @Override public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtils.e("任务数据量", ex.toString());
                    ToastUtils.displayToast(activity, "网络连接不可用，请稍后重试");
                }

                @Override public void onCancelled(Callback.CancelledException cex) {
                }

                // xUtils calls this after success, error or cancellation, so the dialog is closed
                // here for every request that was sent.
                @Override public void onFinished() { dismissProgressDialog(); }
            });
        }
    }

    /**
     * Guarded so it does nothing when the dialog is null or already hidden, which lets both the
     * login check and onFinished call it.
     */
    private void dismissProgressDialog() { if (progressDialog != null && progressDialog.isShowing()) {progressDialog.dismiss();} }
}

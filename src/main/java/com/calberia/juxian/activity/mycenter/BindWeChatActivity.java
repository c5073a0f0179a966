/*
 * Shows and changes whether the user's account has WeChat bound. onCreate reads the isWeiXinBind
 * extra, and initView shows exactly one of the bind and unbind buttons from it, with 1 meaning
 * bound. The activity registers itself with the WeChatLoginManager singleton as the third-party
 * login listener. When onCompleteWX delivers the WeChat identity, its values are stored in fields
 * and requestBind posts them with the session id. The unbind button posts an unbind request
 * instead; both requests keep their progress dialog in one shared field and swap the two buttons
 * only when the server answers with status 200.
 */
package com.calberia.juxian.activity.mycenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.listener.IThirdLoginListener;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.PackConfig;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.wxapi.WeChatLoginManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 绑定微信号
 */
public class BindWeChatActivity extends BaseFragmentActivity implements View.OnClickListener,IThirdLoginListener{

    private String logTag = "BindWeChatActivity";
    private BindWeChatActivity context = this;
    private ProgressDialog progressDialog = null;
    private TextView topBackView;
    private TextView titleView;
    private TextView bindNowTv, unbindNowTv;
    /**
     * Bind state from the launching intent: 1 means bound, and any other value, including the
     * default 0 when the extra is absent, means unbound.
     */
    private int wxBindState;
    /**
     * Filled by onCompleteWX and read by requestBind, so a bind request only carries a WeChat
     * identity after that callback has run.
     */
    private String openId;
    private String url;
    private String platform;
    private String userName;

    /**
     * Only the dialog from the most recent request is dismissed, because each request overwrites
     * progressDialog; the null and isShowing checks let onFinished call this after the dialog has
     * already closed.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_bind_we_chat);
        Intent intent = getIntent();
        if (intent != null) {
            wxBindState = intent.getIntExtra("isWeiXinBind", 0);
        }
        initView();
        setListeners();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        TextView wechatDescribe = (TextView) findViewById(R.id.we_chat_describe_tv);
        // The app name comes from PackConfig, so the description text follows the packaged app.
        String wechatDescribeStr = "绑定微信号可以为你找到使用" + PackConfig.getAppName() + "的微信好友"
                + ",同时可以使用与微信相关的功能。";
        wechatDescribe.setText(wechatDescribeStr);
        topBackView = (TextView) findViewById(R.id.my_top_back);
        topBackView.setTypeface(IconfontUtils.getTypeface(context));
        titleView = (TextView) findViewById(R.id.my_top_title);
        titleView.setText(R.string.juxian_we_chat_number);
        bindNowTv = (TextView) findViewById(R.id.bind_now_tv);
        unbindNowTv = (TextView) findViewById(R.id.unbind_now_tv);
        if (wxBindState == 1) {
            bindNowTv.setVisibility(View.GONE);
            unbindNowTv.setVisibility(View.VISIBLE);
        } else {
            bindNowTv.setVisibility(View.VISIBLE);
            unbindNowTv.setVisibility(View.GONE);
        }

    }

    private void setListeners() {
        topBackView.setOnClickListener(this);
        bindNowTv.setOnClickListener(this);
        unbindNowTv.setOnClickListener(this);
        // Registering here lets the WeChat login manager call back onCompleteWX on this activity.
        WeChatLoginManager.getInstance().setThirdLoginListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_top_back) {
            finish();
        } else if (id == R.id.bind_now_tv) {
            bindWeChat();
        } else if (id == R.id.unbind_now_tv) {
            requestUnbind();
        }
    }

    private void bindWeChat(){
    }

    @Override
    public void onComplete(String thirdId, String token, String thirdName, String thirdGender) {

    }

    @Override
    public void onCompleteWX(String thirdId, String openid, String thirdName, String name, String url) {
        LogUtils.i(logTag, "thirdId,openid,thirdName,name,url->" + thirdId + "," + openid + "," + thirdName + "," + name + "," + url);
        // thirdName is kept as the platform value sent to the server and openid as the account
        // identifier, then the bind request starts at once.
        this.openId = openid;
        this.url = url;
        this.platform = thirdName;
        this.userName = name;
        requestBind();
    }

    /**
     * 请求绑定
     */
    private void requestBind(){
        progressDialog = ProgressDialogUtils.creatProgressDialog(context, "正在绑定...", true);
        RequestParams  params = new RequestParams(Constants.URL_WX_BIND);
        // The user's session tells the server which account the WeChat openid is attached to.
        params.addBodyParameter("sessionid", LoginUtils.getUserSession(context));
        params.addBodyParameter("openid", openId);
        params.addBodyParameter("platform", platform);
        CommonUtils.getRequestParameters(params, logTag + "聚现微信绑定接口");
        org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            // Per-request state that starts at -1, so it cannot match 200 until a response has
            // been parsed.
            private int status = -1;
            private String message;

            @Override
            public void onSuccess(String result) {
                handleBindResponse(result);
            }

            /**
             * 处理绑定响应数据
             * @param response
             */
            public void handleBindResponse(String response) {
                LogUtils.i(logTag, "请求地址:" + Constants.URL_WX_BIND + "\n请求结果:" + response);
                // A null body is treated as a failed bind and reported to the user.
                if (response == null) {
                    ToastUtils.displayToast(context, "绑定失败");
                    LogUtils.i(logTag, "绑定失败");
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws when message is absent, so such a response skips the
                        // status check and the toast and ends in the catch block.
                        message = jsonObject.getString("message");
                        //下面是返回的结果
                        status = jsonObject.optInt("status");
                        // Only status 200 flips the buttons to the bound layout; any other status
                        // just shows the server's message.
                        if (200 == status) {
                            unbindNowTv.setVisibility(View.VISIBLE);
                            bindNowTv.setVisibility(View.GONE);
                        }
                        ToastUtils.displayToast(context, message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // x.app() supplies the application context for the toast rather than the activity.
                Toast.makeText(x.app(), "网络连接不可用，请稍后重试", Toast.LENGTH_SHORT).show();
                LogUtils.i(logTag + "onError--->", ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished follows success, error and cancellation alike, so the dialog closes
                // in every case.
                dismissProgressDialog();
            }
        });
    }

    /***
     * 请求解绑
     */
    private void requestUnbind(){
        progressDialog = ProgressDialogUtils.creatProgressDialog(context, "正在解绑...", true);
        RequestParams params = new RequestParams(Constants.URL_WX_UNBIND);
        params.addBodyParameter("sessionid", LoginUtils.getUserSession(context));
        // Unbinding sends the fixed platform value weixin rather than the platform name stored
        // from the login callback.
        params.addBodyParameter("platform", "weixin");
        CommonUtils.getRequestParameters(params, logTag + "聚现微信解绑接口");
        x.http().post(params, new Callback.CommonCallback<String>() {
            private int status = -1;
            private String message;
            @Override
            public void onSuccess(String result) {
                handleUnbindResponse(result);
            }

            /**
             * 处理解绑响应数据
             * @param response
             */
            public void handleUnbindResponse(String response) {
                LogUtils.i(logTag, "请求地址:" + Constants.URL_WX_UNBIND + "\n请求结果:" + response);
                if (response == null) {
                    ToastUtils.displayToast(context, "解绑失败");
                    LogUtils.i(logTag, "解绑失败");
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        message = jsonObject.getString("message");
                        //下面是返回的结果
                        status = jsonObject.optInt("status");
                        // Status 200 returns the screen to the unbound layout, mirroring the bind
                        // handler.
                        if (200 == status) {
                            unbindNowTv.setVisibility(View.GONE);
                            bindNowTv.setVisibility(View.VISIBLE);
                        }
                        ToastUtils.displayToast(context, message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(), "网络连接不可用，请稍后重试", Toast.LENGTH_SHORT).show();
                LogUtils.i(logTag + "onError--->", ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });
    }
}

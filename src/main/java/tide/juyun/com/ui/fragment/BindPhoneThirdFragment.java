/*
 * Lets a user who signed in through QQ, WeChat or Weibo attach a phone number and password to that
 * account. init reads the platform details from the fragment arguments, and initView picks the
 * matching platform icon. A tap on the code button checks the phone number and requests an SMS
 * code, and the reply's error code decides whether the button is locked behind a countdown. A tap
 * on submit checks every input, which valid copies into fields that toRegthird then posts. On a
 * success reply the session is stored, the host activity finishes with RESULT_OK, and login and
 * bind events are broadcast.
 */
package tide.juyun.com.ui.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.mellatro.R;

import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import tide.juyun.com.base.BaseFragment;
import tide.juyun.com.bean.LoginResponse;
import tide.juyun.com.bean.event.LoginEventBean;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.utils.CommonUtil;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;

public class BindPhoneThirdFragment extends BaseFragment {

    private static final String TAG = "BindPhoneThirdFragment";
    @BindView(R.id.code_edit)
    EditText mCode;
    @BindView(R.id.phone)
    EditText PhoneNumber;
    @BindView(R.id.password)
    EditText et_password;
    @BindView(R.id.code_tv)
    TextView CodeTimeButton;
    @BindView(R.id.iv_bind_photo)
    ImageView iv_bind_photo;
    /**
     * Counts down the wait before another code can be requested. It is created once in init and
     * started from getCode.
     */
    private TimerCount TimeCount;
    /**
     * Tel, verifactionCode and mPassword are overwritten from the inputs by every valid call and
     * read by toRegthird, so they hold the text as it was at the last click.
     */
    private String Tel;
    private String verifactionCode;
    private String openid = "";
    private String username = "";
    private String avatar = "";
    private String fromplat = "";
    SharedPreferences prefs;
    private String mPassword="";
    HashMap<String, String> param1;

    /**
     * Stores the platform values as arguments so they are kept if the fragment is recreated. init
     * reads them back under the same four keys.
     */
    public static BindPhoneThirdFragment getInstance(String thirdusername, String thirdavatar, String openid, String fromplat) {
        BindPhoneThirdFragment bindPhoneThirdFragment = new BindPhoneThirdFragment();
        Bundle bundle = new Bundle();
        bundle.putString("openid", openid);
        bundle.putString("username", thirdusername);
        bundle.putString("avatar", thirdavatar);
        bundle.putString("fromplat", fromplat);
        bindPhoneThirdFragment.setArguments(bundle);
        return bindPhoneThirdFragment;
    }

    @Override
    public int setLayoutId() {
        return R.layout.bind_phone_layout;
    }

    @Override
    public void init() {
        // Only openid has a fallback. username, avatar and fromplat are null when their key is
        // missing.
        openid = getArguments().getString("openid", "");
        username = getArguments().getString("username");
        avatar = getArguments().getString("avatar");
        fromplat = getArguments().getString("fromplat");
        // 61000 ms total with 1000 ms ticks, so the button label counts down once a second for
        // about a minute.
        TimeCount = new TimerCount(61000, 1000);
    }

    @Override
    public void initView() {
        // The matches are exact and case-sensitive. Any other platform value keeps the layout's
        // own image.
        if (fromplat.equals("QQ")) {
            iv_bind_photo.setImageResource(R.mipmap.qq_popover);
        }
        if (fromplat.equals("wechat")) {
            iv_bind_photo.setImageResource(R.mipmap.weixin_popover);
        }
        if (fromplat.equals("weibo")) {
            iv_bind_photo.setImageResource(R.mipmap.weibo_popover);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @OnClick({R.id.code_tv, R.id.regButton})
    public void onClick(View view) {
        switch (view.getId()) {
            // Requesting a code needs only a valid phone number, so valid(false) skips the
            // password and code checks.
            case R.id.code_tv:
                if (valid(false)) {
                    getCode();
                }
                break;
            case R.id.regButton:
                if (valid(true)) {
                    toRegthird();
                }
                break;
            default:
                break;
        }
    }

    public void getCode() {
        // The phone is read from the input again here, so the request uses the trimmed text at the
        // moment of the click.
        Utils.OkhttpGet()
                .url(NetApi.URL_GET_CODE)
                .addParams("phone", PhoneNumber.getText().toString().trim())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("网络异常，获取验证码失败");
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        LogUtil.e(TAG, "获取验证码返回的数据:" + s);
                        try {
                            // The server message is shown whatever the error code. The button is
                            // disabled and the countdown started only when errcode is nonzero. If
                            // parsing throws, nothing further happens and the button stays as it
                            // was.
                            int errcode = Utils.getErrcode(s);
                            Toast.makeText(getActivity(), Utils.getErrMsg(s), Toast.LENGTH_SHORT).show();
                            if (0 != errcode) {
                                // The reply arrives asynchronously, so the bound view may already
                                // have been cleared by then.
                                if (CodeTimeButton != null) {
                                    CodeTimeButton.setEnabled(false);
                                }
                                TimeCount.start();
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * 第三方的注册登录
     */
    private void toRegthird() {
        // Builds the form from the values captured by the preceding valid(true) call plus the
        // platform arguments. Calling it without that validation would send stale or null phone,
        // password and code.
        param1 = new HashMap<>();
        param1.put("openid", openid);
        param1.put("nick_name", username);
        param1.put("avatar", avatar);
        param1.put("phone", Tel);
        param1.put("password", mPassword);
        param1.put("code", verifactionCode);
        param1.put("platform", fromplat);
        param1.put("site", "53");
        Utils.OkhttpPost()
                .url(NetApi.URL_BINDING_PHONE_THIRD)
                .params(param1)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("绑定失败");
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        LoginResponse loginEntity = Utils.fromJson(s, LoginResponse.class);
                        showToast(loginEntity.getMessage());
                        // Success is detected by the reply message containing the word for
                        // success, not by a status field. Any other message is only shown as a
                        // toast.
                        if (loginEntity.getMessage().contains("成功")) {
                            // Saves the returned session id, user id, login flag, name and photo
                            // under their preference keys before the activity closes.
                            SharePreUtil.saveString(mContext, "session_id", loginEntity.getResult().getSessionid());
                            SharePreUtil.saveString(mContext, "userid", loginEntity.getResult().getUserid());
                            SharePreUtil.saveBoolean(mContext, "login_state", true);
                            SharePreUtil.saveString(mContext, "username", loginEntity.getResult().getUsername());
                            SharePreUtil.saveString(mContext, "avatar", loginEntity.getResult().getPhoto());
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                            // Two separate events are posted, login_success and then bind_success,
                            // so subscribers to either one are notified.
                            EventBus.getDefault().post(new LoginEventBean("login_success"));
                            EventBus.getDefault().post(new LoginEventBean("bind_success"));
                        }
                    }
                });
    }

    public boolean valid(boolean submit) {
        // The checks run in order and stop at the first failure, which shows a single toast: empty
        // phone, malformed phone, then (only when submitting) empty password and empty code. For
        // example, an empty phone with submit true reports only the missing phone. The trimmed
        // inputs are stored in the fields even when validation fails.
        boolean success = false;
        Tel = PhoneNumber.getText().toString().trim();
        mPassword=et_password.getText().toString().trim();
        verifactionCode = mCode.getText().toString().trim();
        if (Tel.length() == 0) {
            Toast.makeText(getActivity(), "请输入您的手机号", Toast.LENGTH_SHORT).show();
        } else if (!CommonUtil.isMobileNO(Tel)) {
            Toast.makeText(getActivity(), "手机号码格式不正确", Toast.LENGTH_SHORT).show();
        } else if (mPassword.length() == 0 && submit) {
            Toast.makeText(getActivity(), "请设置您的密码", Toast.LENGTH_SHORT).show();
        } else if (submit&&verifactionCode.length() == 0) {
            Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
        }else{
            success=true;
        }
        return success;
    }

    /**
     * An inner class, so its callbacks can reach CodeTimeButton. It changes only the button's
     * label and enabled state.
     */
    public class TimerCount extends CountDownTimer {

        public TimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() { // 计时完毕时触发
            if (CodeTimeButton != null) {
                CodeTimeButton.setText("获取验证码");// 设置按钮文字
                CodeTimeButton.setEnabled(true);// 重新获得点击
            }
        }

        @Override
        public void onTick(long millisUntilFinished) { // 计时过程显示
            if (CodeTimeButton != null) {
                // Integer division truncates, so 45500 ms remaining shows as 45.
                CodeTimeButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page end here pairs with the page start in onResume under the same page name, so
        // each visible period is recorded as one page view.
        StatService.onPageEnd(getActivity(), "绑定手机号");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(), "绑定手机号");
    }
}

/*
 * Binds a mobile number to the logged-in account through an SMS code. Text watchers enable the
 * submit button only when the number has 11 characters and a code is typed. The code button calls
 * valid(false) and then requests an SMS with a token built from the number. Submitting calls
 * valid(true), which fills Tel and verifactionCode, then posts them with the saved session id. A
 * reply whose message contains "成功" sets RESULT_OK, finishes the activity and posts a bind_success
 * event. A countdown timer restores the code button, and Baidu statistics record the page between
 * onResume and onPause.
 */
package tide.juyun.com.ui.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.mellatro.R;

import java.io.UnsupportedEncodingException;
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
import tide.juyun.com.utils.getSmsCode;

/**
 * 绑定手机
 */

public class BindPhoneNewFragment extends BaseFragment {

    private static final String TAG = "BindPhoneNewFragment";
    @BindView(R.id.phone)
    EditText PhoneNumber;
    @BindView(R.id.code_tv)
    TextView CodeTimeButton;
    @BindView(R.id.code_edit)
    EditText mCode;
    @BindView(R.id.regButton)
    Button regButton;
    @BindView(R.id.new_phone)
    EditText new_phone;

    /**
     * 计时器
     */
    private TimerCount TimeCount;
    SharedPreferences prefs;


    /**
     * Rebuilt on every submit, so each bind request only carries the current values.
     */
    HashMap<String, String> param1;

    /**
     * 验证码
     */
    private String verifactionCode;

    /**
     * Tel and verifactionCode are filled by valid or validateChangeState from the text fields;
     * toRegthird sends whatever the last call stored.
     */
    private String Tel;
    private String openid = "";
    private String username = "";
    private String avatar = "";
    private String fromplat = "";
    private String mNewPhone;

    /**
     * Factory with no arguments; the fragment reads all its input from its own text fields.
     */
    public static BindPhoneNewFragment getInstance() {
        BindPhoneNewFragment bindPhoneThirdFragment = new BindPhoneNewFragment();
        return bindPhoneThirdFragment;
    }

    @Override
    public int setLayoutId() {

        return R.layout.bind_phone_new_layout;
    }

    @Override
    public void init() {
        // 61 s in 1 s steps; the extra second pairs with the "- 1" in onTick, so the visible count
        // starts near 60.
        TimeCount = new TimerCount(61000, 1000);
    }

    @Override
    public void initView() {

    }


    /**
     * Each button checks its own rule first: the code request needs only a valid number, while
     * binding also needs a typed code.
     */
    @OnClick({R.id.code_tv, R.id.regButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.code_tv:
                if (valid(false))
                    getCode();
                break;
            case R.id.regButton:
                if (valid(true))
                    toRegthird();
                break;
        }
    }

    /**
     * 获取短信验证码
     */
    public void getCode() {
        // If token generation throws, token stays empty and the request is still sent with it.
        String token = "";
        try {
            token = getSmsCode.getCode(PhoneNumber.getText().toString()
                    .trim());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        Utils.OkhttpGet()
                .url(NetApi.URL_GET_CODE)
                .addParams("phone", PhoneNumber.getText().toString().trim())
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("网络异常，获取验证码失败");
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        LogUtil.e(TAG, "获取验证码返回的数据:" + s);
                        // The response message is shown as a toast; any exception while parsing or
                        // showing it is swallowed, leaving the button and timer unchanged.
                        int errcode = 1;
                        try {
                            errcode = Utils.getErrcode(s);
                            Toast.makeText(getActivity(),
                                    Utils.getErrMsg(s),
                                    Toast.LENGTH_SHORT).show();
                            if (errcode != 0) {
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
     * 绑定手机
     */
    private void toRegthird() {
        // Relies on valid(true) having just stored Tel and verifactionCode; the session comes from
        // SharePreUtil's "session_id", with "" when none is saved.
        param1 = new HashMap<>();
        param1.put("session", SharePreUtil.getString(mContext, "session_id", ""));
        param1.put("phone", Tel);
        param1.put("code", verifactionCode);
        param1.put("site", "53");
        Utils.OkhttpPost()
                .url(NetApi.BIND_PHONE)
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
                        showToast(loginEntity.getMessage(), false, "绑定失败");
                        // Success is decided by the message text containing "成功", not by a status
                        // code, so any other message counts as failure.
                        if (loginEntity.getMessage().contains("成功")) {

                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();

                            // The event is posted after finish() is requested, so subscribers
                            // still get it while this screen closes.
                            EventBus.getDefault().post(new LoginEventBean("bind_success"));

                        }
                    }
                });

    }
    /**
     * 验证
     *
     */
    public boolean valid(boolean submit) {
        // Checks run in order and only the first failure gets a toast: empty number, then format
        // by CommonUtil.isMobileNO, then, when submit is true, an empty code.
        boolean state = false;
        Tel = PhoneNumber.getText().toString().trim();
        verifactionCode = mCode.getText().toString().trim();
        if (Tel.length() == 0) {
            Toast.makeText(getActivity(),
                    "请输入您的手机号",
                    Toast.LENGTH_SHORT).show();

        } else if (!CommonUtil.isMobileNO(Tel)) {
            Toast.makeText(getActivity(),
                    "手机号码格式不正确",
                    Toast.LENGTH_SHORT).show();
        } else if (submit) {
            if (verifactionCode.length() == 0) {
                Toast.makeText(getActivity(),
                        "请输入验证码",
                        Toast.LENGTH_SHORT).show();
            } else {
                state = true;
            }
        } else {
            state = true;
        }
        return state;
    }

    /**
     * 内部类，用于获取验证码的倒数计时
     */
    public class TimerCount extends CountDownTimer {
        /**
         * Counts down and rewrites CodeTimeButton; the null checks cover ticks that arrive after
         * the view field has been cleared.
         */
        public TimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the count ends, the label is reset and the button re-enabled, so another code
            // can be requested.
            if (CodeTimeButton != null) {
                CodeTimeButton.setText("获取验证码");
                CodeTimeButton.setEnabled(true);
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (CodeTimeButton != null) {
                // Example: 30500 ms left shows (30500 / 1000) - 1 = 29 seconds; below 1000 ms the
                // default label is shown instead.
                if (millisUntilFinished >= 1000) {
                    CodeTimeButton.setText((int) millisUntilFinished / 1000 - 1
                            + "秒后重新获取");
                } else {
                    CodeTimeButton.setText("获取验证码");
                }
            }

        }

    }

    @Override
    public void initData() {

    }

    /**
     * 判断按钮状态改变
     *
     * @param isPhonePassword
     */
    private boolean validateChangeState(boolean isPhonePassword) {
        // The number must be non-empty and exactly 11 characters, with no format check. Then true
        // also requires new_phone to be non-empty, and false requires a non-empty code. For
        // example, 11 characters plus a 4-digit code gives true, while 10 characters gives false.
        Tel = PhoneNumber.getText().toString().trim();
        mNewPhone = new_phone.getText().toString().trim();
        verifactionCode = mCode.getText().toString().trim();
        if (!"".equals(Tel)) {
            if (Tel.length() == 11) {
                return isPhonePassword ? !"".equals(mNewPhone) : !"".equals(verifactionCode);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void initListener() {
        // Both watchers pass false, so the button depends only on the number length and the code
        // field; setSelected mirrors setEnabled for the button's styling.
        PhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (validateChangeState(false)) {
                    regButton.setEnabled(true);
                    regButton.setSelected(true);
                } else {
                    regButton.setEnabled(false);
                    regButton.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (validateChangeState(false)) {
                    regButton.setEnabled(true);
                    regButton.setSelected(true);
                } else {
                    regButton.setEnabled(false);
                    regButton.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing opened in onResume; the page name must match exactly for Baidu
        // statistics to pair the two calls.
        StatService.onPageEnd(getActivity(), "绑定手机号");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(), "绑定手机号");
    }

}

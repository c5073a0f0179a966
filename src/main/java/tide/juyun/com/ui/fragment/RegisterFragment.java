/*
 * Drives a phone-number registration form: the user requests an SMS code, fills in password,
 * confirmation and code, ticks the agreement box, then submits. onClick routes taps. The code
 * button runs checkPhone then getCode, and a nonzero errcode in its reply disables that button and
 * starts the TimeCount countdown that later re-enables it. The register button runs validate,
 * which copies the trimmed inputs into the string fields that register then posts. The shared
 * timer is built in init and cancelled in onDestroy, and page statistics start in onResume and end
 * in onPause.
 */
package tide.juyun.com.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.mellatro.R;

import okhttp3.Call;

import tide.juyun.com.base.BaseFragment;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.ui.activitys.CommonWebActivity;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.Utils;

/**
 * 注册Fragment
 */

public class RegisterFragment extends BaseFragment {
    private static final String TAG = "RegisterFragment";
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.repassword)
    EditText repassword;
    @BindView(R.id.code_tv)
    TextView code_tv;
    @BindView(R.id.code_edit)
    EditText code_edit;
    @BindView(R.id.have_read_chk)
    CheckedTextView have_read_chk;

    /**
     * Snapshot of the inputs taken by validate, with sPhone also set by the code-button path;
     * getCode and register send these values, not the live text.
     */
    private String sPhone = "", sPassword = "", sRepassword = "",mCode = "";

    private TimeCount mTimer;

    public static RegisterFragment getInstance() {
        return new RegisterFragment();
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    public void init() {
        // Built once and reused: 61 seconds with one-second ticks. getCode's callback calls start
        // on this field, so init must have run before a code is requested.
        mTimer = new TimeCount(61000, 1000);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @OnClick({R.id.regButton,R.id.role_tv,R.id.code_tv,R.id.have_read_chk})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.have_read_chk:
                // A CheckedTextView does not flip on its own when tapped, so the tap toggles it
                // here; validate later reads the checked state.
                have_read_chk.toggle();
                break;
            case R.id.role_tv:
                Intent gradeIntent = new Intent(mContext, CommonWebActivity.class);
                gradeIntent.putExtra("url", NetApi.USER_REGISTER_PROTOCAL);
                startActivity(gradeIntent);
                break;
            case R.id.code_tv:
                // checkPhone shows its own toast and returns null on bad input; TextUtils.isEmpty
                // treats null as empty, so no request is made. sPhone may then hold null until
                // validate overwrites it.
                sPhone = checkPhone();
                if (!TextUtils.isEmpty(sPhone)) {
                    getCode();
                }
                break;
            case R.id.regButton:
                if (validate()) {
                    register();
                }
                break;
        }
    }

    /**
     * Only the trimmed length is checked, so a 10-character entry is rejected and any 11
     * characters pass.
     */
    private String checkPhone() {
        String phone = email.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号码不能为空");
            return null;
        } else if (phone.length() != 11) {
            showToast("请输入正确的手机号");
            return null;
        }
        return phone;
    }

    /**
     * Sends sPhone as a GET parameter and shows the server's message whatever the errcode.
     */
    public void getCode() {
        Utils.OkhttpGet().url(NetApi.URL_GET_CODE).addParams("phone", sPhone).build().execute
                (new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("网络异常，获取验证码失败");
                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        LogUtil.e(TAG, "获取验证码返回的数据:" + response);
                        int errCode = Utils.getErrcode(response);
                        Toast.makeText(getActivity(), Utils.getErrMsg(response), Toast.LENGTH_SHORT).show();
                        // With a nonzero errcode the button is disabled and the countdown runs;
                        // with errcode 0 the button stays usable at once.
                        if (errCode != 0) {
                            code_tv.setEnabled(false);
                            mTimer.start();
                        }
                    }
                });
    }

    private void register() {
        // A new dialog per call; both callbacks dismiss it only while it is still showing.
        final ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.show();

        Utils.OkhttpPost().url(NetApi.USER_REGISTER).addParams("phone", sPhone).addParams
                ("password", sPassword).addParams("re_password", sRepassword).addParams("yzm",mCode).build().execute(new StringCallback
                () {
            @Override
            public void onError(Call call, Exception e) {
                showToast("网络异常，注册失败");
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onResponse(Call call, String response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Errcode 1 counts as success: the message is shown and the host activity closed.
                // The null check covers a fragment already detached when the reply arrives. Other
                // codes only show the message and leave the form open.
                if (Utils.getErrcode(response) == 1) {
                    showToast(Utils.getErrMsg(response));
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    showToast(Utils.getErrMsg(response));
                }
            }
        });
    }

    private boolean validate2() {
        sPhone = email.getText().toString().trim();
        sPassword = password.getText().toString().trim();
        sRepassword = repassword.getText().toString().trim();
        if ("".equals(sPhone) ) {
            Toast.makeText(getActivity(), "手机号不能为空", Toast.LENGTH_SHORT).show();
            email.requestFocus();
        } else if ("".equals(sPassword)) {
            Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
            password.requestFocus();
        } else if ("".equals(sRepassword)) {
            Toast.makeText(getActivity(), "确认密码不能为空", Toast.LENGTH_SHORT).show();
            repassword.requestFocus();
        } else if (sPhone.length() != 11) {
            Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            email.requestFocus();
        } else if (!sPassword.equals(sRepassword)) {
            Toast.makeText(getActivity(), "密码与确认密码不一致", Toast.LENGTH_SHORT).show();

        } else {
            return true;
        }
        return false;
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a single toast: phone empty,
     * code empty, password empty, confirmation empty, phone length, password mismatch, agreement
     * unchecked. So with both phone and code empty, only the phone message appears. The fields are
     * updated even when a check fails.
     */
    private boolean validate() {
        sPhone = email.getText().toString().trim();
        sPassword = password.getText().toString().trim();
        sRepassword = repassword.getText().toString().trim();
        mCode = code_edit.getText().toString().trim();
        if ("".equals(sPhone)) {
            Toast.makeText(getActivity(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else if(TextUtils.isEmpty(mCode)){
            Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_SHORT).show();
        }else if ("".equals(sPassword)) {
            Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
            password.requestFocus();
        } else if ("".equals(sRepassword)) {
            Toast.makeText(getActivity(), "确认密码不能为空", Toast.LENGTH_SHORT).show();
            repassword.requestFocus();
        } else if (sPhone.length() != 11) {
            Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            email.requestFocus();
        } else if (!sPassword.equals(sRepassword)) {
            Toast.makeText(getActivity(), "密码与确认密码不一致", Toast.LENGTH_SHORT).show();
        } else if (!have_read_chk.isChecked()){
            Toast.makeText(getActivity(), "请阅读并同意聚视用户条款及用户隐私条款", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    /**
     * Inner class that writes to the fragment's code_tv; the null checks skip the update when that
     * view is not bound.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (code_tv != null) {
                code_tv.setText("获取验证码");
                code_tv.setEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (code_tv != null) {
                // The cast applies before the division: 45300 ms left gives 45 - 1 = 44 in the
                // label.
                code_tv.setText((int) millisUntilFinished / 1000 - 1 + "秒后重新获取");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they no longer touch the view after the fragment is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "注册");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(), "注册");
    }
}

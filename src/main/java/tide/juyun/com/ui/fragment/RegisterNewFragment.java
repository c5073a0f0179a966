/*
 * Drives a sign-in-by-SMS-code screen: the user enters a phone number, requests a code, types it,
 * ticks the agreement box and submits. Both text watchers and the checkbox use validateChangeState
 * to enable and select register_btn only when the phone has 11 characters, the code is non-empty
 * and the box is checked. The code button runs checkPhone then getCode, which sends the phone with
 * a token from getSmsCode and starts the TimeCount countdown when the errcode is nonzero.
 * Submitting runs validate then loginService. An errcode 1 reply is saved through SharePreUtil and
 * announced over EventBus, and then the activity closes.
 */
package tide.juyun.com.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.mellatro.R;

import java.io.UnsupportedEncodingException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import tide.juyun.com.base.BaseFragment;
import tide.juyun.com.bean.LoginResponse;
import tide.juyun.com.bean.event.LoginEventBean;
import tide.juyun.com.bean.event.RegisterEvent;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.ui.activitys.CommonWebActivity;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;
import tide.juyun.com.utils.getSmsCode;

/**
 * 验证码登陆/注册
 */

public class RegisterNewFragment extends BaseFragment {
    private static final String TAG = "RegisterNewFragment";
    @BindView(R.id.phonecode_phone_edit)
    EditText phonecode_phone_edit;
    @BindView(R.id.phonecode_code_edit)
    EditText phonecode_code_edit;
    @BindView(R.id.phonecode_code_tv)
    TextView phonecode_code_tv;
    @BindView(R.id.register_btn)
    Button register_btn;
    @BindView(R.id.have_read_chk)
    CheckedTextView have_read_chk;

    /**
     * Overwritten by validate and by validateChangeState on every keystroke; loginService sends
     * whatever they last held.
     */
    private String sPhone = "",mCode = "";

    private TimeCount mTimer;

    public static RegisterNewFragment getInstance() {
        return new RegisterNewFragment();
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_registernew;
    }

    @Override
    public void init() {
        // One timer for the fragment's lifetime; getCode's callback starts it, so init must run
        // first.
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
        phonecode_phone_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change to the phone text. Once the code field is non-empty, each
                // change that leaves the phone at a length other than 11 also shows
                // validateChangeState's length toast.
                if(validateChangeState()){
                    register_btn.setEnabled(true);
                    register_btn.setSelected(true);
                }else{
                    register_btn.setEnabled(false);
                    register_btn.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phonecode_code_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule for the code field, so the button state follows whichever field
                // changed last.
                if(validateChangeState()){
                    register_btn.setEnabled(true);
                    register_btn.setSelected(true);
                }else{
                    register_btn.setEnabled(false);
                    register_btn.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.iv_back,R.id.phonecode_code_tv,R.id.have_read_chk,R.id.role_tv,R.id.register_btn,R.id.iv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.iv_close:
                // Back and close both just finish the host activity.
                getActivity().finish();
                break;
            case R.id.phonecode_code_tv:
                sPhone = checkPhone();
                if (!TextUtils.isEmpty(sPhone)) {
                    getCode();
                }
                break;
            case R.id.have_read_chk:
                // The tap flips the box first, then the button state is recomputed. Unchecking
                // disables the button directly without calling validateChangeState, so it never
                // shows the length toast.
                have_read_chk.toggle();
                if(have_read_chk.isChecked()){
                    if(validateChangeState()){
                        register_btn.setEnabled(true);
                        register_btn.setSelected(true);
                    }else{
                        register_btn.setEnabled(false);
                        register_btn.setSelected(false);
                    }
                }else{
                    register_btn.setEnabled(false);
                    register_btn.setSelected(false);
                }
                break;
            case R.id.role_tv:
                Intent gradeIntent = new Intent(mContext, CommonWebActivity.class);
                gradeIntent.putExtra("url", NetApi.USER_REGISTER_PROTOCAL);
                startActivity(gradeIntent);
                break;
            case R.id.register_btn:
                if(validate()) {
                    // Focus is cleared before the request; validate has already set sPhone and
                    // mCode for loginService.
                    phonecode_code_edit.clearFocus();
                    phonecode_phone_edit.clearFocus();
                    loginService();
                }
                break;
        }
    }

    private String checkPhone() {
        String phone = phonecode_phone_edit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号码不能为空");
            return null;
        } else if (phone.length() != 11) {
            showToast("请输入正确的手机号");
            return null;
        }
        return phone;
    }

    public void getCode() {
        // If getSmsCode throws UnsupportedEncodingException, the stack trace is printed and the
        // request still goes out with this initial token value.
        String token = "";
        try {
            token = getSmsCode.getCode(sPhone);
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        Utils.OkhttpGet().url(NetApi.URL_GET_CODE).addParams("phone", sPhone)
                .addParams("token",token).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                showToast("网络异常，获取验证码失败");
            }

            @Override
            public void onResponse(Call call, String response) {
                LogUtil.e(TAG, "获取验证码返回的数据:" + response);
                int errCode = Utils.getErrcode(response);
                Toast.makeText(getActivity(), Utils.getErrMsg(response), Toast.LENGTH_SHORT).show();
                // A nonzero errcode disables the code button and starts the countdown; errcode 0
                // leaves it enabled.
                if (errCode != 0) {
                    phonecode_code_tv.setEnabled(false);
                    mTimer.start();
                }
            }
        });
    }
    private void register() {
        final ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.show();

        Utils.OkhttpPost().url(NetApi.USER_LOGIN).addParams("username", sPhone)
                .addParams("code",mCode).build().execute(new StringCallback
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


    /**
     * Posts sPhone as username and mCode as code; the dialog is dismissed before the reply is
     * handled, so it closes on success and failure alike.
     */
    public void loginService() {
        final ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.show();
        Utils.OkhttpPost().url(NetApi.USER_LOGIN).addParams("username", sPhone).addParams("code",mCode).build().execute(new
                                                                                                                        StringCallback
                                                                                                                                      () {
            @Override
            public void onError(Call call, Exception e) {
                showToast("网络异常，登陆失败");
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onResponse(Call call, String response) {
                LogUtil.e(TAG, "登陆返回的数据已接收");
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                successLoginOperate(response);
            }
        });
    }

    private void successLoginOperate(String response) {
        // Errcode 1 goes to successLogin. Otherwise the toast shows the static Utils.errmsg field,
        // not a message parsed from this response.
        if (Utils.getErrcode(response) == 1) {
            successLogin(response);
        } else {
            showToast(Utils.errmsg);
        }
    }

    /**
     * Shows the server message, parses the reply, and saves the session id, login flag, user id,
     * user name and avatar. It sets a push alias from the mobile number and posts a RegisterEvent
     * with 1 and a LoginEventBean carrying the session id before closing the activity. Any
     * exception, for example from a missing result object, is caught and logged. The steps after
     * the failing one are skipped and the screen stays open.
     */
    private void successLogin(String response) {
        showToast(Utils.getErrMsg(response));
        try {
            LoginResponse loginEntry = Utils.fromJson(response, LoginResponse.class);
            SharePreUtil.saveString(mContext, "session_id", loginEntry.getResult().getSessionid());
            SharePreUtil.saveBoolean(mContext, "login_state", true);
            Utils.setLoginStatus(true);
            SharePreUtil.saveString(mContext, "userid", loginEntry.getResult().getUserid());
            SharePreUtil.saveString(mContext, "username", loginEntry.getResult().getUsername());
            SharePreUtil.saveString(mContext, "avatar", loginEntry.getResult().getAvatar());
            //设置小米推送别名
            if (!TextUtils.isEmpty(loginEntry.getResult().getMobile())) {
                LogUtil.e(TAG, "手机号不为空了......");
                MiPushClient.setAlias(mContext, loginEntry.getResult().getMobile(), null);
            }
            //发送登录成功之后的事件
            EventBus.getDefault().post(new RegisterEvent(1));
            EventBus.getDefault().post(new LoginEventBean("login_success", loginEntry.getResult().getSessionid()));
            getActivity().finish();
        } catch (Exception e) {
            LogUtil.e(TAG, "设置别名成功 ");
            e.printStackTrace();
        }
    }

    /**
     * Same order of checks as validateChangeState: phone empty, phone length, code empty,
     * agreement unchecked. This one shows a toast for every failure, while validateChangeState
     * stays silent except on length.
     */
    private boolean validate() {
        sPhone = phonecode_phone_edit.getText().toString().trim();
        mCode = phonecode_code_edit.getText().toString().trim();
        if ("".equals(sPhone)) {
            Toast.makeText(getActivity(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
        }else if (sPhone.length() != 11) {
            Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            phonecode_phone_edit.requestFocus();
        }else if(TextUtils.isEmpty(mCode)){
            Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_SHORT).show();
        }else if (!have_read_chk.isChecked()){
            Toast.makeText(getActivity(), "请阅读并同意聚视用户条款及用户隐私条款", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the phone is exactly 11 characters, the code is non-empty and the box
     * is checked. Empty fields fail silently, before the length check, so the length toast appears
     * only when both fields have text.
     */
    private boolean validateChangeState(){
        sPhone = phonecode_phone_edit.getText().toString().trim();
        mCode = phonecode_code_edit.getText().toString().trim();
        if ("".equals(sPhone)||TextUtils.isEmpty(mCode)) {
            return false;
        }
        if(sPhone.length()!=11){
            showToast("请输入正确长度手机号");
            return false;
        }
        if (!have_read_chk.isChecked()) {
            return false;
        }
        return true;
    }
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (phonecode_code_tv != null) {
                phonecode_code_tv.setText("获取验证码");
                phonecode_code_tv.setEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The label shows whole seconds minus one: 45300 ms gives 44, and 1500 ms gives 0.
            // Under 1000 ms the label is reset, but the button stays disabled until onFinish.
            if (millisUntilFinished >= 1000) {
                phonecode_code_tv.setText((int) millisUntilFinished / 1000 - 1 + "秒后重新获取");
            } else {
                phonecode_code_tv.setText("获取验证码");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks from reaching phonecode_code_tv after the fragment is
        // destroyed.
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

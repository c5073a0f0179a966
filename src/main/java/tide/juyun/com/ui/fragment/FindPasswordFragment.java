/*
 * Password reset screen in two steps: the user requests an SMS code for an 11-character phone
 * number, then submits the phone, the code and the new password entered twice. A click on the code
 * view runs validate2 and then getCode; on success the view is disabled and TimeCount counts down
 * before it is enabled again. A click on submit runs validate, which copies the trimmed inputs
 * into the m-fields, and findPassword posts them while a progress dialog is shown. On success it
 * posts a LoginEventBean on the default EventBus and finishes the activity. onResume and onPause
 * record the page visit with StatService.
 */
package tide.juyun.com.ui.fragment;

import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.mellatro.R;

import java.io.UnsupportedEncodingException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import tide.juyun.com.base.BaseFragment;
import tide.juyun.com.bean.event.LoginEventBean;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.Utils;
import tide.juyun.com.utils.getSmsCode;

public class FindPasswordFragment extends BaseFragment {

    private static final String TAG = "FindPasswordFragment";

    @BindView(R.id.phone_edit)
    EditText phone_edit;
    @BindView(R.id.code_edit)
    EditText code_edit;
    @BindView(R.id.code_tv)
    TextView code_tv;
    @BindView(R.id.password_edit)
    EditText password_edit;
    @BindView(R.id.repassword_edit)
    EditText repassword_edit;

    /**
     * These four fields are written only by validate and validate2 and read by the request
     * methods, so each request sends the values from the most recent validation.
     */
    private String mPhone = "";//手机号码
    private String mCode = "";//验证码
    private String mPassword = "";//密码
    private String mRePassword = "";//确认密码

    /**
     * Created once in initView and restarted after each successful code request.
     */
    private TimeCount mTimer;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_findpassword;
    }

    @Override
    public void init() {

    }

    /**
     * The timer runs 61 seconds with 1-second ticks, so the label begins its countdown near 60.
     */
    @Override
    public void initView() {

        //实例化61s定时器，并设置间隔为1秒
        mTimer = new TimeCount(61000, 1000);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * Both views share this handler; each request runs only when its validation passes, and a
     * failed validation shows its own toast.
     */
    @OnClick({R.id.code_tv, R.id.submit_btn})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.code_tv:
                if(validate2()) getCode();
                break;
            case R.id.submit_btn:
                if(validate()) findPassword();
                break;
        }
    }

    /**
     * 找回密码
     */
    private void findPassword(){
        // The dialog is dismissed in both callbacks, and isShowing is checked first.
        ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.show();
        Utils.OkhttpPost()
                .url(NetApi.USER_FINDPASSWORD)
                .addParams("phone",mPhone)
                .addParams("yzm",mCode)
                .addParams("password",mPassword)
                .addParams("re_password",mRePassword)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("网络异常，注册失败");
                        if(dialog.isShowing()) dialog.dismiss();
                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        if(dialog.isShowing()) dialog.dismiss();
                        int errCode = Utils.getErrcode(response);
                        String errMsg = Utils.getErrMsg(response);
                        showToast(errMsg);
                        // A code of 1 announces the reset to any EventBus subscriber with the tag
                        // find_password before the screen closes; other codes only show the
                        // server's message.
                        if (errCode == 1) {
                            //找回密码成功事件
                            EventBus.getDefault().post(new LoginEventBean("find_password",""));
                            getActivity().finish();
                        }
                    }
                });
    }

    /**
     * 获取验证码
     * URL_GET_CODE
     */
    public void getCode(){
        // The token comes from getSmsCode.getCode(mPhone). If that throws
        // UnsupportedEncodingException, the stack trace is printed and the request is still sent
        // with code left at its initial value.
        String code = "";
        try {
            code = getSmsCode.getCode(mPhone);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Utils.OkhttpGet()
                .url(NetApi.URL_GET_CODE)
                .addParams("phone",mPhone)
                .addParams("token",code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("网络异常，获取验证码失败");
                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        LogUtil.e(TAG, "获取验证码返回的数据:" + response);
                        int errCode = Utils.getErrcode(response);
                        String errMsg = Utils.getErrMsg(response);
                        Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                        // The view is disabled only after the server returns 1, so a failed
                        // request leaves it clickable for a retry.
                        if (errCode == 1) {
                            code_tv.setEnabled(false);
                            mTimer.start();
                        }
                    }
                });
    }

    /**
     * Counts down on the code view's label. Both callbacks check code_tv for null because unbind
     * clears that field while the timer may still be running.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // 完成时加载可点击
            if (code_tv != null) {
                code_tv.setText("获取验证码");
                code_tv.setEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (code_tv != null) {
                // The cast applies to millisUntilFinished before the division: with 60500 ms left,
                // 60500 / 1000 = 60, and 60 - 1 = 59, so the label shows 59.
                code_tv.setText((int) millisUntilFinished / 1000 - 1 + "秒后重新获取");
            }
        }
    }

    /**
     * 验证码按钮点击事件
     */
    private boolean validate2(){
        // Checks the phone only: it must be non-empty and exactly 11 characters long, with no
        // check on digits. It also stores mPhone, which getCode then sends.
        boolean ret = true;
        mPhone = phone_edit.getText().toString().trim();
        if("".equals(mPhone)){
            Toast.makeText(mContext,"手机号码不能为空",Toast.LENGTH_SHORT).show();
            phone_edit.requestFocus();
            ret = false;
        }else if(mPhone.length()!=11){
            Toast.makeText(mContext,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
            phone_edit.requestFocus();
            ret = false;
        }
        return ret;
    }

    /**
     * 修改密码按钮点击事件
     */
    private boolean validate(){
        // Checks run in order and stop at the first failure, which shows a toast and focuses the
        // failing field; a password mismatch shows a toast but moves no focus. The two passwords
        // are compared after trimming.
        boolean ret = true;
        mPhone = phone_edit.getText().toString().trim();
        mCode = code_edit.getText().toString().trim();
        mPassword = password_edit.getText().toString().trim();
        mRePassword = repassword_edit.getText().toString().trim();
        if("".equals(mPhone)){
            Toast.makeText(mContext,"手机号码不能为空",Toast.LENGTH_SHORT).show();
            phone_edit.requestFocus();
            ret = false;
        }else if(mPhone.length()!=11){
            Toast.makeText(mContext,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
            phone_edit.requestFocus();
            ret = false;
        }else if ("".equals(mCode)) {
            Toast.makeText(mContext,"验证码不能为空",Toast.LENGTH_SHORT).show();
            code_edit.requestFocus();
            ret = false;
        }else if ("".equals(mPassword)) {
            Toast.makeText(mContext,"请设置密码",Toast.LENGTH_SHORT).show();
            password_edit.requestFocus();
            ret = false;
        }else if ("".equals(mRePassword)) {
            Toast.makeText(mContext,"请再次输入密码",Toast.LENGTH_SHORT).show();
            repassword_edit.requestFocus();
            ret = false;
        }else if (!mPassword.equals(mRePassword)) {
            Toast.makeText(mContext,"再次输入密码不一致",Toast.LENGTH_SHORT).show();
            ret = false;
        }
        return ret;
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "修改密码");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(), "修改密码");
    }

    /**
     * Creates an instance with no arguments.
     */
    public static FindPasswordFragment getInstance() {
        FindPasswordFragment frg = new FindPasswordFragment();
        return frg;
    }
}

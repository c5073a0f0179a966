/*
 * Collects a feedback text and a contact entry, requires both to be non-empty after trimming, and
 * sends them as a GET request together with a fixed site value. A click on the submit view reaches
 * onClick, which calls submitService, and the server's reply decides which toast is shown and
 * whether the host activity closes. onResume and onPause bracket one StatService page visit under
 * a single page name, so the time spent on the screen is recorded.
 */
package tide.juyun.com.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.mellatro.R;

import java.util.HashMap;

import okhttp3.Call;

import tide.juyun.com.base.BaseFragment;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.utils.Utils;

public class FeedBackFragment extends BaseFragment{
    @BindView(R.id.yijian)
    EditText yijian;
    @BindView(R.id.lxfs)
    EditText lxfs;
    @BindView(R.id.submit)
    Button submit;
    @Override
    public int setLayoutId() {
        return R.layout.fragment_feebback;
    }

    @Override
    public void init() {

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

    /**
     * Only the submit id is bound to this handler, so the switch has a single case.
     */
    @OnClick(R.id.submit)
    public void onClick(View v){
        switch (v.getId()){
            case R.id.submit:
                submitService();
                break;
        }
    }

    /**
     * The feedback field is checked before the contact field, so with both empty only the feedback
     * prompt appears; nothing is sent until both checks pass.
     */
    void submitService(){
        String _yijian = yijian.getText().toString().trim();
        String _lxfs = lxfs.getText().toString().trim();
        if(_yijian.equals("")){
            Toast.makeText(mContext,"请填写您的意见问题！",Toast.LENGTH_SHORT).show();
        }else if(_lxfs.equals("")){
            Toast.makeText(mContext,"请填写您的联系方式！",Toast.LENGTH_SHORT).show();
        }else{
            HashMap<String,String> map = new HashMap<>();
            map.put("content",_yijian);
            map.put("contact",_lxfs);
            map.put("site","53");
            // The map entries go out as request parameters. Only an error code of 1 from the
            // response finishes the activity; any other code shows the server's message and keeps
            // the form open, so the user can edit it and resend.
            Utils.OkhttpGet()
                    .url(NetApi.URL_FEEDBACK)
                    .params(map)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            showToast("网络错误，反馈失败");
                        }

                        @Override
                        public void onResponse(Call call, String response) {
                            int err = Utils.getErrcode(response);
                            String msg = Utils.getErrMsg(response);
                            showToast(msg);
                            if(err == 1){
                                getActivity().finish();
                            }
                        }
                    });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "意见反馈");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(), "意见反馈");
    }
}

/*
 * Creates a live room from a title and an optional summary, filling the other fields with fixed
 * values: start now, quality 0, seat 1 and type 0. The POST goes through DialogRequestCallback
 * with a progress dialog. On code 200, the new id from result.id is passed as actid to
 * ActDescActivity and this screen closes; otherwise the server message is shown.
 */
package com.calberia.juxian.activity.mycenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.livemanager.ActDescActivity;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.DialogRequestCallback;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 创建直播间：只填标题和简介，立即开始、公开、单机位，其余用默认设置
 */
public class CreateLiveActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final String TAG = "CreateLiveActivity";
    private CreateLiveActivity self = this;
    private EditText titleEdit;
    private EditText summaryEdit;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_create_live);
        TextView backView = (TextView) findViewById(R.id.my_top_back);
        backView.setTypeface(IconfontUtils.getTypeface(self));
        backView.setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.my_top_title);
        titleView.setText(R.string.juxian_creat_live);
        titleEdit = (EditText) findViewById(R.id.create_live_title_et);
        summaryEdit = (EditText) findViewById(R.id.create_live_summary_et);
        findViewById(R.id.create_live_now_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_top_back) {
            finish();
        } else if (id == R.id.create_live_now_tv) {
            createLive();
        }
    }

    /**
     * Only the title is required; an empty summary is sent as an empty string.
     */
    private void createLive() {
        String title = titleEdit.getText().toString().trim();
        if (CommonUtils.isNull(title)) {
            ToastUtils.displayToast(self, "直播标题不能为空");
            titleEdit.requestFocus();
            return;
        }
        progressDialog = ProgressDialogUtils.creatProgressDialog(self, "正在创建...", true);
        RequestParams params = new RequestParams(Constants.URL_CREATE_LIVE);
        params.addBodyParameter("sessionid", LoginUtils.getUserSession(self));
        params.addBodyParameter("title", title);
        params.addBodyParameter("summary", summaryEdit.getText().toString().trim());
        // The id field carries the user's company id from LoginUtils, not a live id.
        params.addBodyParameter("id", LoginUtils.getUserCompanyid(self) + "");
        // Start is the current time in whole seconds, so the live is set to begin at the moment of
        // submission.
        params.addBodyParameter("start", System.currentTimeMillis() / 1000 + "");
        params.addBodyParameter("quality", "0");
        params.addBodyParameter("seat", "1");
        params.addBodyParameter("type", "0");//公开
        CommonUtils.getRequestParameters(params, TAG + "创建直播参数");
        x.http().post(params, new DialogRequestCallback(self, progressDialog) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, "请求地址:" + Constants.URL_CREATE_LIVE + "\n请求结果:" + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    // optInt returns 0 when code is absent, which sends the response to the
                    // message branch.
                    if (obj.optInt("code") == 200) {
                        // getInt throws JSONException if result or id is missing; the catch below
                        // only prints it, and the screen stays open.
                        int liveId = obj.getJSONObject("result").getInt("id");
                        Intent intent = new Intent(self, ActDescActivity.class);
                        intent.putExtra("actid", liveId);
                        // ActDescActivity is started before finish, so the user lands there rather
                        // than on the screen before this one.
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.displayToast(self, obj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

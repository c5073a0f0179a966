/*
 * Edits a video's title, price and summary. onCreate fills the fields from the extras "id",
 * "title", "pay" and "summary". Tapping the top bar's save view calls save(), which requires a
 * title, posts the changes with the user's session, and on status 200 finishes with RESULT_OK.
 */
package com.calberia.juxian.activity.video;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calberia.juxian.R;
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
 * 编辑视频：标题、价格、简介
 */
public class VideoEditActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final String TAG = "VideoEditActivity";
    private VideoEditActivity self = this;
    private EditText titleEdit;
    private EditText priceEdit;
    private EditText summaryEdit;
    private ProgressDialog progressDialog;
    /**
     * The video's id from the "id" extra, sent as sourceid. It is 0 when the extra is missing.
     */
    private int videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_video_edit);
        TextView backView = (TextView) findViewById(R.id.my_top_back);
        backView.setTypeface(IconfontUtils.getTypeface(self));
        backView.setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.my_top_title);
        titleView.setText("编辑视频");
        TextView storeView = (TextView) findViewById(R.id.my_top_store);
        storeView.setText("保存");
        storeView.setOnClickListener(this);
        titleEdit = (EditText) findViewById(R.id.video_edit_title_et);
        priceEdit = (EditText) findViewById(R.id.video_edit_price_et);
        summaryEdit = (EditText) findViewById(R.id.video_edit_summary_et);

        Intent intent = getIntent();
        videoId = intent.getIntExtra("id", 0);
        titleEdit.setText(intent.getStringExtra("title"));
        // The price is an int extra shown as text. A missing extra shows "0".
        priceEdit.setText("" + intent.getIntExtra("pay", 0));
        summaryEdit.setText(intent.getStringExtra("summary"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_top_back) {
            finish();
        } else if (id == R.id.my_top_store) {
            save();
        }
    }

    private void save() {
        String title = titleEdit.getText().toString().trim();
        String price = priceEdit.getText().toString().trim();
        String summary = summaryEdit.getText().toString().trim();
        // Only the title is required. Price and summary may be empty.
        if (CommonUtils.isNull(title)) {
            ToastUtils.displayToast(self, "标题不能为空");
            titleEdit.requestFocus();
            return;
        }
        progressDialog = ProgressDialogUtils.creatProgressDialog(self, "正在保存...", true);
        RequestParams params = new RequestParams(Constants.URL_MODIFY_VIDEO_DETAIL);
        // The user's session id goes with the request, along with the video id as sourceid.
        params.addBodyParameter("sessionid", LoginUtils.getUserSession(self));
        params.addBodyParameter("sourceid", "" + videoId);
        params.addBodyParameter("title", title);
        // An empty price is sent as "0". Other text is sent as typed, and nothing here checks that
        // it is numeric.
        params.addBodyParameter("price", CommonUtils.isNull(price) ? "0" : price);
        params.addBodyParameter("content", summary);
        CommonUtils.getRequestParameters(params, TAG + "保存视频编辑信息");
        x.http().post(params, new DialogRequestCallback(self, progressDialog) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, "请求地址:" + Constants.URL_MODIFY_VIDEO_DETAIL + "\n请求结果:" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optInt("status") == 200) {
                        ToastUtils.displayToast(self, "保存成功");
                        // The result intent is empty; the caller only learns that the edit
                        // succeeded.
                        setResult(RESULT_OK, new Intent());
                        finish();
                    } else {
                        // On any other status the server's message is shown and the page stays
                        // open for another try.
                        ToastUtils.displayToast(self, object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

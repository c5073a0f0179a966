/*
 * Collects a task's name, type, handler, deadline and content, then posts them. Type and handler
 * come back from TaskTypeActivity and TaskMakerActivity through onActivityResult, told apart by
 * the two request codes. The deadline lives as text in endTimeView, edited through
 * DateTimePickDialogUtil, and is converted to seconds only at publish time. On code 200 the screen
 * closes; otherwise the server message is shown.
 */
package com.calberia.juxian.activity.mycenter;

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
import com.calberia.juxian.util.DateTimePickDialogUtil;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 创建任务：名称、类型、处理人、截止时间、内容
 */
public class CreatTaskActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final int REQUEST_TASK_TYPE = 1;
    private static final int REQUEST_TASK_MAKER = 2;
    private String logTag = "CreatTaskActivity";
    private CreatTaskActivity context = this;
    private EditText nameInput;
    private EditText descInput;
    private TextView typeView;
    private TextView makerView;
    private TextView endTimeView;
    private ProgressDialog progressDialog;
    /**
     * Both the default text and toUnixTime use this pattern, so text written into endTimeView has
     * to match it, or parsing fails.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
    /**
     * Formatted once when the activity is constructed, so it holds the time the screen opened, not
     * the publish time.
     */
    private String defaultTime = sdf.format(new Date(System.currentTimeMillis()));
    /**
     * 0 means not chosen. publish sends type 0 without a check, unlike makerId.
     */
    private int typeId = 0;
    private int makerId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_creat_task);
        TextView titleView = (TextView) findViewById(R.id.my_top_title);
        titleView.setText("创建任务");
        TextView backView = (TextView) findViewById(R.id.my_top_back);
        backView.setTypeface(IconfontUtils.getTypeface(context));
        nameInput = (EditText) findViewById(R.id.task_name_et);
        descInput = (EditText) findViewById(R.id.task_desc_et);
        typeView = (TextView) findViewById(R.id.tv_type);
        makerView = (TextView) findViewById(R.id.tv_maker);
        endTimeView = (TextView) findViewById(R.id.tv_endtime);
        endTimeView.setText(defaultTime);

        backView.setOnClickListener(this);
        typeView.setOnClickListener(this);
        makerView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        findViewById(R.id.publish_task).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_top_back) {
            finish();
        } else if (id == R.id.tv_type) {
            Intent intentType = new Intent(context, TaskTypeActivity.class);
            intentType.putExtra("type", typeId);
            startActivityForResult(intentType, REQUEST_TASK_TYPE);
        } else if (id == R.id.tv_maker) {
            startActivityForResult(new Intent(context, TaskMakerActivity.class), REQUEST_TASK_MAKER);
        } else if (id == R.id.tv_endtime) {
            // The picker starts from defaultTime rather than the current text, and it receives
            // endTimeView to update.
            new DateTimePickDialogUtil(this, defaultTime).dateTimePicKDialog(endTimeView);
        } else if (id == R.id.publish_task) {
            publish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored. resultCode is not checked, so data returned with any
        // code is applied.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_TASK_TYPE) {
            typeId = data.getIntExtra("typeid", 0);
            typeView.setText(data.getStringExtra("typename"));
        } else if (requestCode == REQUEST_TASK_MAKER) {
            makerId = data.getIntExtra("id", 0);//处理人id
            makerView.setText(data.getStringExtra("maker"));
        }
    }

    /**
     * 发布任务
     */
    private void publish() {
        String name = nameInput.getText().toString().trim();
        String desc = descInput.getText().toString().trim();
        // Checks run in order: name, then handler, then content. Type and deadline are not
        // validated.
        if (CommonUtils.isNull(name)) {
            ToastUtils.displayToast(context, "请输入任务名称");
            nameInput.requestFocus();
            return;
        } else if (makerId == 0) {
            ToastUtils.displayToast(context, "请选择处理人");
            return;
        } else if (CommonUtils.isNull(desc)) {
            ToastUtils.displayToast(context, "请输入任务内容");
            return;
        }
        progressDialog = ProgressDialogUtils.creatProgressDialog(context, "正在发布", false);
        RequestParams params = new RequestParams(Constants.URL_PUBLISH_TASK);
        params.addBodyParameter("sessionid", LoginUtils.getUserSession(context));
        params.addBodyParameter("name", name);
        params.addBodyParameter("desc", desc);
        params.addBodyParameter("type", "" + typeId);
        params.addBodyParameter("executor", "" + makerId);
        // The shown deadline text is parsed with sdf and sent as seconds; text that does not parse
        // sends an empty end value.
        params.addBodyParameter("end", toUnixTime(endTimeView.getText().toString()));
        CommonUtils.getRequestParameters(params, logTag + "发布任务参数");
        x.http().post(params, new DialogRequestCallback(context, progressDialog) {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(logTag, "请求地址:" + Constants.URL_PUBLISH_TASK + "\n请求结果:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt returns 0 when code is missing, which falls into the else branch,
                    // where getString throws if message is missing too.
                    if (jsonObject.optInt("code") == 200) {
                        ToastUtils.displayToast(context, "发布成功");
                        finish();
                    } else {
                        ToastUtils.displayToast(context, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 时间转为秒级时间戳
     */
    private String toUnixTime(String date) {
        try {
            // getTime is in milliseconds, hence the division. Parsing uses the device's default
            // time zone.
            return String.valueOf(sdf.parse(date).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a ParseException for text that does not match the pattern,
            // returns an empty string instead of stopping publish.
            return "";
        }
    }
}

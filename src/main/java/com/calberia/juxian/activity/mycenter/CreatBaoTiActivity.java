/*
 * Collects a topic proposal and posts it to the server, then opens the new topic's detail screen.
 * The column choice lives in PreCreateLiveUtil storage: onResume reads columnid and columnname
 * each time the screen shows. When no name is stored, it fetches the column list and preselects
 * the first entry. Type and maker come back from child activities through onActivityResult, and
 * date-time picker dialogs are handed the two time views. publish first runs validateInput, which
 * copies the form into fields. PreCreateLiveUtil.clear is called on back, on the back arrow and
 * after a successful publish.
 */
package com.calberia.juxian.activity.mycenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.livemsg.ColumnActivity;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.bean.ColumnBean;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.DateTimePickDialogUtil;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.PreCreateLiveUtil;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ToastUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 报题页面
 */
public class CreatBaoTiActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult uses to tell the type picker's result from the maker
     * picker's.
     */
    private static final int REQUEST_TASK_TYPE = 1;
    private static final int REQUEST_TASK_MAKER = 2;
    private String logTag = "CreatBaoTiActivity";
    private CreatBaoTiActivity context = this;
    private TextView titleView;
    private TextView backView;
    private TextView publishView;
    private EditText nameInput;
    private TextView typeView;
    private TextView makerView;
    private TextView openTimeView;
    private TextView endTimeView;
    private EditText descInput;
    private LinearLayout taskTypeLayout;
    private LinearLayout taskMakerLayout;
    private LinearLayout openTimeLayout;
    private ProgressDialog progressDialog;
    private LinearLayout endTimeLayout;
    /**
     * These initializers run once at construction, so defaultTime is the activity's creation time
     * in the same pattern toUnixTime parses; both time views start with it and both pickers open
     * at it.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    Date now = new Date(System.currentTimeMillis());
    String nowText = sdf.format(now);
    private String defaultTime = nowText;
    private int typeId = 0;
    private String typeName;
    private String maker;
    private int makerId;
    String desc;
    String name;
    String openTime;
    String endTime;
    private LinearLayout columnLayout;
    private TextView columnTypeView;
    /**
     * Starts at -1, but onResume overwrites it with the stored columnid (0 if none) before any
     * publish can happen; parseColumnList may then replace it with the first server column.
     */
    private int columnCode = -1;
    private String columnName = "";
    private List<ColumnBean> columnList;
    private EditText bespeakInput;
    private String bespeak;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_creat_bao_ti);
        // Adjust-pan keeps the focused input visible by shifting the window instead of resizing
        // the layout.
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initView();
        setListeners();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        columnLayout = (LinearLayout) findViewById(R.id.ll_column);
        columnTypeView = (TextView) findViewById(R.id.column_type);
        bespeakInput = (EditText) findViewById(R.id.create_car_input_title_tv);
        titleView = (TextView) findViewById(R.id.my_top_title);
        titleView.setText("提交选题");
        backView = (TextView) findViewById(R.id.my_top_back);
        backView.setTypeface(IconfontUtils.getTypeface(context));
        nameInput = (EditText) findViewById(R.id.create_living_input_title_tv);
        descInput = (EditText) findViewById(R.id.one_living_introduced_cb);
        typeView = (TextView) findViewById(R.id.tv_type);
        typeView.setText("直播");
        makerView = (TextView) findViewById(R.id.tv_maker);
        openTimeView = (TextView) findViewById(R.id.tv_opentime);
        endTimeView = (TextView) findViewById(R.id.tv_endtime);
        publishView = (TextView) findViewById(R.id.publish_task);
        openTimeView.setText(defaultTime);
        endTimeView.setText(defaultTime);
        taskMakerLayout = (LinearLayout) findViewById(R.id.task_maker);
        taskTypeLayout = (LinearLayout) findViewById(R.id.task_type);
        openTimeLayout = (LinearLayout) findViewById(R.id.live_open_time);
        endTimeLayout = (LinearLayout) findViewById(R.id.live_end_time);

    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        backView.setOnClickListener(this);
        columnLayout.setOnClickListener(this);
        taskTypeLayout.setOnClickListener(this);
        taskMakerLayout.setOnClickListener(this);
        openTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        publishView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a column present in PreCreateLiveUtil storage at
        // that moment is shown; an empty stored name triggers a server fetch instead.
        columnCode = PreCreateLiveUtil.getInt(context, "columnid", 0);
        columnName = PreCreateLiveUtil.getString(context, "columnname", "");
        if (columnName.equals("")) {
            loadColumns();
        } else {
            columnTypeView.setText(columnName);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_top_back) {
            PreCreateLiveUtil.clear(context);
            finish();
        } else if (id == R.id.ll_column) {
            Intent columnIntent = new Intent(context, ColumnActivity.class);
            // No result is requested here; this screen only learns the column from
            // PreCreateLiveUtil storage in onResume, not from onActivityResult.
            columnIntent.putExtra("type", 4);
            startActivity(columnIntent);
        } else if (id == R.id.task_maker) {
            Intent intentMaker = new Intent(context, TaskMakerActivity.class);
            startActivityForResult(intentMaker, REQUEST_TASK_MAKER);
        } else if (id == R.id.task_type) {
            Intent intentType = new Intent(context, TaskTypeActivity.class);
            // The current typeId is passed so the type picker receives the present selection.
            intentType.putExtra("type", typeId);
            startActivityForResult(intentType, REQUEST_TASK_TYPE);
        } else if (id == R.id.live_open_time) {
            // Each tap builds a new picker seeded with defaultTime rather than the text already
            // chosen, and hands it openTimeView for the result.
            DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this, defaultTime);
            dateTimePicKDialog.dateTimePicKDialog(openTimeView);
        } else if (id == R.id.publish_task) {
            publish();
        } else if (id == R.id.live_end_time) {
            DateTimePickDialogUtil endTimePickDialog = new DateTimePickDialogUtil(this, defaultTime);
            endTimePickDialog.dateTimePicKDialog(endTimeView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: any returned Intent is applied, and a missing id extra falls
        // back to 0.
        if (data != null) {
            switch (requestCode) {
                case REQUEST_TASK_TYPE:
                    typeId = data.getIntExtra("typeid", 0);
                    typeName = data.getStringExtra("typename");
                    typeView.setText(typeName);
                    break;
                case REQUEST_TASK_MAKER:
                    maker = data.getStringExtra("maker");
                    makerId = data.getIntExtra("id", 0);//制作人员id
                    makerView.setText(maker);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        PreCreateLiveUtil.clear(context);
        super.onBackPressed();
    }

    /**
     * 发布
     */
    private void publish() {
        if (validateInput()) {
            progressDialog = ProgressDialogUtils.creatProgressDialog(context, "正在发布", false);
            RequestParams params = new RequestParams(Constants.URL_XUANTI_UP);
            String sessionId = LoginUtils.getUserSession(context);
            // getUserCompanyid supplies the value sent as token in this request.
            int typeid = LoginUtils.getUserCompanyid(context);
            params.addBodyParameter("sessionid", sessionId);
            // bespeak is optional and is only sent when validateInput read a non-empty value.
            if (!CommonUtils.isNull(bespeak)) {
                params.addBodyParameter("bespeak", "" + bespeak);
            }

            // task_type carries the column id, not typeId from the type picker.
            params.addBodyParameter("task_type", "" + columnCode);
            params.addBodyParameter("token", "" + typeid);
            params.addBodyParameter("desc", desc);
            params.addBodyParameter("name", name);
            // The end-time text is converted to seconds and sent as start; text toUnixTime cannot
            // parse makes it return null.
            if (!CommonUtils.isNull(endTime)) {
                params.addBodyParameter("start", toUnixTime(endTime));
            }

            CommonUtils.getRequestParameters(params, logTag + "聚现登录接口参数");
            org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    handlePublishResponse(result);
                }

                public void handlePublishResponse(String response) {
                    LogUtils.e(logTag, "请求地址:" + Constants.URL_XUANTI_UP + "\n请求结果:" + response);
                    if (response == null) {
                        ToastUtils.displayToast(context, "发布失败");
                        LogUtils.e(logTag, "发布失败");
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws when message is missing, so such a response ends in
                            // the catch block with no toast.
                            String message = jsonObject.getString("message");
                            //下面是返回的结果
                            if (200 == jsonObject.optInt("code")) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                                String topic_id = jsonObject1.getString("topic_id");
                                Intent intent = new Intent(context, XuantiDescActivity.class);
                                intent.putExtra("id", topic_id);
                                intent.putExtra("type", 1);
                                ToastUtils.displayToast(context, "发布成功");
                                startActivity(intent);
                                PreCreateLiveUtil.clear(context);
                                finish();
                            } else {
                                ToastUtils.displayToast(context, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtils.displayToast(context, "网络连接不可用，请稍后重试");
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Runs after success, error or cancel, closing the dialog created by publish.
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * 时间转stamp
     *
     * @param date
     * @return
     */
    public String toUnixTime(String date) {
        // The pattern matches the one used for defaultTime; text in any other form makes parse
        // throw.
        SimpleDateFormat newsdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
        String stamp = null;
        try {
            java.util.Date date1 = newsdf.parse(date);
            long unix = date1.getTime();
            // getTime is in milliseconds, and keeping the first 10 digits yields seconds for
            // 13-digit values, e.g. 1234567890123 becomes 1234567890.
            stamp = String.valueOf(unix).substring(0, 10);
        } catch (Exception e) {
            // Any parse failure is swallowed and leaves stamp null.
            e.printStackTrace();
        }
        return stamp;
    }


    /**
     * 取消进度框
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * 验证输入
     *
     * @return
     */
    private boolean validateInput() {
        // Checks run in the order column, name, content, and the first empty one shows its prompt;
        // only the name field also takes focus. The other values are read but not required.
        boolean valid = false;
        // publish relies on these field copies for name, desc, bespeak and endTime, so this must
        // run before the request is built.
        name = nameInput.getText().toString().trim();
        openTime = openTimeView.getText().toString().trim();
        endTime = endTimeView.getText().toString().trim();
        String typeName = typeView.getText().toString().trim();
        String makerName = makerView.getText().toString().trim();
        desc = descInput.getText().toString().trim();
        bespeak = bespeakInput.getText().toString().trim();
        String columnString = columnTypeView.getText().toString().trim();
        // The column is judged by its visible label, so text set by onResume or parseColumnList
        // counts as a selection.
        if (CommonUtils.isNull(columnString)) {
            ToastUtils.displayToast(context, "请输入所属栏目");
        } else if(CommonUtils.isNull(name)){
            ToastUtils.displayToast(context, "请输入选题名称");
            nameInput.requestFocus();
        }else if(CommonUtils.isNull(desc)){
            ToastUtils.displayToast(context, "请输入选题内容");
        }else{
            valid = true;
        }

        return valid;
    }

    private void loadColumns() {
        RequestParams params = new RequestParams(Constants.GET_XUANTI_COLUMN);
        String sessionId = LoginUtils.getUserSession(context);
        String token = LoginUtils.getUserToken(context);
        int companyId = LoginUtils.getUserCompanyid(context);
        params.addBodyParameter("type", "3");
        params.addBodyParameter("sessionid", sessionId);
        params.addBodyParameter("id", "" + companyId);
        CommonUtils.getRequestParameters(params, logTag + "活动列表");
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                handleColumnResponse(result);
            }

            public void handleColumnResponse(String result) {
                LogUtils.i(logTag, "请求地址:" + Constants.COLUMN_LIST + "\n请求结果:" + result.toString());
                parseColumnList(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed fetch is only logged, so the column label stays empty and validateInput
                // will ask for a column.
                LogUtils.i(logTag, "onError:" + ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 解析栏目列表
     *
     * @param response
     */
    private void parseColumnList(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String message = jsonObject.getString("message");
            //下面是返回的结果
            if (200 == jsonObject.optInt("code")) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                // Each successful fetch replaces any earlier list.
                columnList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String columnNameString = object.getString("name");
                    // getString and getInt throw on an entry without name or id, which aborts the
                    // loop in the catch block, so no column is preselected.
                    int columnCodeInt = object.getInt("id");
                    ColumnBean bean = new ColumnBean();
                    bean.setColumnCode(columnCodeInt);
                    bean.setColumnName(columnNameString);
                    columnList.add(bean);
                }
                // An empty result leaves the column label and columnCode as they were.
                if (!columnList.isEmpty()) {
                    // The first server column becomes the default selection, e.g. a result of
                    // [{id:5,name:A},{id:7,name:B}] sets columnCode to 5 and shows A.
                    columnName = columnList.get(0).getColumnName();
                    columnCode = columnList.get(0).getColumnCode();
                    columnTypeView.setText(columnList.get(0).getColumnName());
                }
            } else {
                // Any code other than 200 only shows the server's message.
                ToastUtils.displayToast(context, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}

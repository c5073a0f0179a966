/*
 * Loads the list of columns from the server each time the screen resumes, shows them as a
 * single-choice list, and saves the chosen column's id, name and list position through
 * PreCreateLiveUtil. loadColumns builds and sends the request, parseColumns turns the response
 * into ColumnBean objects and a fresh adapter, and findSelectedPosition re-checks the column whose
 * id was saved last time. Item clicks move the check mark and selectedPosition. The complete
 * button persists that selection through saveSelection and closes the screen, while back closes
 * without saving.
 */
package com.calberia.juxian.activity.livemsg;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.adapter.ColumnListAdapter;
import com.calberia.juxian.bean.ColumnBean;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.PreCreateLiveUtil;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Lets the user pick the column a live belongs to.
 */
public class ColumnActivity extends BaseFragmentActivity implements View.OnClickListener {
    private String tag = "ColumnActivity-->";
    ColumnActivity activity = this;
    private TextView backView;
    private TextView storeView;
    private TextView titleView;
    private CheckBox publicColumnCheck;
    private RelativeLayout publicColumnLayout;
    private ListView listView;
    /**
     * Null until the first response with code 200, and replaced with a new list on every such
     * response.
     */
    private List<ColumnBean> columns;
    ColumnListAdapter adapter;
    ColumnBean currentColumn;
    /**
     * Index into columns of the checked item; it is reset from the saved id after each load, so it
     * only has meaning while columns is non-empty.
     */
    private int selectedPosition = 0;
    private LoadingView loadingView;
    /**
     * Request type taken from the "type" intent extra, or 0 if it is absent; the value 4 switches
     * to a different endpoint in loadColumns.
     */
    private int type;
    private static final int DEFAULT_TYPE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_column);
        initViews();
        bindListeners();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means that returning to this screen rebuilds the list and drops any click
        // not yet saved, because the check mark is restored from the stored id.
        loadColumns();
    }


    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.i(tag, "onStop");
    }

    private void initViews() {
        type = getIntent().getIntExtra("type", DEFAULT_TYPE);
        backView = (TextView) findViewById(R.id.my_top_back);
        backView.setTypeface(IconfontUtils.getTypeface(activity));
        titleView = (TextView) findViewById(R.id.my_top_title);
        titleView.setText("所属栏目");
        storeView = (TextView) findViewById(R.id.my_top_store);
        storeView.setVisibility(View.VISIBLE);
        storeView.setText(R.string.juxian_complete);
        publicColumnCheck = (CheckBox) findViewById(R.id.live_public_column_cb);
        publicColumnCheck.setTypeface(IconfontUtils.getTypeface(activity));
        listView = (ListView) findViewById(R.id.column_list_view);
        publicColumnLayout = (RelativeLayout) findViewById(R.id.rl_public_column);
        loadingView = (LoadingView) findViewById(R.id.column_loading_view);
        // Stays in the loading state until the first request reports success or failure.
        loadingView.loading();
        selectedPosition = 0;
    }

    private void bindListeners() {
        backView.setOnClickListener(activity);
        storeView.setOnClickListener(activity);
        publicColumnLayout.setOnClickListener(activity);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every item first leaves exactly one checked row.
                for (int i = 0; i < columns.size(); i++) {
                    columns.get(i).setChecked(false);
                }
                columns.get(position).setChecked(true);
                adapter.notifyDataSetChanged();
                selectedPosition = position;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_top_back) {
            finish();
        } else if (id == R.id.my_top_store) {
            // Until a non-empty list has loaded, the complete button does nothing, so
            // saveSelection never indexes a null or empty list.
            if (columns != null && columns.size() > 0) {
                saveSelection();
                finish();
            }
        }
    }


    private void saveSelection() {
        // The position is stored along with the id and name; it only matches the same column while
        // the server returns the list in the same order.
        int columnid = columns.get(selectedPosition).getColumnCode();
        String columnname = columns.get(selectedPosition).getColumnName();
        PreCreateLiveUtil.setInt(activity, "columnid", columnid);
        PreCreateLiveUtil.setString(activity, "columnname", columnname);
        PreCreateLiveUtil.setInt(activity, "position", selectedPosition);
    }

    private void loadColumns() {
        RequestParams params;
        // Type 4 asks the other endpoint and sends type 3; every other value is sent as its
        // decimal string, so 2 becomes "2".
        if (type == 4) {
            params = new RequestParams(Constants.GET_XUANTI_COLUMN);
            params.addBodyParameter("type", "3");
        } else {
            params = new RequestParams(Constants.COLUMN_LIST);
            params.addBodyParameter("type", type+"");
        }
        String sessionid = LoginUtils.getUserSession(activity);
        LoginUtils.getUserToken(activity);
        // The company id is sent as the "id" body parameter, turned into text by string
        // concatenation.
        int id = LoginUtils.getUserCompanyid(activity);
        params.addBodyParameter("sessionid", sessionid);
        params.addBodyParameter("id", id+"");
        CommonUtils.getRequestParameters(params, tag + "活动列表");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse((String) result);
            }

            public void handleResponse(String result) {
                loadingView.loadSuccess();
                LogUtils.i(tag, "请求地址:" + Constants.COLUMN_LIST + "\n请求结果:" + result.toString());
                parseColumns(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingView.loadFailed();
                LogUtils.i(tag, "onError:" + ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
        // Tapping the failure state repeats the whole request.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadColumns();
            }
        });
    }

    private void parseColumns(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getString throws if "message" is absent, so such a response is caught below and
            // leaves the list unchanged; optInt instead gives 0 for a missing code, which leads to
            // the toast branch.
            String message = jsonObject.getString("message");
            int code = jsonObject.optInt("code");
            // Only code 200 counts as success; any other code shows the server's message as a
            // toast.
            if (code == 200) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                columns = new ArrayList<ColumnBean>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    String columnName = json.getString("name");
                    int columnId = json.getInt("id");
                    currentColumn = new ColumnBean();
                    currentColumn.setColumnCode(columnId);
                    currentColumn.setColumnName(columnName);
                    columns.add(currentColumn);
                }
                // An empty result installs no adapter and checks nothing; columns is then empty,
                // so the complete button does nothing.
                if (!columns.isEmpty()) {
                    adapter = new ColumnListAdapter(activity, columns);
                    listView.setAdapter(adapter);
                    int index = findSelectedPosition();
                    selectedPosition = index;
                    columns.get(index).setChecked(true);
                }
            } else {
                ToastUtils.displayToast(activity, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Position of the previously saved column, or 0 if it is no longer listed.
    private int findSelectedPosition() {
        // Example: a saved id of 12 with columns whose ids are 7, 12 and 30 returns 1. On a first
        // visit the default 0 only matches a column whose id is 0, so otherwise the first column
        // is chosen.
        int oldId = PreCreateLiveUtil.getInt(activity, "columnid", 0);
        for (int i = 0; i < columns.size(); i++) {
            if (oldId == columns.get(i).getColumnCode()) {
                return i;
            }

        }
        return 0;

    }

    /**
     * Joins the string parameters as key=value pairs separated by "&" and cuts the last character
     * to remove the trailing separator, so a=1&b=2& becomes a=1&b=2.
     */
    private void logRequestParams(RequestParams params) {
        List<KeyValue> list = params.getStringParams();
        StringBuffer sb = new StringBuffer();
        for (KeyValue kv : list) {
            sb.append(kv.key);
            sb.append("=");
            sb.append(kv.getValueStr());
            sb.append("&");
        }
        String reString = sb.toString();
        String resultString = reString.substring(0, reString.length() - 1);
        LogUtils.i(tag, "请求参数" + resultString);
    }

}

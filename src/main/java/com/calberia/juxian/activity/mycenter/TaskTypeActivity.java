/*
 * Lets the user pick one task type from a list fetched from the server and hands the choice back
 * to the calling screen. Each resume sends a GET with the session id, parses the JSON into
 * TaskTypeBean objects and shows them through the inner adapter, checking the entry whose code
 * matches the caller's "type" extra. Tapping a row moves the checked flag and selectedIndex. The
 * done button returns the code and name at selectedIndex in the result intent. The network
 * callback, row taps and the done button all share taskTypes, adapter and selectedIndex.
 */
package com.calberia.juxian.activity.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.bean.TaskTypeBean;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TaskTypeActivity extends BaseFragmentActivity implements View.OnClickListener {
    private String logTag="TaskTypeActivity-->";
    private TaskTypeActivity activity=this;
    private TextView backView;
    private TextView titleView;
    private ListView typeListView;
    private int loadState;
    private TextView doneView;
    /**
     * Used as the "type" extra when the caller passes none; if no bean has this code,
     * findSelectedIndex still falls back to the first row.
     */
    private static final int defaultType =0;
    private List<CheckBox> checkBoxes;
    private LoadingView loadingView;
    /**
     * Holds a type code, not a list position; it is matched against TaskTypeBean.getCode() once
     * the list arrives.
     */
    private int selectedTypeId;
    private  List<TaskTypeBean> taskTypes;
    TaskTypeAdapter adapter;
    TaskTypeBean currentBean;
    /**
     * Position into taskTypes, written by row taps and after parsing, and read by submitSelection.
     */
    private int selectedIndex=0;
    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.juxian_activity_task_type);
        initViews();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means every return to this screen rebuilds the list
        // and resets the check to the caller's type, dropping any unsaved tap.
        loadTaskTypes();
    }

    private void initViews() {
        selectedTypeId=getIntent().getIntExtra("type", defaultType);
        backView = (TextView) findViewById(R.id.my_top_back);
        backView.setTypeface(IconfontUtils.getTypeface(activity));
        titleView= (TextView) findViewById(R.id.my_top_title);
        doneView= (TextView) findViewById(R.id.my_top_store);
        typeListView= (ListView) findViewById(R.id.column_list_view);
        doneView.setVisibility(View.VISIBLE);
        doneView.setText("完成");
        titleView.setText("任务类型");
        loadingView = (LoadingView) findViewById(R.id.column_loading_view);
        // The loading state stays until the request reports success or failure.
        loadingView.loading();
        selectedIndex=0;
    }

    private void bindListeners() {
        doneView.setOnClickListener(this);
        backView.setOnClickListener(this);
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every flag before setting one keeps the list single-choice; the adapter
                // colors rows only from these flags.
                for(int i=0;i<taskTypes.size();i++){
                    taskTypes.get(i).setChecked(false);
                }
                taskTypes.get(position).setChecked(true);
                // Without this the rows keep their old check colors until they are scrolled and
                // rebound.
                adapter.notifyDataSetChanged();
                selectedIndex=position;
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_top_back) {
            finish();
        } else if (id == R.id.my_top_store) {
            submitSelection();
        }
    }
    // 完成选择
    private void submitSelection() {
        // Before the first successful load taskTypes is null, so the done button does nothing and
        // the screen stays open.
        if (taskTypes == null || selectedIndex >= taskTypes.size()) {
            return;
        }
        int typeid=taskTypes.get(selectedIndex).getCode();
        String typename=taskTypes.get(selectedIndex).getType();
        Intent doneIntent=new Intent();
        doneIntent.putExtra("typeid", typeid);
        doneIntent.putExtra("typename", typename);

        // The caller reads the extras "typeid" (the bean code) and "typename" (the bean type text)
        // from this result, which uses result code 0.
        setResult(0, doneIntent);
        finish();
    }

    private void loadTaskTypes() {
        RequestParams params = new RequestParams(Constants.URL_TASK_TYPE);
        // The session id goes in as a body parameter, even though the request is sent with GET.
        params.addBodyParameter("sessionid", LoginUtils.getUserSession(activity));


        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                handleResponse(response);
            }

            private void handleResponse(String response) {
                // Success is marked before parsing, so a non-200 code or malformed JSON still
                // hides the loading view and only shows a toast or prints a stack trace.
                loadingView.loadSuccess();
                LogUtils.i(logTag, "请求地址:" + Constants.COLUMN_LIST
                        + "\n请求结果:" + response.toString());
                parseTaskTypes(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingView.loadFailed();
                LogUtils.i(logTag, "onError:" + ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

        });
        // Set again on every load; tapping the failed view calls loadTaskTypes, which sends a new
        // request.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTaskTypes();
            }
        });
    }

    /**
     * 解析网络数据
     * @param response
     */
    private void parseTaskTypes(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // getString throws if "message" is missing, which skips the whole response; optInt
            // gives 0 for a missing "code", which goes to the toast branch.
            String msg = json.getString("message");
            int code = json.optInt("code");
            if (code == 200) {
                JSONArray resultArray=json.getJSONArray("result");
                // A fresh list replaces the previous one on every successful load, and a new
                // adapter is built over it below.
                taskTypes = new ArrayList<TaskTypeBean>();
                for (int i = 0; i < resultArray.length(); i++) {
                    JSONObject indexObject = resultArray.getJSONObject(i);

                    String typeName=indexObject.getString("type");
                    int typeCode=indexObject.getInt("code");
                    currentBean=new TaskTypeBean();
                    currentBean.setCode(typeCode);
                    currentBean.setType(typeName);


                    taskTypes.add(currentBean);
                }
                if(!taskTypes.isEmpty()){
                    adapter=new TaskTypeAdapter(activity, taskTypes);
                    typeListView.setAdapter(adapter);
                    // Example: the caller passed type 3 and the codes are [1, 3, 5], so
                    // selectedIndex becomes 1 and that row is checked.
                    selectedIndex=findSelectedIndex();
                    taskTypes.get(selectedIndex).setChecked(true);
                }

            } else {
                ToastUtils.displayToast(activity,msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Linear scan that returns the first row whose code equals selectedTypeId, or 0 when none
     * matches; with duplicate codes the earliest row wins.
     */
    private int findSelectedIndex() {
        int position=0;
        for(int i=0;i<taskTypes.size();i++){
            if(selectedTypeId==taskTypes.get(i).getCode()){
               position=i;
               break;
            }
        }
        return position;

    }

    /**
     * Renders each TaskTypeBean as a name plus an icon-font check glyph whose color shows the
     * bean's checked flag.
     */
    public class TaskTypeAdapter extends BaseAdapter {
        private TaskTypeActivity owner;
        private List<TaskTypeBean> types;

        public TaskTypeAdapter(TaskTypeActivity owner, List<TaskTypeBean> types) {
            this.owner = owner;
            this.types = types;
        }

        @Override
        public int getCount() {
            return types.size();
        }

        @Override
        public Object getItem(int position) {
            return types.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Only swaps the list reference; the caller must call notifyDataSetChanged for the list
         * view to redraw.
         */
        public void setTypes(List<TaskTypeBean> types) {
            this.types = types;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TypeHolder holder;

            // Recycled rows keep their TypeHolder in the view tag, so findViewById runs only when
            // a row is first inflated.
            if (convertView == null) {
                holder = new TypeHolder();
                convertView = LayoutInflater.from(owner).inflate(R.layout.juxian_column_item, parent, false);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_public_column_cb);
                holder.nameView = (TextView) convertView.findViewById(R.id.item_public_column);
                convertView.setTag(holder);
            } else {
                holder = (TypeHolder) convertView.getTag();

            }

            TaskTypeBean type = types.get(position);
            if (type == null) {
                return null;
            }
            String name = type.getType();

            holder.nameView.setText(name);
            // Both branches draw the same glyph; only the color differs, theme color when checked
            // and the app background color when not.
            if (types.get(position).isChecked()) {
                holder.checkBox.setText(R.string.juxian_checked_live_ic);
                holder.checkBox.setTextColor(IconfontUtils.getColor(owner,R.color.juxian_theme_color));
            } else {
                holder.checkBox.setText(R.string.juxian_checked_live_ic);
                holder.checkBox.setTextColor(IconfontUtils.getColor(owner,R.color.juxian_app_bg));
            }
            // The icon font must be set on the checkbox, or the glyph string shows as plain
            // characters.
            holder.checkBox.setTypeface(IconfontUtils.getTypeface(owner));
            return convertView;
        }
        class TypeHolder {
            CheckBox checkBox;
            TextView nameView;
        }
    }
}

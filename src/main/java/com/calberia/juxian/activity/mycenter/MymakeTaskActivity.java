/*
 * Shows a paged, pull-to-refresh list of tasks fetched from the server for the current session.
 * onCreate builds the views and requests page 1, and pulls or a retry tap go through loadTasks.
 * Each response goes to parseTasks, which fills the shared taskList, rebuilds a TaskAdapter over
 * it and advances pageIndex. Tapping a row opens TaskDescActivity for a result, and a result code
 * of 0 resets paging and scrolls back to the top.
 */
package com.calberia.juxian.activity.mycenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.bean.MyTaskBean;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.pulltorefresh.PullToRefreshBase;
import com.calberia.juxian.pulltorefresh.PullToRefreshListView;
import com.calberia.juxian.util.CommonUtils;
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

/**
 * 内容描述：我处理的任务列表界面
 */
public class MymakeTaskActivity extends BaseFragmentActivity implements
        PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Kept so anonymous listeners and the inner adapter can pass the activity as a Context without
     * qualifying this.
     */
    private MymakeTaskActivity context = this;
    private PullToRefreshListView listView;
    private String logTag = "MymakeTaskFragment";
    private TextView backButton;
    private TextView titleView;
    /**
     * Backing list for every adapter this screen creates; parseTasks clears or appends to it, so
     * its contents build up across pages.
     */
    private ArrayList<MyTaskBean> taskList = new ArrayList<MyTaskBean>();
    private TaskAdapter adapter;
    /**
     * Next page to request, starting at 1; parseTasks increments it after each accepted page, so a
     * later load-more asks for the following page.
     */
    private int pageIndex = 1;
    private View emptyView;
    private LoadingView loadingView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_make_task_fragment);
        initViews();
        loadTasks(pageIndex);
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.my_top_back);
        backButton.setTypeface(IconfontUtils.getTypeface(context));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.my_top_title);
        titleView.setText("我处理的任务");
        listView = (PullToRefreshListView) findViewById(R.id.pull_column_list_view);
        // Proxy (false, true) configures the footer labels shown when pulling from the end; (true,
        // false) below configures the header for pulling from the start.
        listView.getLoadingLayoutProxy(false, true).setPullLabel("加载更多");
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("加载中...");
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载");

        listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("更新中...");
        listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开更新");
        listView.setOnRefreshListener(this);
        loadingView = (LoadingView) findViewById(R.id.column_loading_view);
        // Shows the loading state until the first response arrives; handleResponse or onError
        // replaces it.
        loadingView.loading();

    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        PullToRefreshBase.Mode mode = refreshView.getCurrentMode();
        switch (mode) {

            // 下拉刷新的操作
            case PULL_FROM_START:
                // Going back to page 1 makes parseTasks clear the list instead of appending.
                pageIndex = 1;
                LogUtils.i(logTag + "刷新操作:", "PULL_FROM_START");
                loadTasks(pageIndex);
                break;

            // 加载更多的操作
            case PULL_FROM_END:
                LogUtils.i(logTag + "加载更多操作:", "PULL_FROM_END");
                // No increment here because parseTasks already advanced pageIndex after the
                // previous page, e.g. after page 1 is shown it holds 2.
                loadTasks(pageIndex);
                break;
        }
    }

    /**
     * The parameter shadows the field: it only sets the requested page, while parseTasks reads the
     * field pageIndex to decide between replacing and appending.
     */
    private void loadTasks(int pageIndex) {
        RequestParams params = new RequestParams(Constants.URL_MYTASK);
        params.addBodyParameter("sessionid", LoginUtils.getUserSession(context));
        params.addBodyParameter("type", "2");
        params.addBodyParameter("page", pageIndex + "");
        // Hands the params to the common request logger with this screen's tag.
        CommonUtils.getRequestParameters(params, logTag + "请求参数：");
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            public void handleResponse(String result) {
                // Stops the header or footer spinner before parsing, so a parse failure cannot
                // leave it spinning.
                listView.onRefreshComplete();
                loadingView.loadSuccess();
                LogUtils.e(logTag, "请求地址：" + Constants.URL_MYTASK + "\n请求结果：" + result.toString());
                parseTasks(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e("出的错误", ex.toString());
                listView.onRefreshComplete();
                loadingView.loadFailed();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                listView.onRefreshComplete();
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished once a request has ended, so the refresh state is also
                // cleared here on every path.
                listView.onRefreshComplete();
            }
        });
        // Re-registered on every load; a tap after a failure resets paging and requests page 1
        // again.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MymakeTaskActivity.this.pageIndex = 1;
                loadTasks(1);
            }
        });
    }

    private void parseTasks(String result) {
        try {
            JSONObject mainObject = new JSONObject(result);
            // getString throws JSONException when message is missing, which the catch below only
            // prints, so nothing on screen changes.
            String message = mainObject.getString("message");
            int code = mainObject.optInt("code");
            JSONArray resultArray = mainObject.getJSONArray("result");
            LogUtils.e(logTag, "resultArray:" + resultArray.length());
            // An empty first result shows the empty view whatever the code is; an empty later
            // page, with tasks already listed, falls through to the code check.
            if (resultArray.length() == 0 && taskList.isEmpty()) {
                showEmptyView();
            } else if (code == 200) {
                ArrayList<MyTaskBean> tasks =
                        (ArrayList<MyTaskBean>) MyTaskBean.arrayTaskBeanFromData(resultArray.toString());
                // With tasks already listed, an empty page still passes this check, so the adapter
                // is rebuilt and pageIndex still advances.
                if (tasks != null && (!tasks.isEmpty() || !taskList.isEmpty())) {
                    if (pageIndex == 1) {
                        taskList.clear();
                        taskList.addAll(tasks);
                        adapter = new TaskAdapter(context, taskList);
                        listView.setAdapter(adapter);
                        listView.getRefreshableView().setSelection(0);
                    } else {
                        taskList.addAll(tasks);
                        adapter = new TaskAdapter(context, taskList);
                        listView.setAdapter(adapter);
                        // Keeps the user near where the new rows begin; for example with pageIndex
                        // 2 the selection is (2 - 1) * 10 - 2 = 8.
                        listView.getRefreshableView().setSelection((pageIndex - 1) * 10 - 2);
                    }
                    pageIndex++;
                }
            } else {
                // Any code other than 200 shows the server's message as a toast and leaves the
                // list and pageIndex untouched.
                ToastUtils.displayToast(context, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showEmptyView() {
        // Inflated with a null parent and handed to the ListView, which shows it only while its
        // adapter is missing or empty.
        emptyView = LayoutInflater.from(context).inflate(R.layout.juxian_empty_layout, null);
        ((TextView) emptyView.findViewById(R.id.empty_tv)).setText("暂无任务");
        ((ImageView) emptyView.findViewById(R.id.empty_img)).setImageResource(R.mipmap.juxian_ic_list_empty);
        listView.getRefreshableView().setEmptyView(emptyView);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen is started with request code 0, but this switches on resultCode; 0 is
        // also the value of Activity.RESULT_CANCELED, which an activity returns when it sets no
        // result.
        switch (resultCode) {
            case 0:
                pageIndex = 1;
                listView.getRefreshableView().setSelection(0);
                // Shows the header in its refreshing state; pageIndex is already 1, so the next
                // load replaces the list.
                listView.setRefreshing(true);
                break;
        }

    }

    /**
     * Binds each MyTaskBean to a row with a name, a status label and a creation time, and makes
     * each row open that task's detail screen.
     */
    public class TaskAdapter extends BaseAdapter {
        private MymakeTaskActivity activity;
        private final LayoutInflater inflater;
        private ImageLoader imageLoader;
        private DisplayImageOptions displayOptions;
        private List<MyTaskBean> tasks;
        /**
         * getCount and getItem read items while getView reads tasks; both start as the list passed
         * to the constructor, and setTasks replaces only tasks.
         */
        private List<MyTaskBean> items;

        public TaskAdapter(MymakeTaskActivity c, List<MyTaskBean> tasks) {
            activity = c;
            this.tasks = tasks;
            inflater = LayoutInflater.from(c);
            imageLoader = ImageLoader.getInstance();
            // Images fall back to the same placeholder while loading, on failure or for an empty
            // URI; RGB_565 uses half the memory of ARGB_8888 per pixel.
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.mipmap.juxian_nor_pic) // resource or drawable
                    .showImageOnLoading(R.mipmap.juxian_nor_pic) // resource or drawable
                    .showImageOnFail(R.mipmap.juxian_nor_pic) // resource or drawable
                    .cacheOnDisc(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build(); // 构建完成

            assignItems(tasks);
        }

        private void assignItems(List<MyTaskBean> items) {
            // A null list becomes an empty one, so getCount returns 0 instead of failing.
            if (items != null) {
                this.items = items;
            } else {
                this.items = new ArrayList<MyTaskBean>();
            }
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setTasks(List<MyTaskBean> tasks) {
            this.tasks = tasks;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.juxian_layout_mytask, parent, false);
                viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_column_date);
                viewHolder.statusView = (TextView) convertView.findViewById(R.id.tv_if_column_live);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_column_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final MyTaskBean task = tasks.get(position);
            if (task == null) {
                // A null entry yields a null row view.
                convertView = null;
            } else {
                String name = task.getName();
                viewHolder.nameView.setText(name);
                int status = task.getStatus();
                // Only statuses 0, 1 and 2 set text and colour; any other value keeps whatever a
                // recycled row last showed.
                switch (status) {
                    case 0:
                        viewHolder.statusView.setText("未处理");
                        viewHolder.statusView.setTextColor(activity.getResources().getColor(R.color.juxian_manager_live_no));
                        break;
                    case 1:
                        viewHolder.statusView.setText("处理中");
                        viewHolder.statusView.setTextColor(activity.getResources().getColor(R.color.juxian_manager_live_yes));
                        break;
                    case 2:
                        viewHolder.statusView.setText("已完成");
                        viewHolder.statusView.setTextColor(activity.getResources().getColor(R.color.juxian_manager_live_end));
                        break;
                }
                String date = task.getCreatetime();
                viewHolder.dateView.setText(date);

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, TaskDescActivity.class);
                        // The id goes out as a String, and type "2" matches the value sent in the
                        // list request.
                        intent.putExtra("id", "" + task.getId());
                        intent.putExtra("type", "2");
                        // Uses the activity's startActivityForResult with request code 0, so
                        // onActivityResult above gets the result.
                        startActivityForResult(intent, 0);
                    }
                });

            }
            return convertView;
        }

        class ViewHolder {
            TextView nameView, statusView, dateView;
        }

    }
}

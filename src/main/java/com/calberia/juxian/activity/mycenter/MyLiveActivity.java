/*
 * Shows the signed-in user's live broadcasts in a pull-to-refresh list, loaded page by page from a
 * remote endpoint with the session id, and lets the user select and delete entries. Pulling from
 * the start resets the page counter to 1 and replaces the list, while pulling from the end
 * requests the next page and appends it. Header buttons toggle an edit mode that shows row
 * checkboxes, and in that mode row clicks add or remove items in selectedLives instead of opening
 * the detail screen. Deleting removes the selected items from the local list first, then sends
 * their ids to the server, and reloads page 1 only if the request fails. Most state changes
 * rebuild the adapter, so rows are inflated again from the current list, editMode and each item's
 * checked flag.
 */
package com.calberia.juxian.activity.mycenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.bean.MyLive;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.pulltorefresh.PullToRefreshBase;
import com.calberia.juxian.pulltorefresh.PullToRefreshListView;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.view.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的直播
 */
public class MyLiveActivity extends BaseFragmentActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Lets the anonymous listeners and the inner adapter use the activity as a Context without
     * writing MyLiveActivity.this.
     */
    private MyLiveActivity activity = this;
    private String tag = "MyLiveActivity";

    private TextView backButton;
    private TextView titleView;
    private ImageView deleteButton;//删除图片按钮
    private TextView storeButton;//取消按钮
    private LinearLayout deleteLayout;//选择全选和删除部分的布局
    private TextView selectAllTextView;//全选
    private TextView deleteTextView;//删除

    private PullToRefreshListView listView;
    private MyLiveAdapter adapter;
    private List<MyLive> lives = new ArrayList<>();
    /**
     * Holds the next page to request. parseLiveList raises it only after a page that returned
     * items, and pull-from-start, retry and failed deletes set it back to 1.
     */
    private int page = 1;//初始页码数
    /**
     * Each new MyLiveAdapter reads this to set checkbox visibility, and row clicks read it to
     * choose between selecting and opening, so it must be set before the adapter is rebuilt.
     */
    private boolean editMode = false;//是否处于编辑模式标记
    /**
     * Items picked in edit mode. Row clicks and selectAll fill it, entering or leaving edit mode
     * empties it, and deleteSelected sends it as the delete batch.
     */
    private List<MyLive> selectedLives;
    private View emptyView;

    private LoadingView loadingView;
    private ProgressDialog progressDialog = null;
    /**
     * True from onCreate until onStop. onResume reloads page 1 only when this is false, so the
     * first resume after onCreate does not load twice, but coming back from a stopped state does
     * refresh.
     */
    private boolean isActive = false;
    /**
     * Makes the select-all button a toggle between selectAll and deselectAll, switching its label
     * each time.
     */
    private boolean allSelected = false;

    /**
     * 关闭Progress对话框
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_my_live);
        isActive = true;
        initViews();
        // First load of page 1. The loading view started in initViews stays until handleLoadResult
        // or the error callback replaces it, so initViews must run first.
        loadPage(1);
        setListeners();
        LogUtils.i(tag, "onCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isActive) {
            page = 1;
            loadPage(page);
        }
        LogUtils.i(tag, "onResume," + isActive);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActive = false;
        LogUtils.i(tag, "onStop");
    }

    private void initViews() {
        selectedLives = new ArrayList<>();
        backButton = (TextView) findViewById(R.id.my_top_back);
        backButton.setTypeface(IconfontUtils.getTypeface(activity));
        titleView = (TextView) findViewById(R.id.my_top_title);
        deleteButton = (ImageView) findViewById(R.id.my_top_delete);
        storeButton = (TextView) findViewById(R.id.my_top_store);

        deleteLayout = (LinearLayout) findViewById(R.id.my_delete_layout);
        selectAllTextView = (TextView) findViewById(R.id.my_select_all_tv);
        deleteTextView = (TextView) findViewById(R.id.my_delete_tv);

        listView = (PullToRefreshListView) findViewById(R.id.live_list_view);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.loading();

        titleView.setText(R.string.juxian_my_live);
        storeButton.setText("取消");
        deleteButton.setVisibility(View.VISIBLE);
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        storeButton.setOnClickListener(this);
        selectAllTextView.setOnClickListener(this);
        deleteTextView.setOnClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is shifted by one, so list position 1 maps to index 0 of lives.
                // This only flips the item's checked flag and leaves selectedLives unchanged.
                MyLive live = lives.get(position - 1);
                if (live.isChecked()) {
                    live.setChecked(false);
                } else {
                    live.setChecked(true);
                }
                adapter.setLives(lives);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.my_top_back) {
            finish();
        } else if (id == R.id.my_top_delete) {
            //进入编辑模式
            enterEditMode();
        } else if (id == R.id.my_top_store) {
            //退出编辑模式
            exitEditMode();
        } else if (id == R.id.my_select_all_tv) {
            if (!allSelected) {//全选
                selectAllTextView.setText("撤销");
                selectAll();
            } else {//全不选
                selectAllTextView.setText("全选");
                deselectAll();
            }
        } else if (id == R.id.my_delete_tv) {
            deleteSelected();//删除选中的项
        }

    }

    /**
     * 删除在编辑模式下选中的项
     */
    public void deleteSelected() {
        // An empty selection only shows a toast. The other branch relies on a non-empty list,
        // because deleteRemote strips a trailing comma from the joined ids.
        if (selectedLives.size() == 0) {
            ToastUtils.displayCenterToast(activity, "请您先选择要删除的视频!");
        } else {
            editMode = false;
            // Drops items from the local list whose source id matches a selected one, so the rows
            // disappear before the server answers.
            for (int i = 0; i < selectedLives.size(); i++) {
                for (int j = 0; j < lives.size(); j++) {
                    if (selectedLives.get(i).getSourceid() == lives.get(j).getSourceid()) {
                        lives.remove(j);
                    }
                }
            }

            // deleteRemote builds its id string synchronously from selectedLives before
            // exitEditMode clears that same list on the next line. Swapping the two calls would
            // leave no ids to send.
            deleteRemote(selectedLives);
            exitEditMode();
        }
    }

    private void deselectAll() {
        for (MyLive live : lives) {
            live.setChecked(false);
        }
        // getView applies each item's checked flag last, so a fresh adapter with an empty row
        // cache is needed for rows to redraw with the new flags. The setLives call on the old
        // adapter is replaced right after.
        selectedLives.clear();
        adapter.setLives(lives);
        adapter = new MyLiveAdapter(lives, activity);
        listView.setAdapter(adapter);
        allSelected = false;
    }

    /**
     * 选择所有的直播项
     */
    public void selectAll() {
        // Clearing first keeps a repeated call from adding each item twice.
        selectedLives.clear();
        for (MyLive live : lives) {
            live.setChecked(true);
            selectedLives.add(live);
        }
        adapter.setLives(lives);
        adapter = new MyLiveAdapter(lives, activity);
        listView.setAdapter(adapter);
        allSelected = true;
    }

    /**
     * 进入编辑模式
     */
    private void enterEditMode() {
        // editMode is set before the new adapter is built because its constructor reads the flag
        // to make every checkbox VISIBLE.
        editMode = true;
        selectedLives.clear();
        deleteButton.setVisibility(View.GONE);
        storeButton.setVisibility(View.VISIBLE);
        deleteLayout.setVisibility(View.VISIBLE);

        for (int i = 0; i < lives.size(); i++) {
            adapter.checkBoxVisibility.put(i, View.VISIBLE);
        }
        adapter = new MyLiveAdapter(lives, activity);
        listView.setAdapter(adapter);
    }

    /**
     * 退出编辑模式
     */
    private void exitEditMode() {
        editMode = false;
        // Drops any pending selection. A new adapter built with editMode false hides every
        // checkbox, and row clicks open the detail screen again.
        selectedLives.clear();
        adapter = new MyLiveAdapter(lives, activity);
        listView.setAdapter(adapter);
        deleteLayout.setVisibility(View.GONE);
        deleteButton.setVisibility(View.VISIBLE);
        storeButton.setVisibility(View.GONE);
    }

    //删除已经选中的项
    private void deleteRemote(List<MyLive> lives) {
        // The dialog is dismissed in onFinished, which the callback reaches after both success and
        // error.
        progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "正在删除...", true);
        String url = Constants.URL_DELETE_SOURCE;
        RequestParams params = new RequestParams(url);
        String sessionid = LoginUtils.getUserSession(activity);
        LoginUtils.getUserToken(activity);
        String sourceid = "";
        // Joins the ids with commas and cuts the last one, so ids 5 and 9 give "5,9". The list
        // must not be empty, or substring would get a negative end.
        for (int i = 0; i < lives.size(); i++) {
            sourceid += lives.get(i).getSourceid() + ",";
        }
        sourceid = sourceid.substring(0, sourceid.length() - 1);
        params.addBodyParameter("sourceid", sourceid);
        params.addBodyParameter("sessionid", sessionid);
        params.addBodyParameter("type", "3");
        // Logs the request parameters with the session id masked.
        logParams(params);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                handleDeleteResult(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i(tag, "onError:" + ex.toString());
                ToastUtils.displayCenterToast(activity, "删除失败!");
                // The items were already removed locally in deleteSelected, so on failure the list
                // is reloaded from page 1 to bring it back in line with the server.
                page = 1;
                loadPage(page);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * 处理删除结果
     *
     * @param str
     */
    private void handleDeleteResult(String str) {
        LogUtils.i(tag, "请求地址:" + Constants.URL_DELETE_SOURCE + "\n请求结果:" + str.toString());
        try {
            // A missing message key throws JSONException, which is only printed, so no toast
            // appears then. optInt gives 0 when status is absent, which takes the else branch.
            JSONObject objectResult = new JSONObject(str);
            String message = objectResult.getString("message");
            int status = objectResult.optInt("status");
            if (status == 200) {
                ToastUtils.displayCenterToast(activity, "删除成功!");
            } else {
                ToastUtils.displayCenterToast(activity, message);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载页面的方法
     *
     * @param page
     */
    private void loadPage(int page) {
        RequestParams params = new RequestParams(Constants.URL_MY_LIVE_LIST);
        String sessionid = LoginUtils.getUserSession(activity);
        LoginUtils.getUserToken(activity);
        // The page argument goes into the request, not the field. The field is what parseLiveList
        // later uses to decide between replacing and appending, and to advance.
        params.addBodyParameter("sessionid", sessionid);
        params.addBodyParameter("page", page + "");
        CommonUtils.getRequestParameters(params, tag + "我的直播");
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                handleLoadResult(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listView.onRefreshComplete();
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
        // Registered again on every load, replacing the previous listener. A retry always restarts
        // from page 1.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLiveActivity.this.page = 1;
                loadPage(1);
            }
        });
    }

    /**
     * 处理请求结果
     *
     * @param str
     */
    private void handleLoadResult(String str) {
        // Ends the refresh animation and hides the loading view before parsing, so both happen
        // even when parsing fails.
        listView.onRefreshComplete();
        loadingView.loadSuccess();
        LogUtils.i(tag, "请求地址:" + Constants.URL_MY_LIVE_LIST + "\n请求结果:" + str.toString());
        parseLiveList(str);
    }

    /**
     * 解析直播列表
     *
     * @param str
     */
    private void parseLiveList(String str) {
        try {
            JSONObject objectResult = new JSONObject(str);
            String message = objectResult.getString("message");
            int status = objectResult.optInt("status");
            JSONObject resultObj = objectResult.getJSONObject("result");
            // total is compared as the string "0". The empty view is attached and the delete icon
            // hidden, but parsing still goes on to read the list below.
            String total = resultObj.getString("total");
            if ("0".equals(total)) {
                showEmptyView();
                deleteButton.setVisibility(View.INVISIBLE);
            }
            JSONArray listArray = resultObj.getJSONArray("list");
            // Only a 200 status with a non-empty list changes lives. An empty page leaves both the
            // list and the page counter as they were, so pulling from the end asks for the same
            // page again.
            if (status == 200) {
                List<MyLive> lives2 = MyLive.arrayMyLiveFromData(listArray.toString());
                if (lives2 != null && !lives2.isEmpty()) {
                    // this.page is still the page just requested, because it is raised only at the
                    // end of this branch.
                    if (this.page == 1) {
                        lives.clear();
                        lives.addAll(lives2);
                        adapter = new MyLiveAdapter(lives, activity);
                        listView.setAdapter(adapter);
                    } else {
                        lives.addAll(lives2);
                        adapter = new MyLiveAdapter(lives, activity);
                        listView.setAdapter(adapter);
                        // Scrolls near the start of the new page, with the offset assuming ten
                        // items per page. After loading page 2 it selects row (2-1)*10-3 = 7.
                        listView.getRefreshableView().setSelection((this.page - 1) * 10 - 3);
                    }
                    this.page++;
                }
            } else {
                ToastUtils.displayToast(activity, message);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示空布局
     */
    private void showEmptyView() {
        // Inflated with no parent and set as the inner ListView's empty view, which shows when the
        // adapter has no rows.
        emptyView = LayoutInflater.from(activity).inflate(R.layout.juxian_empty_layout, null);
        TextView emptyTextView = (TextView) emptyView.findViewById(R.id.empty_tv);
        emptyTextView.setText("您暂无直播记录");
        ImageView emptyIcon = (ImageView) emptyView.findViewById(R.id.empty_img);
        emptyIcon.setImageResource(R.mipmap.juxian_ic_list_empty);
        listView.getRefreshableView().setEmptyView(emptyView);

    }

    private void logParams(RequestParams params) {
        List<KeyValue> list = params.getStringParams();
        StringBuffer stringBuffer = new StringBuffer();
        for (KeyValue keyValue : list) {
            stringBuffer.append(keyValue.key);
            stringBuffer.append("=");
            // 会话标识不写入日志
            if ("sessionid".equals(keyValue.key)) {
                stringBuffer.append("***");
            } else {
                stringBuffer.append(keyValue.getValueStr());
            }
            stringBuffer.append("&");
        }
        // Every pair ends with '&' and the final one is cut, so two pairs give key1=v1&key2=v2.
        String tem = stringBuffer.toString();
        String str = tem.substring(0, tem.length() - 1);
        LogUtils.i(tag, "请求参数" + str);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull from start resets page to 1 for a full reload. Pull from end reuses page, which
        // after a successful load already points at the next page. Other modes do nothing.
        PullToRefreshBase.Mode mode = refreshView.getCurrentMode();
        switch (mode) {
            case PULL_FROM_START:
                page = 1;
                LogUtils.i(tag + "刷新操作:", "PULL_FROM_START");
                loadPage(page);
                break;
            case PULL_FROM_END:
                LogUtils.i(tag + "加载更多操作:", "PULL_FROM_END");
                loadPage(page);
                break;
        }
    }

    /**
     * Adapter over the activity's lives list that keeps one inflated row per position in viewCache
     * and never reuses convertView. A row built once keeps its content until the activity installs
     * a new adapter.
     */
    class MyLiveAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private List<MyLive> lives;
        private MyLiveActivity activity;
        private HashMap<Integer, View> viewCache;
        public HashMap<Integer, Integer> checkBoxVisibility;
        public HashMap<Integer, Boolean> checkedStates;


        /**
         * checkedStates and checkBoxVisibility get one entry for each index from 0 to size-1 of
         * the list at construction, with visibility taken from the activity's editMode. getView
         * unboxes both by position.
         */
        public MyLiveAdapter(List<MyLive> lives, MyLiveActivity activity) {
            this.lives = lives;
            this.activity = activity;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewCache = new HashMap<Integer, View>();
            checkBoxVisibility = new HashMap<>();
            checkedStates = new HashMap<>();
            if (editMode) {
                for (int i = 0; i < lives.size(); i++) { //初始化checkbox状态
                    checkedStates.put(i, false);
                    checkBoxVisibility.put(i, View.VISIBLE);
                }
            } else {
                for (int i = 0; i < lives.size(); i++) {
                    checkedStates.put(i, false);
                    checkBoxVisibility.put(i, View.INVISIBLE);
                }
            }
        }

        public void setLives(List<MyLive> lives) {
            this.lives = lives;
        }

        @Override
        public int getCount() {
            return lives.size();
        }

        public MyLive getLive(int position) {

            return lives.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return getLive(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A cached row is returned as is, so later changes to an item show only after a new
            // adapter is installed.
            final View view = viewCache.get(position);
            if (view == null) {
                final View item = inflater.inflate(R.layout.juxian_view_list_my_live_item, null);
                final CheckBox checkBox = (CheckBox) item.findViewById(R.id.my_live_cb);
                TextView titleView = (TextView) item.findViewById(R.id.my_live_title);
                TextView viewTextView = (TextView) item.findViewById(R.id.my_live_view_tv);
                TextView dateView = (TextView) item.findViewById(R.id.my_live_date);
                TextView noStartTextView = (TextView) item.findViewById(R.id.my_live_no_start_tv);
                TextView endTextView = (TextView) item.findViewById(R.id.my_live_end_tv);

                // This starting state from checkedStates is overridden below by the item's own
                // checked flag, which selectAll and deselectAll set.
                checkBox.setChecked(checkedStates.get(position));
                if (checkBoxVisibility.get(position) == View.VISIBLE) {
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    checkBox.setVisibility(View.INVISIBLE);
                }

                final MyLive live = lives.get(position);
                if (live.getState() == 0) {
                    noStartTextView.setVisibility(View.VISIBLE);
                    endTextView.setVisibility(View.GONE);
                } else {
                    noStartTextView.setVisibility(View.GONE);
                    endTextView.setVisibility(View.VISIBLE);
                }
                titleView.setText("" + live.getTitle());
                viewTextView.setText(live.getViews() + "人观看");
                dateView.setText("" + live.getDate());

                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In edit mode a click flips the checkbox and adds or removes this item in
                        // the activity's selectedLives.
                        if (editMode) { //编辑模式下
                            if (checkBox.isChecked()) {
                                checkBox.setChecked(false);
                                selectedLives.remove(lives.get(position));
                            } else {
                                checkBox.setChecked(true);
                                selectedLives.add(lives.get(position));
                            }
                        }

                        // Navigation depends on checkbox visibility rather than on editMode.
                        // Hidden checkboxes open the detail screen with the item passed as a
                        // Parcelable under "createLive".
                        if (checkBox.getVisibility() != View.VISIBLE) {
                            Intent intent = new Intent(MyLiveActivity.this, OneLiveActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("createLive", live);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                });

                if (live.isChecked()) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                viewCache.put(position, item);

                return item;
            } else {
                return view;
            }
        }
    }
}

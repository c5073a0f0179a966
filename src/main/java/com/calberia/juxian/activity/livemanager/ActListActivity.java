/*
 * Shows a paged list of activities for one topic column: onCreate reads the column id and title
 * from the launching Intent, then fetches page 1 from the server. Pulling down or up goes through
 * the pull-to-refresh handler into loadActList, and the response is parsed into actList, which
 * backs a newly built adapter. The pageNo field is shared by every path: refresh resets it to 1,
 * and each successful non-empty parse advances it. Results from the detail and create screens
 * switch the list to another column id and trigger an automatic refresh.
 */
package com.calberia.juxian.activity.livemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.livemsg.CreateLiveSetActivity;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.adapter.ActListAdapter;
import com.calberia.juxian.bean.ActLiveBean;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.pulltorefresh.PullToRefreshBase;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.view.LoadingView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/***
 * 模板：专题活动
 */

public class ActListActivity extends BaseFragmentActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>  {
    private static final String TAG = "ActListActivity";
    private TextView backButton;
    private TextView titleView;
    private ImageView deleteButton;
    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;
    private TextView addLiveButton;
    private ActListActivity activity = this;
    private int pageNo = 1;
    private View emptyView;
    private ArrayList<ActLiveBean> actList;
    /**
     * Holds -1 when the Intent has no "code" extra, and is replaced by the "lid" extra after a
     * child screen returns.
     */
    private int columnId; //专题栏目id
    private int listPosition;
    private boolean refreshing;
    private LoadingView loadingView; //加载中

    private ActListAdapter adapter;
    private String pageName;//专题名称
    /**
     * Receives the id and name sent back in onActivityResult; they then become the list's column
     * and title.
     */
    int liveId;//专题id
    String liveName;//专题名称
    private String userSession;
    private String actName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_act_list);

        Intent intent = getIntent();
        columnId = intent.getIntExtra("code", -1);
        pageName = intent.getStringExtra("name");

        initViews();
        bindListeners();

        // pageNo must be 1 before the first load, because parseActList uses this field to decide
        // between replacing and appending the list.
        pageNo = 1;
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews(){
        listView = (ListView) findViewById(R.id.pull_column_list_view);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        // Pulling down resets pageNo to 1 and reloads; pulling up requests the current pageNo,
        // which already points past the last page loaded.
        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                LogUtils.i("ActListActivity加载更多操作:", "PULL_FROM_END");
                loadActList(pageNo);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNo = 1;
                LogUtils.i("ActListActivity刷新操作:", "PULL_FROM_START");
                loadActList(pageNo);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Passes listView instead of the given content view, so the scroll check reads the
                // list's own scroll position.
                return super.checkCanDoLoadMore(frame, listView, footer);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, listView, header);
            }
        });
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(1000);
        // With this false, the refresh starts on release rather than as soon as the pull passes
        // 1.2 times the header height.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);

        backButton = (TextView) findViewById(R.id.my_top_back);
        backButton.setTypeface(IconfontUtils.getTypeface(activity));
        deleteButton = (ImageView) findViewById(R.id.my_top_delete);
        titleView = (TextView) findViewById(R.id.my_top_title);
        titleView.setText(pageName);
        addLiveButton = (TextView) findViewById(R.id.my_add_live);
        addLiveButton.setTypeface(IconfontUtils.getTypefaceHome(activity));
        addLiveButton.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
        addLiveButton.setVisibility(View.VISIBLE);

        loadingView = (LoadingView) findViewById(R.id.column_loading_view);

        // Read once here, but each request reads the session again, so this copy is not what gets
        // sent.
        userSession = LoginUtils.getUserSession(activity);
        actList = new ArrayList<>();
    }

    private void bindListeners(){
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        addLiveButton.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity,ActDescActivity.class);
                // Reads the clicked bean from the adapter, so the id and date match the row shown.
                // The "id" extra 2 is sent together with request code 1, which selects case 1 in
                // onActivityResult.
                ActLiveBean bean = (ActLiveBean) parent.getItemAtPosition(position);
                int actId = bean.getId();
                String date = bean.getDate();
                intent.putExtra("actid",actId);
                intent.putExtra("date",date);
                intent.putExtra("id",2);
                startActivityForResult(intent,descRequestCode);

            }
        });
    }

    /**
     * Must stay 1 to match case 1 in onActivityResult.
     */
    private int descRequestCode = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that finishes without result data leaves the current column and list unchanged.
        if(data != null) {
            // Both cases do the same work: switch to the returned column, retitle the screen, and
            // call autoRefresh after 100 ms. That refresh reaches onRefreshBegin, which resets
            // pageNo to 1.
            switch (requestCode) {
                case 1:
                    liveId = data.getIntExtra("lid", 0);
                    liveName = data.getStringExtra("lidname");
                    titleView.setText(liveName);
                    this.columnId = liveId;
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.autoRefresh();
                        }
                    }, 100);

                    break;
                case 2://新建了专题活动，刷新列表
                    liveId = data.getIntExtra("lid", 0);
                    liveName = data.getStringExtra("lidname");
                    titleView.setText(liveName);
                    this.columnId = liveId;
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.autoRefresh();
                        }
                    }, 100);

                    break;
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Follows the same page rules as the handler in initViews: the start mode restarts at page
        // 1, and the end mode requests the page that pageNo currently names.
        refreshing = true;
        PullToRefreshBase.Mode mode = refreshView.getCurrentMode();
        switch (mode) {
            case PULL_FROM_START://刷新
                pageNo = 1;
                LogUtils.i("ActListActivity刷新操作:", "PULL_FROM_START");
                loadActList(pageNo);
                break;
            case PULL_FROM_END: //加载更多 上拉
                LogUtils.i("ActListActivity加载更多操作:", "PULL_FROM_END");
                loadActList(pageNo);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_top_back) {
            // back
            finish();
        } else if (id == R.id.my_add_live) {
            Intent intent = new Intent(activity, CreateLiveSetActivity.class);
            // Sends the current column id as "lidid" so the create screen adds the activity to
            // this column; case 2 then reloads the column id it returns.
            intent.putExtra("name", pageName);
            intent.putExtra("lidid", columnId);//专题活动id
            startActivityForResult(intent, createRequestCode);
        }
    }

    /**
     * Must stay 2 to match case 2 in onActivityResult.
     */
    private int createRequestCode = 2;

    private void loadData() {
        // Only this first load shows the full-screen loading state; later loads rely on the pull
        // header.
        loadingView.loading();
        loadActList(pageNo);
    }

    /**
     * The parameter only sets the "page" request value. parseActList reads the pageNo field, so a
     * caller must set that field first, as the refresh and retry paths do.
     */
    private void loadActList(final int pageNo) {
        RequestParams params = new RequestParams(Constants.URL_ACT_LIVE);
        params.addBodyParameter("sessionid", LoginUtils.getUserSession(activity));
        params.addBodyParameter("id", columnId + "");
        params.addBodyParameter("page", pageNo + "");

        CommonUtils.getRequestParameters(params, "ActListActivity请求参数：");
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            public void handleResponse(String response) {
                // The loading state is marked successful before parsing, so a reply that fails to
                // parse still hides the spinner.
                loadingView.loadSuccess();
                LogUtils.e(TAG, "请求地址：" + Constants.URL_ACT_LIVE + "\n请求结果：" + response.toString());
                parseActList(response);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.e(throwable.getMessage());
                loadingView.loadFailed();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                refreshLayout.refreshComplete();
            }
        });

        // Rebinds the retry listener on each request. Retry always restarts at page 1 and resets
        // the field so the result replaces the list.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新加载数据
                ActListActivity.this.pageNo = 1;
                loadActList(1);
            }
        });
    }



    private void parseActList(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // getString and getJSONArray throw when "message" or "result" is missing, which jumps
            // to the catch block and leaves the list unchanged. A missing "code" reads as 0 and
            // shows the message as a toast.
            String message = object.getString("message");
            int code = object.optInt("code");
            JSONArray resultArray = object.getJSONArray("result");

            ArrayList<ActLiveBean> tmpList = null;
            LogUtils.i(TAG, "resultArray:" + resultArray.length());

            // The empty view appears only when both this page and the loaded list are empty. An
            // empty later page falls through to the code-200 branch.
            if (resultArray.length() == 0 && actList.isEmpty()) {
                //空的list
                showEmptyView();
            } else {
                if (code == 200) {
                    tmpList = (ArrayList<ActLiveBean>) ActLiveBean.arrayActLiveBeanFromData(resultArray.toString());

                    // Skips the update only when both the parsed list and actList are empty. A
                    // null tmpList also leaves the list and pageNo unchanged.
                    if (tmpList != null && !(tmpList.isEmpty() && actList.isEmpty())) {
                        //下拉刷新
                        if (pageNo == 1) {
                            actList.clear();
                            actList.addAll(tmpList);

                            // A new adapter is built each time rather than notifying the old one,
                            // so the list rebinds fully from actList.
                            adapter = new ActListAdapter(activity, actList);
                            listView.setAdapter(adapter);
                            listView.setSelection(0);
                        } else {
                            actList.addAll(tmpList);

                            adapter = new ActListAdapter(activity, actList);
                            listView.setAdapter(adapter);

                            // Scrolls back near the end of the earlier rows. For example, after
                            // page 2 arrives pageNo is still 2, so the selection is (2-1)*10-2 =
                            // 8, two rows above the old row count if a page holds 10 rows.
                            listView.setSelection((pageNo - 1) * 10 - 2);
                        }
                        // Advances only after a page was applied, so the next pull-up asks for the
                        // following page.
                        pageNo++;
                    }
                } else {
                    ToastUtils.displayToast(activity, message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /***
     * 显示listview 控件为空时的界面
     */
    private void showEmptyView(){
        // Inflates a fresh view on every call and adds it to the list's parent, so repeated empty
        // results add more than one empty view.
        emptyView = LayoutInflater.from(activity).inflate(R.layout.juxian_empty_layout, null);
        TextView tv = (TextView) emptyView.findViewById(R.id.empty_tv);
        tv.setText("暂无活动");
        ImageView img = (ImageView) emptyView.findViewById(R.id.empty_img);
        img.setImageResource(R.mipmap.juxian_ic_list_empty);
        ((ViewGroup)listView.getParent()).addView(emptyView);
        // Once set, ListView shows this view by itself whenever the adapter has no rows.
        listView.setEmptyView(emptyView);
    }

}

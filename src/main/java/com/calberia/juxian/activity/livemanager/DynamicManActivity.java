/*
 * Shows and manages the posts of one live item, whose id comes from the launching intent, loading
 * them page by page from a server endpoint with xUtils GET requests. requestDynamicList builds
 * each request, and parseDynamicList places pinned ("top") entries ahead of regular ones. It then
 * either replaces the shared messages list or appends to it, depending on loadPhase. The fields
 * page and loadPhase carry paging state between calls: a refresh resets them to -1 and 1, and each
 * parse with code 200 and any entries stores the server's page and advances loadPhase. Unpinning
 * from the adapter sends a request whose completion reloads the list. The add button's popup opens
 * three editor screens, and their results trigger a fresh load.
 */
package com.calberia.juxian.activity.livemanager;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.adapter.DynamicManAdapter;
import com.calberia.juxian.bean.DynamicBean;
import com.calberia.juxian.bean.MessageBean;
import com.calberia.juxian.bean.TopBean;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.pulltorefresh.PullToRefreshBase;
import com.calberia.juxian.util.CacheUtils;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.view.LoadingView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Serves as the click listener for the back button and the popup rows, the adapter's pin/unpin
 * callback, and a pull-to-refresh listener through onRefresh.
 */
public class DynamicManActivity extends BaseFragmentActivity implements View.OnClickListener, DynamicManAdapter.MySetTopInterface,PullToRefreshBase.OnRefreshListener<ListView> {
    private TextView backButton;
    private TextView titleView;
    private ListView listView;
    private TextView addLiveButton;
    private PopupWindow popupWindow;
    private ArrayList<MessageBean> messages;
    private String userSession;
    private DynamicManAdapter adapter;
    private PtrClassicFrameLayout refreshLayout;
    private View emptyView;
    private LoadingView loadingView;
    /**
     * Server page number; -1 means the page parameter is left out of the request. After each
     * successful parse it holds the value from dynamicBean.getPage().
     */
    private int page;
    private boolean refreshing;
    /**
     * A value of 1 makes the next parse replace the list; higher values make it append. It also
     * feeds the scroll position chosen after an append.
     */
    private int loadPhase;
    /**
     * Read from the "id" extra, defaulting to 0; sent as the "id" request parameter and passed on
     * to each editor screen.
     */
    private int liveId;
    DynamicManActivity activity =this;
    private String logTag="DynamicManActivity-->";

    private ArrayList<TopBean> topList;





    /**
     * Stays null until requestSetTop creates a dialog, so the adapter built in initViews receives
     * null.
     */
    private ProgressDialog progressDialog = null ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_dynamic_man);
        liveId = getIntent().getIntExtra("id",0);
        initViews();
        bindListeners();
        // Together with page = -1, this makes the first response replace the list, with no page
        // parameter sent.
        loadPhase=1;
        page=-1;
        Log.e("onResume------------>","onResume");
        // The loading view stays in its loading state until the request callback calls loadSuccess
        // or loadFailed.
        loadingView.loading();
        loadData();
    }

    @Override
    protected void onResume(){
        super.onResume();
    }
    private  void  initViews(){
        // Builds an initial popup so popupWindow is non-null before showPopup first runs;
        // showPopup replaces it with a new instance each time.
        View view = LayoutInflater.from(activity).inflate(R.layout.juxian_popwindow_layout, null);
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        // A pull down from the top reloads from the first page; a pull up at the end loads the
        // next page and keeps loadPhase, so parsing appends.
        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout ptrFrameLayout) {

                LogUtils.i(logTag + "加载更多操作:", "PULL_FROM_END");
                // A stored page of 0 is sent as 1.
                if(page==0){
                    page=1;
                }
                requestDynamicList(page,0);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                loadPhase=1;
                LogUtils.i(logTag + "刷新操作:", "PULL_FROM_START");
                page=-1;
                requestDynamicList(page,0);
            }
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {

                // Passes listView instead of the supplied content view, so the scroll-position
                // checks look at the list itself.
                return super.checkCanDoLoadMore(frame, listView, header);
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, listView, header);
            }
        });
        // Sets pull resistance 1.7, triggers at 1.2 times the header height, closes over 1000 ms,
        // refreshes on release rather than while pulling, and keeps the header shown during the
        // refresh.
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);

        listView = (ListView) this.findViewById(R.id.pull_dynamic_list_view);
        loadingView= (LoadingView) this.findViewById(R.id.dynamic_loading_view);
        backButton = (TextView) this.findViewById(R.id.my_top_back);
        backButton.setTypeface(IconfontUtils.getTypeface(activity));
        titleView = (TextView) this.findViewById(R.id.my_top_title);
        titleView.setText("动态管理");
        addLiveButton = (TextView) this.findViewById(R.id.my_add_live);
        addLiveButton.setTypeface(IconfontUtils.getTypefaceHome(activity));
        addLiveButton.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
        addLiveButton.setVisibility(View.VISIBLE);
        userSession = LoginUtils.getUserSession(activity);
        messages = new ArrayList<MessageBean>();
        // The adapter is given the same messages list, so changing that list and calling
        // notifyDataSetChanged updates the rows.
        adapter = new DynamicManAdapter(messages, activity,progressDialog);
        listView.setAdapter(adapter);
    }
    private void bindListeners() {
        backButton.setOnClickListener(this);
        // The add button has its own listener, so the my_add_live branch in onClick does nothing.
        addLiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopup();
            }
        });
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_top_back) {
            if(popupWindow!=null || popupWindow.isShowing()){
                popupWindow.dismiss();
            }
            finish();
        } else if (id == R.id.my_add_live) {

        } else if (id == R.id.ll_head_up) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // Each popup row first dismisses the popup, then opens its editor with liveId, using
            // request codes 0, 1 and 2 for the head, video and picture rows.
            Intent intent = new Intent(activity, HeadSetActivity.class);
            intent.putExtra("id",liveId);
            startActivityForResult(intent, 0);

        } else if (id == R.id.ll_video_up) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            Intent intent1 = new Intent(activity, VideoActivity.class);
            intent1.putExtra("id",liveId);
            startActivityForResult(intent1, 1);
        } else if (id == R.id.ll_picture_up) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            Intent intent2 = new Intent(activity, PicTextActivity.class);
            intent2.putExtra("id",liveId);
            startActivityForResult(intent2, 2);

        }

    }
    private void loadData(){
        requestDynamicList(-1, 0);
    }
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry data cause a reload. Request codes 1, 2 and 3 each reset
        // loadPhase to 1, show the loading view and request without a page; any other code is
        // ignored.
        if(data!=null){
            switch (requestCode){
                case 1:
                    loadPhase=1;
                    loadingView.loading();
                    requestDynamicList(-1, 0);
                    break;
                case 2:
                    loadPhase=1;
                    loadingView.loading();
                    requestDynamicList(-1, 0);
                    break;
                case 3:
                    loadPhase=1;
                    loadingView.loading();
                    requestDynamicList(-1, 0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A page of -1 leaves the page parameter out. An uptoflag of 1 adds a toast saying pinning was
     * cancelled, and requestSetTop uses it for that purpose.
     */
    private void requestDynamicList(int page,final int uptoflag) {
        RequestParams params = new RequestParams(Constants.URL_ACT_DYNAMIC);
        params.addBodyParameter("sessionid", LoginUtils.getUserSession(activity));
        params.addBodyParameter("id", "" + liveId);
        if(page!=-1){
            params.addBodyParameter("page", "" + page);
        }
        CommonUtils.getRequestParameters(params,logTag+"请求参数：");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            public void handleResponse(String result) {
                // Hides the loading view before parsing, so the empty view or the list can show
                // even if parsing fails.
                loadingView.loadSuccess();

                LogUtils.i(logTag, "请求地址：" + Constants.URL_ACT_DYNAMIC + "\n请求结果：" + result.toString());
                parseDynamicList(result);
                if(1==uptoflag){
                    ToastUtils.displayToast(activity,"已取消置顶");
                }
                // Caches the raw response under the endpoint URL after it has been parsed.
                CacheUtils.setCache(Constants.URL_ACT_DYNAMIC,result,activity);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingView.loadFailed();
            }

            @Override
            public void onCancelled(CancelledException cex) {}

            @Override
            public void onFinished() {
                // Runs after success or error alike: it ends the pull animation and closes any pin
                // dialog from requestSetTop.
                refreshLayout.refreshComplete();
                dismissProgressDialog();
            }
        });
        // Sets the retry action on each request; a retry asks for page 0 and leaves loadPhase
        // unchanged.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDynamicList(0,0);
            }
        });
    }

    /**
     * A missing "message", "result", "message" array or "top" array throws JSONException, which is
     * logged; in that case the list is left as it was and loadPhase does not change.
     */
    private void parseDynamicList(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String message = jsonObject.getString("message");
            int code = jsonObject.optInt("code");
            JSONObject resultobject = jsonObject.getJSONObject("result");
            JSONArray commend = resultobject.getJSONArray("message");
            JSONArray topobject = resultobject.getJSONArray("top");
            // This check runs before the code check, so two empty arrays show the empty view
            // whatever the code is.
            if (commend.length() == 0 && topobject.length() == 0) {

                showEmptyView();
            } else {
                LogUtils.i(logTag, "resultobject:" + resultobject.toString());
                if (code == 200) {
                    DynamicBean dynamicBean = DynamicBean.objectFromData(resultobject.toString());
                    List<MessageBean> message1 = dynamicBean.getMessage();
                    List<MessageBean> message4 = dynamicBean.getTop();
                    int size = message4.size();

                    // Marks regular entries as unpinned and top entries as pinned, so the adapter
                    // can show the right pin action for each row.
                    for(int i=0;i<message1.size();i++){
                        MessageBean messageBean = message1.get(i);
                        messageBean.setSetTop(false);
                    }
                    for(int j=0;j<message4.size();j++){
                        MessageBean topbean = message4.get(j);
                        topbean.setSetTop(true);
                    }
                    // Puts pinned entries first. For example, 2 top entries and 3 regular ones
                    // give 5 entries, with the two pinned ones at indexes 0 and 1.
                    message4.addAll(message1);
                        // On the first phase, the visible list becomes pinned plus regular
                        // entries, and the view scrolls to the top.
                        if(loadPhase==1){
                            messages.clear();
                            messages.addAll(message4);
                            adapter.setMySetTopInterface(this);
                            adapter.notifyDataSetChanged();
                            this.listView.setSelection(0);
                            page = dynamicBean.getPage();
                        }else{
                            // When appending, only regular entries are added; the pinned ones are
                            // already at the head. A new adapter is set and the view jumps to
                            // (loadPhase-1)*10+size. For example, phase 3 with 2 pinned entries
                            // gives row 22.
                            messages.addAll(message1);
                            adapter = new DynamicManAdapter(messages, activity,progressDialog);
                            adapter.setMySetTopInterface(this);
                            this.listView.setAdapter(adapter);
                            this.listView.setSelection((loadPhase-1)*10+size);
                            page = dynamicBean.getPage();

                        }
                    // Advancing the phase makes later parses append until a refresh or reload sets
                    // it back to 1.
                    loadPhase++;

                } else {
                    // A non-200 code shows the server's message and leaves the list and paging
                    // state unchanged.
                    ToastUtils.displayToast(activity, message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh popup on each call and wires its three rows to onClick, which tells them
     * apart by view id.
     */
    private void showPopup() {
        View view = LayoutInflater.from(activity).inflate(R.layout.juxian_popwindow_layout, null);
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        LinearLayout llPictureUp = (LinearLayout) view.findViewById(R.id.ll_picture_up);
        LinearLayout llVideoUp = (LinearLayout) view.findViewById(R.id.ll_video_up);
        LinearLayout llHeadUp = (LinearLayout) view.findViewById(R.id.ll_head_up);
        llPictureUp.setOnClickListener(this);
        llVideoUp.setOnClickListener(this);
        llHeadUp.setOnClickListener(this);
        //背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Shows the popup anchored below the add button.
        popupWindow.showAsDropDown(addLiveButton);
    }
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshing=true;
        PullToRefreshBase.Mode mode = refreshView.getCurrentMode();
        switch (mode){
            case PULL_FROM_END:
                LogUtils.i(logTag+"加载更多操作:","PULL_FROM_END");
                if(page==0){
                    page=1;
                }
                requestDynamicList(page,0);
                break;
            case PULL_FROM_START:
                loadPhase=1;
                LogUtils.i(logTag+"刷新操作:","PULL_FROM_START");
                page=-1;
                requestDynamicList(page,0);
                break;
            default:break;
        }
    }
    /**
     * Inflates a new empty view and adds it beside the list on every call, then registers it as
     * the list's empty view.
     */
    private void showEmptyView() {
        emptyView = LayoutInflater.from(activity).inflate(R.layout.juxian_empty_layout, null);
        TextView tv = (TextView) emptyView.findViewById(R.id.empty_tv);
        tv.setText("暂无动态");
        ImageView iv = (ImageView) emptyView.findViewById(R.id.empty_img);
        iv.setImageResource(R.mipmap.juxian_ic_list_empty);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
    }
    @Override
    public void onClickSetTop(View view,int position) {
        setTopMessage(position);
    }

    @Override
    public void onClickCancleTop(int commentId,int position) {
        cancelTop(commentId, position);
    }

    /**
     * Posts autoRefresh 100 ms later on the refresh layout, which starts the pull-down path and
     * reloads from the first page.
     */
    @Override
    public void onSuccess() {
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 100);
    }

    /**
     * Pins locally only, with no server request. For position 3: add(0, item) shifts the original
     * to index 4, and remove(4) drops that old copy.
     */
    private void setTopMessage(int position) {
        MessageBean messageBean = messages.get(position);
        messageBean.setSetTop(true);
        messages.add(0, messageBean);
        messages.remove(position+1);
        adapter.notifyDataSetChanged();
        listView.setSelection(0);
    }

    /**
     * Resetting page and loadPhase makes the reload that follows the unpin request replace the
     * whole list from the first page. The list is scrolled to the position now, before that reload
     * arrives.
     */
    private void cancelTop(int id, int position) {
        page=-1;
        loadPhase=1;
        requestSetTop(id, 2);
        listView.setSelection(position);
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        if(popupWindow!=null || popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }
    /**
     * Opens a progress dialog and sends the pin action (2 when unpinning) for the given id. The
     * response fields are read but not used.
     */
    private void requestSetTop(int id, final int action) {
        progressDialog = ProgressDialogUtils.creatUpdateProgressDialog(activity,true);
        RequestParams params = new RequestParams(Constants.URL_TOTOP);
        params.addBodyParameter("sessionid", LoginUtils.getUserSession(activity));
        params.addBodyParameter("id","" + id);
        params.addBodyParameter("action","" + action);
        CommonUtils.getRequestParameters(params, logTag + "请求参数：");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }
            public void handleResponse(String result) {
                LogUtils.i(logTag, "请求地址：" + Constants.URL_TOTOP + "\n请求结果：" + result.toString());
                try{
                    JSONObject object = new JSONObject(result);
                    object.getString("message");
                    object.optInt("code");
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
            @Override
            public void onCancelled(CancelledException cex) {}
            @Override
            public void onFinished() {
                // Reloads after success or error alike, using uptoflag 1 to show the unpin toast;
                // onFinished of that reload then closes the dialog.
                requestDynamicList(page,1);
            }
        });
    }

    public void dismissProgressDialog() {
        // Does nothing if no dialog has been created or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing() == true) {
            progressDialog.dismiss();
        }
    }
}
